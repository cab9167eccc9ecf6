/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase), for running the app
 * under Robolectric.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's token listener. Starting the service (the library does so when the token is
 * refreshed) calls onTokenRefresh on the starting thread; the service then stops itself.
 */
public abstract class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
