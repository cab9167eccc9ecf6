package com.valvavan.server;

/** The paths that one part of the app calls on the stand-in server (see StandInServer). */
abstract class Routes {

    final StandInServer server;

    Routes(StandInServer server) {
        this.server = server;
    }

    /** The answer to a request on one of this part's paths, or null for a path it does not serve. */
    abstract String route(StandInServer.Request req);
}
