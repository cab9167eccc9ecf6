/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase), for running the
 * app under Robolectric.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the app's FCM receiver. Starting the service with a push message (its extras: "from"
 * and the data entries) calls onMessageReceived with a RemoteMessage made of those extras. Unlike
 * the library, this runs on the thread that starts the service, so a run sees its effects at once;
 * the service then stops itself.
 */
public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
