/*
 * Stand-in for com.google.android.gms.maps.Projection (Google Play services), for running the app
 * under Robolectric.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Converts between screen pixels and LatLng for one camera position, with the Web Mercator
 * projection the library uses: at zoom z the whole world is 256 * 2^z dp wide. The camera target
 * sits at the centre of the map view less its padding, and the visible region is that padded area.
 */
public final class Projection {

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final float density;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * width and height are the map view's size in pixels; padding is in pixels too.
     */
    Projection(CameraPosition camera, int width, int height, float density,
            int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.worldSize = 256.0 * Math.pow(2.0, camera.zoom);
        this.density = density;
        this.left = paddingLeft;
        this.top = paddingTop;
        this.right = width - paddingRight;
        this.bottom = height - paddingBottom;
        LatLng target = camera.target;
        this.targetX = (target.longitude + 180.0) / 360.0 * worldSize;
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(target.latitude))));
        this.targetY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreen(left, bottom), fromScreen(right, bottom),
                fromScreen(left, top), fromScreen(right, top));
    }

    /**
     * The point shown at pixel (x, y) of the map view.
     */
    LatLng fromScreen(float x, float y) {
        double worldX = targetX + (x - (left + right) / 2.0) / density;
        double worldY = targetY + (y - (top + bottom) / 2.0) / density;
        worldY = Math.max(0.0, Math.min(worldSize, worldY));
        double longitude = worldX / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
