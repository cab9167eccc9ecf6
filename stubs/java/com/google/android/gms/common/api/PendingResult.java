/*
 * Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result that is already worked out; like the library it is handed to the callback later, from
 * the main looper, never inside setResultCallback itself.
 */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * A second call here posts the result again. The library throws IllegalStateException on a
     * second call.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
