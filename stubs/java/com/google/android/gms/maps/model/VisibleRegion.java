/*
 * Stand-in for com.google.android.gms.maps.model.VisibleRegion (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.maps.model;

/**
 * The four corners of the part of the map on screen: far = top edge, near = bottom edge.
 */
public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    /**
     * The library's VisibleRegion also carries latLngBounds, absent here.
     */
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
    }

    @Override
    public String toString() {
        return "VisibleRegion{nearLeft=" + nearLeft + ", nearRight=" + nearRight
                + ", farLeft=" + farLeft + ", farRight=" + farRight + "}";
    }
}
