/*
 * Stand-in for com.google.android.gms.location.LocationListener (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives the fixes asked for with FusedLocationProviderApi.requestLocationUpdates.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
