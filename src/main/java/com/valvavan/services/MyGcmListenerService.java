/*
 * Handles GCM messages by reading the JSON string in the message extra and parsing it into a
 * NotificationResponse. A NEWS_PUSH module records the module in the news preference and schedules
 * DataSyncService instead of notifying. Every other module builds a notification that opens
 * DashboardActivity and carries the raw JSON. The logic mirrors basedOnMessage in the Firebase
 * messaging service.
 */
package com.valvavan.services;

import android.os.Build;
import android.os.Bundle;

import com.valvavan.R;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.NotificationResponse;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.utilities.NotificationUtil;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = MyGcmListenerService.class.getSimpleName();

    private void createNotification(String message){
        // A notification is built only when both the message and its parsed title are non-empty;
        // the raw JSON travels with it under PUSH_MESSAGE.
        if(!CommonUtility.checkIfNull(message)) {
            Bundle bundle = new Bundle();
            bundle.putString("PUSH_MESSAGE", message);
            Gson gson = new Gson();
            NotificationResponse notificationResponse = gson.fromJson(message, NotificationResponse.class);
            if (!CommonUtility.checkIfNull(notificationResponse.getTitle()))
                NotificationUtil.buildNotification(this, DashboardActivity.class,bundle,  notificationResponse.getTitle(), getNotificationIcon(),null);
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_white : R.drawable.ic_valvavan;
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        CommonUtility.logMsg(TAG, "message==>" + message);
        // A missing or empty message extra is ignored without parsing.
        if (!CommonUtility.checkIfNull(message)) {
            Gson gson = new Gson();
            NotificationResponse notificationResponse = gson.fromJson(message, NotificationResponse.class);
            if (notificationResponse != null) {
                // A null module takes the default notification path.
                switch (notificationResponse.getModule() != null ? notificationResponse.getModule() : "") {
                    case "NEWS_PUSH":
                        CommonUtility.logMsg(TAG, "onMessageReceived NEWS_PUSH==>");
                        UiHelper.putStringPref(this, "NEWS_PUSH", notificationResponse.getModule(), "news_pref");
                        UiHelper.scheduleService(DataSyncService.class, 1, this, Long.valueOf(ConstantUtility.POLLING_TIME));
                        break;
                    default:
                        createNotification(message);
                        break;
                }
            }
        }
    }
}
