/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Play services), for running the
 * app under Robolectric.
 */
package com.google.android.gms.maps.model;

/**
 * A marker placed on a map. It keeps the options it was added with and its icon; remove() and
 * showInfoWindow() go to the map that owns it. Equality is identity, as the app uses markers as
 * map keys.
 */
public final class Marker {

    /**
     * The map side of a marker: GoogleMap implements it.
     */
    public interface Owner {

        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final MarkerOptions options;
    private final Owner owner;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, Owner owner) {
        this.options = options;
        this.owner = owner;
    }

    /**
     * Reads the options live: editing them after addMarker moves this marker, unlike the library,
     * and there is no setPosition.
     */
    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /**
     * Shows this marker's info window, built by the map's InfoWindowAdapter.
     */
    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{" + options + ", icon=" + icon + "}";
    }
}
