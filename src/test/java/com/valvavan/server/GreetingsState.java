/*
 * Gives the greetings tests read access to the userWishes list StandInServer stores.
 */
package com.valvavan.server;

import com.google.gson.JsonArray;

/** Lets the greetings tests read what the stand-in server stored. */
public final class GreetingsState {

    private GreetingsState() {
    }

    /** The greetings saved through POST valvavan/user-wish, oldest first. */
    public static JsonArray userWishes(StandInServer server) {
        // The oldest-first order is the server list's own order; nothing here sorts it.
        return server.list("userWishes");
    }
}
