/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services), for
 * running the app under Robolectric.
 */
package com.google.android.gms.common;

import android.content.Context;

/**
 * The stand-in services are part of the app itself, so they are always available.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
