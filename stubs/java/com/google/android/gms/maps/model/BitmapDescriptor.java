/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services), for
 * running the app under Robolectric.
 */
package com.google.android.gms.maps.model;

/**
 * An image for a marker: here the drawable resource it comes from.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=" + resourceId + "}";
    }
}
