/*
 * Handles a driver choosing one of four duty statuses, numbered 1 to 4 (available, unavailable,
 * shed, engaged). For a status it does three things: it saves the label text in preferences, it
 * builds a DriverBean with the current position and a location-service flag, and it highlights the
 * chosen label on the DriverActivity. Each selection then saves its numeric code and starts a new
 * DriverStatusTask for that activity. A click goes through onClick and is dropped when there is no
 * internet. refreshDriverStatus re-applies the saved code even when offline.
 */
package com.valvavan.ui.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.ui.activity.DriverActivity;
import com.valvavan.ui.util.DriverStatusTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.beans.DriverBean;
import com.valvavan.utilities.CommonUtility;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public class DriverStatusClickListener implements View.OnClickListener {

    /**
     * Status code this listener applies on click, from 1 to 4 as handled in setStatusByCode.
     */
    int statusCode;
    DriverActivity activity;
    /**
     * Label text of the last selected status, read from the matching view in the activity.
     */
    String selectedStatusText;
    String tag = "StatusClickListener";

    /**
     * Preference file and key under which saveDriverStatus stores the status label text.
     */
    String prefsName = "driverstatusPref";
    String statusKey = "status";

    public DriverStatusClickListener(DriverActivity activity, int statusCode) {
        CommonUtility.logMsg(tag, "StatusClickListener");
        this.activity = activity;
        this.statusCode = statusCode;
    }

    /**
     * Re-applies the code saved under "driverStaus". The no-internet toast only warns here and
     * does not stop the update, so a status bean is still built from whatever position is
     * available.
     */
    public void refreshDriverStatus() {
        activity.checkLocationPermission();
        if (!UiHelper.checkInternetOrToast((Context) activity)) {
            UiHelper.makeToastWithGravity(activity, activity.getString(R.string.noInternetMsg), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
        setStatusByCode(UiHelper.getSelectedStatus("driverStaus", activity));
    }

    /**
     * Codes outside 1 to 4 fall through the switch and change nothing, so no bean, colour or task
     * is produced. Each case first runs the click handler and only then saves the code, so the
     * saved code reflects a status that has already been applied.
     */
    public void setStatusByCode(int statusCode) {
        CommonUtility.logMsg(tag, "setDriverStaus");
        switch (statusCode) {
            case 1:
                clickAvailable();
                UiHelper.saveSelectedStatus(1, "driverStaus", activity);
                break;
            case 2:
                clickUnavailable();
                UiHelper.saveSelectedStatus(2, "driverStaus", activity);
                break;
            case 3:
                clickShed();
                UiHelper.saveSelectedStatus(3, "driverStaus", activity);
                break;
            case 4:
                clickEngaged();
                UiHelper.saveSelectedStatus(4, "driverStaus", activity);
                break;
        }

    }

    /**
     * locationServiceStatus ends as 0 for a usable fix, 2 for a fix with a zero coordinate, and 1
     * when there is no fix at all. For example, (12.97, 77.59) gives 0 and (12.97, 0.0) gives 2.
     */
    public void saveDriverStatus(String status) {

        int locationServiceStatus = 0;
        SharedPreferences.Editor editor = UiHelper.getPrefEditor(activity, prefsName);
        UiHelper.putStringOrIntPref(activity, statusKey, status, 0, editor);
        CommonUtility.logMsg(tag, "setDriverStatus");
        DriverBean driverBean = new DriverBean();
        driverBean.setCounter(1);
        LatLng currentLatLng = activity.getCurrentLatLng();
        if (currentLatLng != null) {
            driverBean.setDriverId(activity.getDriverId());
            driverBean.setLatitude(currentLatLng.latitude);
            driverBean.setLongitude(currentLatLng.longitude);
            driverBean.setDateTime(CommonUtility.convertDateToStringInDDMMYY(new Date()));
            // Either coordinate being exactly 0 counts as an unreliable fix, even when the other
            // coordinate is non-zero.
            if ((driverBean.getLatitude() == 0) || (driverBean.getLongitude() == 0)) {
                locationServiceStatus = 2;
            }
            driverBean.setStatus(status);
            driverBean.setLocationServiceStatus(locationServiceStatus);
            activity.setDriver(driverBean);
        } else {
            driverBean.setDriverId(activity.getDriverId());
            driverBean.setLatitude(0);
            driverBean.setLongitude(0);
            driverBean.setStatus(status);
            driverBean.setLocationServiceStatus(1);
            driverBean.setDateTime(CommonUtility.convertDateToStringInDDMMYY(new Date()));
            activity.setDriver(driverBean);
        }
    }

    public void clickUnavailable() {
        CommonUtility.logMsg(tag, "clickUNAvailable");
        // Clears all four labels before highlighting the chosen one, so only one label appears
        // selected at a time.
        resetStatusBackgrounds();
        resetStatusTextColors();
        selectedStatusText = activity.getUnAvailableText().getText().toString();
        // Saving comes before callDriverAsyncTask, so the activity already holds the new
        // DriverBean when the task starts.
        saveDriverStatus(selectedStatusText);
        activity.getUnAvailableText().setBackgroundColor(ContextCompat.getColor(activity, R.color.orange));
        activity.getUnAvailableText().setTextColor(ContextCompat.getColor(activity, R.color.white));
        callDriverAsyncTask();
    }

    public void clickEngaged() {
        resetStatusBackgrounds();
        resetStatusTextColors();
        CommonUtility.logMsg(tag, "clickEngaged");
        selectedStatusText = activity.getUnAvailableText().getText().toString();
        // The status saved and sent is the engaged label text.
        saveDriverStatus(activity.getEngagedText().getText().toString());
        activity.getEngagedText().setBackgroundColor(ContextCompat.getColor(activity, R.color.pink));
        activity.getEngagedText().setTextColor(ContextCompat.getColor(activity, R.color.white));
        callDriverAsyncTask();
    }


    public void clickShed() {
        resetStatusBackgrounds();
        resetStatusTextColors();
        CommonUtility.logMsg(tag, "clickShed");
        selectedStatusText = activity.getShedText().getText().toString();
        saveDriverStatus(selectedStatusText);
        activity.getShedText().setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
        activity.getShedText().setTextColor(ContextCompat.getColor(activity, R.color.white));
        callDriverAsyncTask();
    }

    public void clickAvailable() {
        resetStatusBackgrounds();
        resetStatusTextColors();
        CommonUtility.logMsg(tag, "clickAvailable");
        selectedStatusText = activity.getAvailableText().getText().toString();
        saveDriverStatus(selectedStatusText);
        activity.getAvailableText().setBackgroundColor(ContextCompat.getColor(activity, R.color.green));
        activity.getAvailableText().setTextColor(ContextCompat.getColor(activity, R.color.white));
        callDriverAsyncTask();
    }

    /**
     * Restores white backgrounds on all four labels; the click handlers then recolour only the
     * selected one.
     */
    public void resetStatusBackgrounds() {
        activity.getAvailableText().setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        activity.getUnAvailableText().setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        activity.getEngagedText().setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        activity.getShedText().setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
    }

    /**
     * Restores black text on all four labels, matching the reset of the backgrounds.
     */
    public void resetStatusTextColors() {
        activity.getAvailableText().setTextColor(ContextCompat.getColor(activity, R.color.black));
        activity.getUnAvailableText().setTextColor(ContextCompat.getColor(activity, R.color.black));
        activity.getEngagedText().setTextColor(ContextCompat.getColor(activity, R.color.black));
        activity.getShedText().setTextColor(ContextCompat.getColor(activity, R.color.black));
    }

    /**
     * A fresh task is built on every call, because an AsyncTask instance can be executed only
     * once.
     */
    public void callDriverAsyncTask() {
        CommonUtility.logMsg(tag, "callDriverAsyncTask");
        new DriverStatusTask(activity).execute("");
    }

    @Override
    public void onClick(View v) {
        // Without internet the status is left unchanged, unlike refreshDriverStatus, which applies
        // it anyway.
        activity.checkLocationPermission();
        if (!UiHelper.checkInternetOrToast((Context) activity)) {
            UiHelper.makeToastWithGravity(activity, activity.getString(R.string.noInternetMsg), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            setStatusByCode(statusCode);
        }
    }
}
