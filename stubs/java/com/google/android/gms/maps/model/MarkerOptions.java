/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.maps.model;

/**
 * What a marker is made of; GoogleMap.addMarker builds a Marker from it.
 */
public final class MarkerOptions {

    /**
     * Only position is kept; the library's title, snippet and icon options are absent.
     */
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "MarkerOptions{position=" + position + "}";
    }
}
