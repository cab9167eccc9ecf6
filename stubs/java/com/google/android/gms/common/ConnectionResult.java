/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.common;

/**
 * Outcome of a connection to Google Play services. Only the success code is used.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
