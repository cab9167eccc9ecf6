/*
 * Hosts a map fragment in a screen's container and hands the ready map to the screen chosen by
 * mode. loadMap must run first, because its getMapAsync is what later triggers onMapReady. Every
 * camera request passes through move(): once the map exists it moves or animates at once, and
 * before that it is parked as one pending target and zoom, which onMapReady applies after the
 * screen's setup. host is cast to FragmentActivity at construction and to the screen class for the
 * mode in onMapReady, so the mode and the host must agree.
 */
package com.valvavan.ui.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.activity.TrackMapActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Puts a SupportMapFragment into a screen's container and calls the screen back once the map is
 * ready. The mode names the screen, as in LocationApiManager: 2 track map, 4 salon, 12 vehicle. A
 * camera move asked for before the map is ready (a location fix can come first) is made when it
 * is.
 */
public class MapFragmentHelper implements OnMapReadyCallback {

    /** Zoom of a street-level view, the one the map screens move to elsewhere. */
    static final float STREET_ZOOM = 15.0F;

    int containerId;
    Context context;
    FragmentActivity host;
    int mode;
    /**
     * Null until onMapReady; move() uses that to decide whether to apply a request or defer it.
     */
    GoogleMap map;
    UiHelper uiHelper;
    /**
     * Deferred camera target: only the last request made before the map is ready is kept, and it
     * is cleared once applied.
     */
    LatLng pendingTarget;
    float pendingZoom;

    public MapFragmentHelper(int containerId, Context context, Context host, int mode) {
        this.containerId = containerId;
        this.context = context;
        this.host = (FragmentActivity) host;
        this.mode = mode;
    }

    public void setAppHelper(UiHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    public void setAppUtility(UiHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    public void setUiHelper(UiHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    /**
     * Adds the map fragment to the container, once: a recreated screen finds the fragment again
     * under its container id. The map arrives in onMapReady.
     */
    public void loadMap() {
        FragmentManager manager = host.getSupportFragmentManager();
        SupportMapFragment fragment = (SupportMapFragment) manager.findFragmentById(containerId);
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            // replace() swaps out whatever fragment the container holds, and commit() only
            // schedules the transaction; getMapAsync below still registers this helper on the new
            // fragment.
            manager.beginTransaction().replace(containerId, fragment).commit();
        }
        fragment.getMapAsync(this);
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * Hands the map to the screen, then starts its camera listener; the track map also moves the
     * camera to the address it was opened with, if any. A move asked for earlier comes last.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Any other mode only stores the map and applies a pending move.
        switch (mode) {
            case 2:
                TrackMapActivity trackMapActivity = (TrackMapActivity) host;
                trackMapActivity.setupMap();
                trackMapActivity.setCameraListener();
                // Both coordinates at 0 count as no address. The map is already set here, so this
                // move happens at once instead of being deferred.
                if (trackMapActivity.getLatitude() != 0 || trackMapActivity.getLongitude() != 0) {
                    moveToLocation(new LatLng(trackMapActivity.getLatitude(), trackMapActivity.getLongitude()));
                }
                break;
            case 4:
                SalonMainActivity salonActivity = (SalonMainActivity) host;
                salonActivity.onMapReady();
                salonActivity.setupCameraListener();
                break;
            case 12:
                VehicleActivity vehicleActivity = (VehicleActivity) host;
                vehicleActivity.onMapReady();
                vehicleActivity.setupCameraListener();
                break;
        }
        // Runs after the screen's setup, so a location that arrived early overrides the track
        // map's opening address, e.g. a fix queued at zoom 15 replaces that move.
        if (pendingTarget != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pendingTarget, pendingZoom));
            pendingTarget = null;
        }
    }

    /** Jumps to the device's location at street zoom. */
    public void showCurrentLocation(LatLng latLng) {
        moveToLocation(latLng);
    }

    /** Glides to latLng at street zoom. */
    public void centerOnLocation(LatLng latLng) {
        // zoomTo takes an int, so the zoom is truncated; 15.0F becomes 15 with nothing lost.
        zoomTo(latLng, (int) STREET_ZOOM);
    }

    /** Jumps to latLng at street zoom. */
    public void moveToLocation(LatLng latLng) {
        move(latLng, STREET_ZOOM, false);
    }

    /** Glides to latLng at the given zoom level. */
    public void zoomTo(LatLng latLng, int zoom) {
        move(latLng, zoom, true);
    }

    private void move(LatLng latLng, float zoom, boolean animate) {
        if (latLng == null) {
            return;
        }
        if (map == null) {
            // Overwrites any earlier pending move and keeps the zoom as given, so a deferred
            // zoomTo(x, 12) is later made at 12, but without animation, because onMapReady uses
            // moveCamera.
            pendingTarget = latLng;
            pendingZoom = zoom;
            return;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }
}
