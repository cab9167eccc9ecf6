/*
 * Converts the straight-line distance between two map points to kilometres.
 */
package com.valvavan.utilities;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map distances for the search radius.
 */
public final class RadiusUtility {

    private RadiusUtility() {
    }

    /**
     * Distance in kilometres between two points, for example two corners of the visible map
     * region (MapCameraChangeListener adds it to the search radius in km).
     */
    public static double getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        // distanceBetween writes metres into results[0], so 2500 m comes back as 2.5; a null point
        // throws on its field access.
        return results[0] / 1000.0;
    }
}
