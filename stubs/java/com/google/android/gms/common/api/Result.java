/*
 * Stand-in for com.google.android.gms.common.api.Result (Google Play services), for running the
 * app under Robolectric.
 */
package com.google.android.gms.common.api;

/**
 * The answer of an API call, delivered through a PendingResult.
 */
public interface Result {

    Status getStatus();
}
