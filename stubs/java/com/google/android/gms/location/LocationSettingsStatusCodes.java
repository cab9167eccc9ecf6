/*
 * Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (Google Play services),
 * for running the app under Robolectric.
 */
package com.google.android.gms.location;

/**
 * Status codes of a location settings check (values as in the library).
 */
public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
