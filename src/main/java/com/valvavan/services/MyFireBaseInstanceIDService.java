/*
 * Reacts to Firebase token refreshes by reading the new token and handing it to UpdatePushService
 * as the PUSH_KEY extra.
 */
package com.valvavan.services;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFireBaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFireBaseInstanceIDService.class.getSimpleName();


    private void sendRegistrationToServer(String token) {
        //update the gcm key in server
        Intent intent = new Intent(this, UpdatePushService.class);
        intent.putExtra("PUSH_KEY", token);
        startService(intent);
    }

    @Override
    public void onTokenRefresh() {
        // The token is read inside the callback, so each refresh forwards the value current at
        // that moment.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }
}
