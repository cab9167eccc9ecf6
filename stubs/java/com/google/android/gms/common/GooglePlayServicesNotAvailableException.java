/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Google Play
 * services), for running the app under Robolectric.
 */
package com.google.android.gms.common;

/**
 * Thrown when Google Play services are not available; errorCode is a ConnectionResult code.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
