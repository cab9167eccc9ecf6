/*
 * Stand-in for com.google.android.gms.location.LocationRequest (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.location;

/**
 * How often, and after how much movement, location updates are wanted. The defaults are the
 * library's: an update an hour, at most one every ten minutes, at any distance.
 */
public final class LocationRequest {

    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private float smallestDisplacement = 0.0F;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Updates never come faster than this.
     */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /**
     * Updates come only after moving at least this many metres.
     */
    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    long getFastestInterval() {
        // After only setInterval(60000), this gives min(600000, 60000) = 60000. The library would
        // set the fastest interval to a sixth of the interval, 10000.
        return Math.min(fastestInterval, interval);
    }

    float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    @Override
    public String toString() {
        return "LocationRequest{interval=" + interval + "ms, fastestInterval=" + fastestInterval
                + "ms, smallestDisplacement=" + smallestDisplacement + "m}";
    }
}
