/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase), for running the app under
 * Robolectric.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message as delivered to FirebaseMessagingService: the sender ("from") and the data
 * payload, which is every other String entry of the message bundle except the library's own
 * (collapse_key, message_type and keys starting with "google." or "gcm.").
 */
public final class RemoteMessage {

    /**
     * The library's getMessageId, getNotification and similar accessors are absent here.
     */
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        Map<String, String> payload = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !isReserved(key)) {
                payload.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(payload);
    }

    private static boolean isReserved(String key) {
        return key.equals("from") || key.equals("collapse_key") || key.equals("message_type")
                || key.startsWith("google.") || key.startsWith("gcm.");
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
