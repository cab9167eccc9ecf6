package com.valvavan.server;

import com.google.gson.JsonObject;

/** The paths that one part of the app calls on the stand-in server (see StandInServer). */
abstract class Routes {

    final StandInServer server;

    Routes(StandInServer server) {
        this.server = server;
    }

    /** The answer to a request on one of this part's paths, or null for a path it does not serve. */
    abstract String route(StandInServer.Request req);

    /** Kilometres between two points (great circle). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A number field; 0 when absent or not a number. */
    static double num(JsonObject object, String name) {
        String value = StandInServer.str(object, name);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
