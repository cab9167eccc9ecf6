/*
 * Stand-in for com.google.android.gms.common.api.Api (Google Play services), for running the app
 * under Robolectric.
 */
package com.google.android.gms.common.api;

/**
 * Names one API (location, app invites) that a GoogleApiClient is built with.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
