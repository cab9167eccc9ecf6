/*
 * Narrows the bookings and favourites lists that StandInServer keeps down to one user's rows, so
 * the taxi tests can assert on what the app sent. Both public methods go through ofUser, which
 * keeps the server's list order.
 */
package com.valvavan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Lets the taxi tests read what the stand-in server keeps: bookings and favourites. */
public final class TaxiState {

    private TaxiState() {
    }

    /** The stored bookings of a user, oldest first. */
    public static List<JsonObject> bookings(StandInServer server, int userId) {
        return ofUser(server, "bookings", userId);
    }

    /** The stored favourites of a user. */
    public static List<JsonObject> favourites(StandInServer server, int userId) {
        return ofUser(server, "favourites", userId);
    }

    /**
     * Rows are matched on their userId member through StandInServer.intOf. A new list is built on
     * each call, so a caller can add or remove rows without touching the server's list, although
     * the JsonObjects in it are the server's own.
     */
    private static List<JsonObject> ofUser(StandInServer server, String key, int userId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement element : server.list(key)) {
            if (StandInServer.intOf(element.getAsJsonObject(), "userId") == userId) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }
}
