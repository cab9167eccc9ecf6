/*
 * Stand-in for com.google.android.gms.maps.UiSettings (Google Play services), for running the app
 * under Robolectric.
 */
package com.google.android.gms.maps;

/**
 * The on-map controls and gestures a GoogleMap offers. The stand-in map draws no controls, so
 * these are only kept.
 */
public final class UiSettings {

    /**
     * The library's is...Enabled getters are absent here, so these values cannot be read back.
     */
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean compassEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
