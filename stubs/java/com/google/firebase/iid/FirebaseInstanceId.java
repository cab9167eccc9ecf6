/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase), for running the app under
 * Robolectric.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app instance's push token. It is made once, as a random UUID, and kept on the device in the
 * application's SharedPreferences, so it stays the same until the app data is cleared.
 */
public final class FirebaseInstanceId {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = application().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // The library can return null while a token is still being fetched from the server;
            // this stub makes one at once, so getToken never returns null.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * The running application, which the library gets from FirebaseApp. getInstance() takes no
     * context, so it is asked of the (hidden) ActivityThread.
     */
    private static Application application() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Application) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the token in", e);
        }
        throw new IllegalStateException("No application to keep the token in");
    }
}
