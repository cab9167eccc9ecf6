/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
