/*
 * Stand-in for com.google.android.gms.location.places.Place (Google Play services), for running the
 * app under Robolectric.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place chosen in the place picker.
 */
public interface Place {

    CharSequence getAddress();

    /**
     * The library's Place has more accessors, such as getName and getId; this stub has only these
     * two.
     */
    LatLng getLatLng();
}
