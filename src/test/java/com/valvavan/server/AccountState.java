/*
 * Gives the account tests read access to the users list StandInServer keeps, looked up by e-mail.
 */
package com.valvavan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Lets the account tests read the users the stand-in server keeps. */
public final class AccountState {

    private AccountState() {
    }

    /** The stored user with this e-mail (ignoring case), or null. */
    public static JsonObject user(StandInServer server, String email) {
        // Returns the first user whose emailId matches ignoring case, or null when none does; two
        // users whose addresses differ only in case can't be told apart.
        for (JsonElement element : server.list("users")) {
            if (email.equalsIgnoreCase(StandInServer.str(element.getAsJsonObject(), "emailId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
