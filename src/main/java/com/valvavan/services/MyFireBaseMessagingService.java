/*
 * Handles incoming Firebase data messages whose payload is JSON under one known key.
 * onMessageReceived walks the data map, and each non-empty value whose key is
 * OLD_GCM_MESSAGE_TITLE goes to basedOnMessage. That method parses the JSON into a
 * NotificationResponse and either schedules DataSyncService for NEWS_PUSH or builds a notification
 * that opens DashboardActivity. Values under other keys are ignored, and any exception, such as
 * from malformed JSON, is caught and logged in onMessageReceived.
 */
package com.valvavan.services;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.valvavan.R;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.NotificationResponse;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.utilities.NotificationUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFireBaseMessagingService.class.getSimpleName();

    /**
     * The raw JSON goes into the notification's bundle under PUSH_MESSAGE, and the notification is
     * built only when the parsed title is non-empty.
     */
    private void createNotification(String dataStr){
        if(!CommonUtility.checkIfNull(dataStr)) {
            Bundle bundle = new Bundle();
            bundle.putString("PUSH_MESSAGE", dataStr);
            Gson gson = new Gson();
            NotificationResponse notificationResponse = gson.fromJson(dataStr,NotificationResponse.class);
            if (!CommonUtility.checkIfNull(notificationResponse.getTitle()))
                NotificationUtil.buildNotification(this,DashboardActivity.class,bundle, notificationResponse.getTitle(), getNotificationIcon(), null);
        }
    }

    private int getNotificationIcon() {
        // Devices on Lollipop or newer get the white icon; older ones get the app icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_white : R.drawable.ic_valvavan;
    }

    private void sendNotification(Set<String> strings, Map<String, String> data) {
        if(strings!=null && strings.size()>0) {
            for (String title : strings) {
                String dataStr = data.get(title);
                CommonUtility.logMsg(TAG, "sendNotification title==>" + title);
                if (!CommonUtility.checkIfNull(dataStr)) {
                    CommonUtility.logMsg(TAG, "sendNotification dataStr==>" + dataStr);
                    processByTitle(title,dataStr);
                }
            }
        }
    }

    /**
     * NEWS_PUSH messages trigger a background data sync instead of a notification. A missing
     * module is handled like any other module and builds a notification.
     */
    public void basedOnMessage(String dataStr){
        Gson gson = new Gson();
        NotificationResponse notificationResponse = gson.fromJson(dataStr, NotificationResponse.class);
        if(notificationResponse!=null) {
            switch (notificationResponse.getModule() != null ? notificationResponse.getModule() : "") {
                case "NEWS_PUSH":
                    CommonUtility.logMsg(TAG, "onMessageReceived NEWS_PUSH==>");
                    // Records the module in the news preference and schedules DataSyncService with
                    // ConstantUtility.POLLING_TIME; no notification is shown for this message.
                    UiHelper.putStringPref(this, "NEWS_PUSH", notificationResponse.getModule(), "news_pref");
                    UiHelper.scheduleService(DataSyncService.class, 1, this, Long.valueOf(ConstantUtility.POLLING_TIME));
                    break;
                default:
                    createNotification(dataStr);
                    break;
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Log.d(TAG, "From: " + message.getFrom());
            Log.d(TAG, "Notification Message Body: " + message.getData().toString());
            sendNotification(message.getData().keySet(), message.getData());

        }catch(Exception e){ e.printStackTrace();}
    }

    public void processByTitle(String title, String dataStr) {
        // Only OLD_GCM_MESSAGE_TITLE has a case; any other key matches nothing and does nothing.
        switch(title){
            case "OLD_GCM_MESSAGE_TITLE": basedOnMessage(dataStr);break;
        }
    }
}
