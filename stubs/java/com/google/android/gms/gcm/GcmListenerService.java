/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService (Google Play services), for running
 * the app under Robolectric.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of the app's GCM receiver. Starting the service with a push message (the sender in the
 * "from" extra, the data in the other extras) calls onMessageReceived(from, data) with data
 * without "from". Unlike the library, this runs on the thread that starts the service, so a run
 * sees its effects at once; the service then stops itself.
 */
public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every intent is taken as a message here. The library hands deleted-message, sent and
        // send-error events to other callbacks instead.
        if (intent != null) {
            Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
