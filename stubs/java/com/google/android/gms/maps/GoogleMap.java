/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services), for running the app
 * under Robolectric.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: it keeps the camera, the padding, the markers and the listeners. Moving the
 * camera tells the OnCameraChangeListener from the main looper, as the library does once a move has
 * finished. A tap on the map view (a touch released on it) on a marker opens the marker's info
 * window, shown over the map view; elsewhere it closes it and tells the OnMapClickListener the
 * point under the finger.
 */
public class GoogleMap {

    /** Zoom range of the library's normal map type. */
    private static final float MIN_ZOOM = 2.0F;
    private static final float MAX_ZOOM = 21.0F;

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);
    }

    /**
     * Builds a marker's info window: getInfoWindow for the whole window, or null to keep the
     * default frame and fill it with getInfoContents.
     */
    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The map draws no controls and has no gestures, so these settings change nothing here, unlike
     * the library's map.
     */
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (infoWindowMarker == marker) {
                hideInfoWindow();
            }
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) {
                return;
            }
            hideInfoWindow();
            infoWindowMarker = marker;
            View window = null;
            // With no adapter nothing is shown, whereas the library then draws its default window
            // with the marker's title and snippet.
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                View contents = window == null ? infoWindowAdapter.getInfoContents(marker) : null;
                if (contents != null) {
                    // the library's default frame: a white window around the contents
                    FrameLayout frame = new FrameLayout(mapView.getContext());
                    frame.setBackgroundColor(Color.WHITE);
                    frame.addView(contents);
                    window = frame;
                }
            }
            if (window != null && mapView instanceof ViewGroup) {
                ((ViewGroup) mapView).addView(window, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    };
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;

    GoogleMap(View mapView) {
        this.mapView = mapView;
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed but only the release acts: drags and pinches never move
                // the camera as the library's gestures do, and a drag that ends on the map counts
                // as a tap.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                }
                Marker hit = markerAt(event.getX(), event.getY());
                if (hit != null) {
                    // Only the info window opens; the library's default marker click also centres
                    // the camera on the marker, and this stub offers no OnMarkerClickListener.
                    hit.showInfoWindow();
                } else {
                    hideInfoWindow();
                    if (mapClickListener != null) {
                        mapClickListener.onMapClick(getProjection().fromScreen(event.getX(), event.getY()));
                    }
                }
                return true;
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.position.zoom));
        camera = CameraPosition.fromLatLngZoom(update.position.target, zoom);
        final CameraPosition moved = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                }
            }
        });
    }

    /**
     * There is nothing to draw, so the animation ends at once: the same as moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
        hideInfoWindow();
    }

    /**
     * The marker drawn under pixel (x, y), within a finger's reach (24 dp): the last added one on top.
     */
    private Marker markerAt(float x, float y) {
        // A fixed square 24 dp either side of the touch is the hit area whatever the icon's size,
        // whereas the library hit-tests the marker icon itself.
        float reach = 24 * mapView.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        LatLng corner1 = projection.fromScreen(x - reach, y - reach);
        LatLng corner2 = projection.fromScreen(x + reach, y + reach);
        for (int i = markers.size() - 1; i >= 0; i--) {
            LatLng p = markers.get(i).getPosition();
            if (p != null && p.latitude <= corner1.latitude && p.latitude >= corner2.latitude
                    && p.longitude >= corner1.longitude && p.longitude <= corner2.longitude) {
                return markers.get(i);
            }
        }
        return null;
    }

    /** Closes the open info window, which is shown over the map view. */
    private void hideInfoWindow() {
        infoWindowMarker = null;
        if (mapView instanceof ViewGroup) {
            ((ViewGroup) mapView).removeAllViews();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerOwner);
        markers.add(marker);
        return marker;
    }

    /**
     * Pixels kept free at each edge; the camera target is the centre of what is left.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The projection of the current camera onto the map view. Before the view is laid out its
     * size is taken to be the screen's.
     */
    public Projection getProjection() {
        DisplayMetrics metrics = mapView.getResources().getDisplayMetrics();
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : metrics.widthPixels;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : metrics.heightPixels;
        return new Projection(camera, width, height, metrics.density,
                paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
}
