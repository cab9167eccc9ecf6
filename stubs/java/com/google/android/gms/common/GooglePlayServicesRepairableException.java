/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Google Play
 * services), for running the app under Robolectric.
 */
package com.google.android.gms.common;

/**
 * Thrown when Google Play services need an update the user can install. The stand-in services
 * never need one, so nothing throws it; callers still catch it.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
