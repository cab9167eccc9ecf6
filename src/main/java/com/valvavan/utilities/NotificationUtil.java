/*
 * Builds and posts a high-priority, auto-cancelling notification that opens an activity with the
 * given extras when tapped. The one method first makes sure the channel exists on API 26 and
 * later. It then wraps the target intent in a one-shot PendingIntent whose request code equals the
 * notification id, and posts the notification through NotificationManager under that same id.
 */
package com.valvavan.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

/**
 * Posts the push notifications.
 */
public final class NotificationUtil {

    private static final String CHANNEL_ID = "valvavan_push";
    private static final String CHANNEL_NAME = "Notifications";

    private NotificationUtil() {
    }

    /**
     * Posts a notification with the given title and small icon that opens target with the extras
     * (DashboardActivity reads the push payload from "PUSH_MESSAGE"). largeIcon may be null. Each
     * notification gets its own id, so one does not replace another.
     */
    public static void buildNotification(Context context, Class<?> target, Bundle extras, String title,
                                         int iconRes, Bitmap largeIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service the call returns and nothing is posted.
        if (manager == null) {
            return;
        }
        // From API 26 a notification on a missing channel is not shown, so the channel is created
        // the first time one is posted; later calls find it and leave it as it is.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH));
        }

        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // NEW_TASK lets the intent start from a context that is not an activity. CLEAR_TOP brings
        // an existing instance of target forward and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id is also the PendingIntent request code. PendingIntents that differ only in extras
        // would otherwise match and share the first one's extras, so a distinct code gives each
        // notification its own payload. nextInt(Integer.MAX_VALUE) keeps the id in 0..MAX_VALUE-1.
        int id = new Random().nextInt(Integer.MAX_VALUE);
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setTicker(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        manager.notify(id, builder.build());
    }
}
