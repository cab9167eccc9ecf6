/*
 * Reads the Firebase Instance ID token again on every call rather than caching it, so a refreshed
 * token is returned from the next call.
 */
package com.valvavan.ui.util;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * The device's push key, the one the server sends booking updates to.
 */
public class PushKeyProvider {

    Context context;

    public PushKeyProvider(Context context) {
        this.context = context;
    }

    /** The Firebase token of this app instance; null while none has been issued. */
    public String getPushKey() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
