/*
 * Stateless toolbox of static helpers grouped by concern: typed SharedPreferences access that
 * falls back to the default on a type mismatch, the saved user profile as Gson JSON, connectivity
 * and Play services checks, alarms, permissions, toasts and dialogs, spinner adapters, view
 * tweaks, animations, validation, intents, images and map markers. Most writes use apply(), which
 * returns before the disk write; putBooleanPref2 and clearPreferences use commit(). Toasts are
 * always posted to the main thread, while the dialog, adapter and view methods expect to be called
 * on it. Intents started from a non-activity context get FLAG_ACTIVITY_NEW_TASK added.
 */
package com.valvavan.ui.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvavan.R;
import com.valvavan.dao.beans.AppLogEntity;
import com.valvavan.ui.activity.FeedbackActivity;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ui.beans.ContentBean;
import com.valvavan.ui.beans.ModuleUI;
import com.valvavan.ui.beans.NotificationResponse;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.ws.beans.SalonServicesBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Screen, preference and device helpers shared by the activities, tasks and services.
 * <p>
 * Every member is static; callers also reach them through {@code new UiHelper()} instances.
 * <p>
 * SharedPreferences argument order differs by method, as the callers use them:
 * (ctx, prefsName, key, default) for getStringPrefInstance, readStringPref, getIntPrefInstance,
 * getBooleanPref, getBooleanPrefTrue and getBooleanPrefDefault; (ctx, key, prefsName, default) for
 * getStringPref, getIntPref, getLongPref and getStringSetPref; (ctx, key, value, prefsName) for
 * the put methods.
 */
public class UiHelper {

    private static final String TAG = "UiHelper";

    /** Preferences file holding the auth code, the login flags and the saved user profile. */
    private static final String USER_PREFS = "user_preference";
    /** Key of the saved user profile (Gson JSON) in {@link #USER_PREFS}. */
    private static final String USER_PROFILE_KEY = "userProfile";
    /** Preferences file of the help overlay counters (cleared at logout). */
    private static final String HELP_DIALOG_PREFS = "helpDialogPref";
    /** Preferences file of the driver status (also read by DriverSyncService). */
    private static final String DRIVER_STATUS_PREFS = "driverstatusPref";
    /** Status code 3 is "Shed", the status DriverSyncService falls back to. */
    private static final int DEFAULT_DRIVER_STATUS = 3;
    /** Preferences file and key of the news night mode (cleared at logout). */
    private static final String NIGHT_MODE_PREFS = "NIGHTMODE";
    private static final String NIGHT_MODE_KEY = "nightMode";

    /**
     * Used for both the connect and the read timeout of downloadBitmap, in milliseconds (15 s).
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;

    /** Shown when a booking has no reasons of its own stored for its operator. */
    private static final List<String> DEFAULT_CANCEL_REASONS = Arrays.asList(
            "Driver is late",
            "Changed my plans",
            "Booked by mistake",
            "Found another ride",
            "Other");

    /* ############################  PREFERENCES  ############################ */

    private static SharedPreferences prefs(Context context, String prefsName) {
        // MODE_PRIVATE keeps the file readable only by this app; the platform caches one instance
        // per file name, so repeated calls do not reread the file.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, and its changes are stored only once the caller applies or
     * commits it.
     */
    public static SharedPreferences.Editor getPrefEditor(Context context, String prefsName) {
        return prefs(context, prefsName).edit();
    }

    /**
     * Stores stringValue under key when it is not null, otherwise intValue, and applies the editor.
     */
    public static void putStringOrIntPref(Context context, String key, String stringValue, int intValue,
                                          SharedPreferences.Editor editor) {
        // E.g. ("authCode", "abc", 0) stores the string, while (key, null, 5) stores the int 5
        // under the same key, so a later string read of that key gives the default.
        if (stringValue != null) {
            editor.putString(key, stringValue);
        } else {
            editor.putInt(key, intValue);
        }
        editor.apply();
    }

    /** A value stored under another type reads as the default. */
    public static String getStringPrefInstance(Context context, String prefsName, String key, String defValue) {
        try {
            return prefs(context, prefsName).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Alias of getStringPrefInstance with the same argument order.
     */
    public static String readStringPref(Context context, String prefsName, String key, String defValue) {
        return getStringPrefInstance(context, prefsName, key, defValue);
    }

    /**
     * Same lookup as getStringPrefInstance, but with key and file name swapped in the signature;
     * mixing up the two orders reads the wrong file without any error.
     */
    public static String getStringPref(Context context, String key, String prefsName, String defValue) {
        return getStringPrefInstance(context, prefsName, key, defValue);
    }

    /** A null value removes the key. */
    public static void putStringPref(Context context, String key, String value, String prefsName) {
        getPrefEditor(context, prefsName).putString(key, value).apply();
    }

    /**
     * Same type-mismatch fallback, so a value stored as a string through putStringOrIntPref reads
     * as defValue here.
     */
    public static int getIntPrefInstance(Context context, String prefsName, String key, int defValue) {
        try {
            return prefs(context, prefsName).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getIntPref(Context context, String key, String prefsName, int defValue) {
        return getIntPrefInstance(context, prefsName, key, defValue);
    }

    public static void putIntPref(Context context, String key, int value, String prefsName) {
        getPrefEditor(context, prefsName).putInt(key, value).apply();
    }

    public static long getLongPref(Context context, String key, String prefsName, long defValue) {
        // Also falls back when the key holds an int, such as one stored by putIntPref, because
        // getLong does not widen it.
        try {
            return prefs(context, prefsName).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putLongPref(Context context, String key, long value, String prefsName) {
        getPrefEditor(context, prefsName).putLong(key, value).apply();
    }

    public static boolean getBooleanPrefDefault(Context context, String prefsName, String key, boolean defValue) {
        try {
            return prefs(context, prefsName).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** Reads false when the flag was never stored. */
    public static boolean getBooleanPref(Context context, String prefsName, String key) {
        return getBooleanPrefDefault(context, prefsName, key, false);
    }

    /** Reads true when the flag was never stored. */
    public static boolean getBooleanPrefTrue(Context context, String prefsName, String key) {
        return getBooleanPrefDefault(context, prefsName, key, true);
    }

    public static void putBooleanPref(Context context, String key, boolean value, String prefsName) {
        getPrefEditor(context, prefsName).putBoolean(key, value).apply();
    }

    /** Like putBooleanPref, but written to disk before returning. */
    public static void putBooleanPref2(Context context, String key, boolean value, String prefsName) {
        // commit() blocks the calling thread until the write is done and returns success, which is
        // ignored here.
        getPrefEditor(context, prefsName).putBoolean(key, value).commit();
    }

    /** Returns a copy, since the set held by SharedPreferences must not be modified. */
    public static Set<String> getStringSetPref(Context context, String key, String prefsName, Set<String> defValue) {
        try {
            // Reading with a null default tells "not stored" apart, so defValue is returned as is,
            // not copied.
            Set<String> stored = prefs(context, prefsName).getStringSet(key, null);
            return stored == null ? defValue : new HashSet<String>(stored);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putStringSetPref(Context context, String key, Set<String> values, String prefsName) {
        // A copy is stored, so later changes to the caller's set do not reach the stored one; a
        // null set removes the key.
        getPrefEditor(context, prefsName)
                .putStringSet(key, values == null ? null : new HashSet<String>(values)).apply();
    }

    public static void clearPreferences(Context context, String prefsName) {
        // commit() writes the emptied file before returning, unlike the apply() used by the put
        // methods.
        getPrefEditor(context, prefsName).clear().commit();
    }

    public static int getHelpDialogCount(Context context, String screenKey) {
        // 0 means the overlay was never counted for this screen key.
        return getIntPrefInstance(context, HELP_DIALOG_PREFS, screenKey, 0);
    }

    public static void saveHelpDialogCount(Context context, String screenKey, int count) {
        putIntPref(context, screenKey, count, HELP_DIALOG_PREFS);
    }

    /** Status codes: 1 available, 2 unavailable, 3 shed (the default), 4 engaged. */
    public static int getSelectedStatus(String key, Context context) {
        return getIntPrefInstance(context, DRIVER_STATUS_PREFS, key, DEFAULT_DRIVER_STATUS);
    }

    public static void saveSelectedStatus(int statusCode, String key, Context context) {
        putIntPref(context, key, statusCode, DRIVER_STATUS_PREFS);
    }

    /** The news screens switch to the dark theme while this is true. */
    public static boolean isNightMode(Context context) {
        return getBooleanPrefDefault(context, NIGHT_MODE_PREFS, NIGHT_MODE_KEY, false);
    }

    /* ############################  USER PROFILE  ############################ */

    /** Saves the profile as JSON in user_preference, so logout clears it with that file. */
    public static void saveUserProfile(UserProfile profile, Context context) {
        // A null profile removes the key, so loadUserProfile then returns an empty profile with
        // user id 0.
        putStringPref(context, USER_PROFILE_KEY, profile == null ? null : new Gson().toJson(profile), USER_PREFS);
    }

    /**
     * Never returns null: with no saved (or an unreadable) profile an empty one is returned, and a
     * missing user id reads as 0, since callers unbox it.
     */
    public static UserProfile loadUserProfile(Context context) {
        UserProfile profile = null;
        String json = getStringPrefInstance(context, USER_PREFS, USER_PROFILE_KEY, null);
        if (json != null) {
            try {
                // Fields missing from the stored JSON keep whatever a new UserProfile starts with.
                profile = new Gson().fromJson(json, UserProfile.class);
            } catch (JsonParseException e) {
                // Malformed JSON lands here (Gson's JsonSyntaxException extends
                // JsonParseException) and is treated like no saved profile.
                Log.w(TAG, "loadUserProfile: unreadable profile", e);
            }
        }
        if (profile == null) {
            profile = new UserProfile();
        }
        if (profile.getUserId() == null) {
            profile.setUserId(0);
        }
        return profile;
    }

    public static UserProfile getUserDetails(Context context) {
        // Alias of loadUserProfile, so it never returns null either.
        return loadUserProfile(context);
    }

    /* ############################  APP LOG  ############################ */

    /** One visit of a screen or feature; the OS is stamped when the logs are posted. */
    public static AppLogEntity createAppLogEntry(Integer userId, String module) {
        // Each entry counts one visit and is dated with the current date through
        // CommonUtility.convertDateToStringInDDMMYY; a null user id is stored as 0.
        AppLogEntity entry = new AppLogEntity();
        entry.setUserId(userId == null ? 0 : userId);
        entry.setAppModule(module);
        entry.setCount(1);
        entry.setLastModifiedDate(CommonUtility.convertDateToStringInDDMMYY(new java.util.Date()));
        return entry;
    }

    /* ############################  DEVICE  ############################ */

    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no network, which gives false; a network that is still
        // connecting also reads as offline.
        return info != null && info.isConnected();
    }

    /** Returns whether a network is connected; without one a "no internet" toast is shown. */
    public static boolean checkInternetOrToast(Context context) {
        if (hasInternet(context)) {
            return true;
        }
        // The toast is posted to the main thread, so this may be called from a background task.
        showToast(context, context.getString(R.string.noInternet), Toast.LENGTH_SHORT);
        return false;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        // Any status other than SUCCESS, one that needs an update included, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Like isPlayServicesAvailable, but tells the user when Play services are missing. */
    public static boolean checkPlayServices(Context context) {
        if (isPlayServicesAvailable(context)) {
            return true;
        }
        Log.w(TAG, "checkPlayServices: Google Play services unavailable");
        showToast(context, context.getString(R.string.service_error), Toast.LENGTH_LONG);
        return false;
    }

    /** Lollipop (API 21) or later. */
    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Later than Lollipop, i.e. API 23+, where permissions are granted at run time. */
    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /** The versionName of this app, or an empty string if it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getRupeeSymbol(Context context) {
        return context.getString(R.string.rupeeSymbol);
    }

    /** Straight-line distance in metres between two points. */
    public static float distanceMeters(float fromLatitude, float fromLongitude, float toLatitude, float toLongitude) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance into results[0], and bearings into further
        // slots when the array is longer; the floats are widened to double for the call.
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
        return results[0];
    }

    /**
     * Repeats the service every intervalMillis, starting now, when start is non-zero and an
     * interval is given; otherwise cancels its repeating alarm.
     */
    public static void scheduleService(Class<?> serviceClass, int start, Context context, Long intervalMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        // Request code 0 and an equal intent give back the same PendingIntent each time, so the
        // cancel() branch below matches the alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager == null) {
            return;
        }
        // E.g. start 1 with 60000 ms repeats every minute from now, while start 0 or a null or
        // non-positive interval cancels instead. RTC_WAKEUP wakes the device for each run, and on
        // API 19 and later repeating alarms may be delivered inexactly.
        if (start != 0 && intervalMillis != null && intervalMillis > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    intervalMillis, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleService(Class<?> serviceClass, int start, Context context, long intervalMillis) {
        // Boxing overload, so callers with a primitive interval reach the same logic.
        scheduleService(serviceClass, start, context, Long.valueOf(intervalMillis));
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels only a notification posted by this app under that id with no tag.
            manager.cancel(notificationId);
        }
    }

    /* ############################  PERMISSIONS  ############################ */

    public static boolean hasPermissionGranted(String permission, Context context) {
        // ContextCompat keeps the check working below API 23, where a permission declared in the
        // manifest reads as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is already held. Otherwise it is requested with requestCode (after
     * a rationale from rationaleRes when Android suggests one) and false is returned, so the
     * caller continues in onRequestPermissionsResult. screenId only marks the caller in the log.
     */
    public static boolean requestPermissionIfNeeded(final Activity activity, final String permission,
                                                    int rationaleRes, final int requestCode, int screenId) {
        if (hasPermissionGranted(permission, activity)) {
            return true;
        }
        Log.d(TAG, "requestPermissionIfNeeded " + permission + " screen " + screenId);
        // On this path the request is made only after the user taps OK; Cancel leaves the
        // permission unrequested, so the caller gets no onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationaleRes)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return false;
    }

    /**
     * True when fine location is already granted; otherwise fine and coarse location are
     * requested with requestCode and false is returned. screenId only marks the caller in the log.
     */
    public static boolean requestLocationAccess(Activity activity, int requestCode, int screenId) {
        if (hasPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, activity)) {
            return true;
        }
        Log.d(TAG, "requestLocationAccess screen " + screenId);
        // Coarse is asked for together with fine so that one dialog covers both; only the fine
        // grant is checked above, so a coarse-only grant comes back here.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
        return false;
    }

    /* ############################  TOASTS, DIALOGS  ############################ */

    /** Toasts may be asked for from background tasks, so they are always shown on the main thread. */
    private static void runOnMainThread(Runnable runnable) {
        // Comparing loopers avoids a post when already on the main thread, so there the toast
        // shows at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posting runs the toast later on the main thread, and the context is held until then.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static void toast(final Context context, final String message, int duration, final int gravity,
                              final boolean withGravity) {
        // Toast.makeText takes only the two length constants, so any other value, e.g. 3000,
        // becomes LENGTH_SHORT; the values are final so the posted Runnable can capture them.
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, length);
                if (withGravity) {
                    // Offsets 0, 0 place the toast right at the gravity's edge or centre.
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        });
    }

    /** Any duration other than Toast.LENGTH_LONG shows a short toast. */
    public static void showToast(Context context, String message, int duration) {
        toast(context, message, duration, 0, false);
    }

    public static void showToastRes(Context context, int messageRes, int duration) {
        showToast(context, context.getString(messageRes), duration);
    }

    public static void makeToastWithGravity(Context context, String message, int duration, int gravity) {
        toast(context, message, duration, gravity, true);
    }

    public static void showTopToast(Context context, String message, int duration) {
        toast(context, message, duration, Gravity.TOP | Gravity.CENTER_HORIZONTAL, true);
    }

    /** Shows an action-less snackbar that stays until dismissed; callers add the action. */
    public static Snackbar showSnackbar(View anchor, String message) {
        // LENGTH_INDEFINITE keeps it on screen until dismiss() is called or another snackbar
        // replaces it; the returned reference is the handle for adding an action and for
        // dismissing it.
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        return snackbar;
    }

    /** A shown, non-cancelable progress dialog. */
    public static ProgressDialog createProgressDialog(Context context, int messageRes) {
        // Shown before it is returned, so the caller only has to dismiss it; a messageRes that is
        // not a string resource throws from getString.
        return createProgressDialogWithMessage(context, context.getString(messageRes));
    }

    public static ProgressDialog createProgressDialogWithMessage(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Indeterminate means a spinner with no progress value; not cancelable means Back does not
        // close it, and only dismiss() does.
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // show() needs an activity window; with a non-activity context it fails with a window
        // token error.
        dialog.show();
        return dialog;
    }

    /** Null-safe; a dialog whose window is already gone is ignored. */
    public static void dismissDialog(Dialog dialog) {
        // isShowing is checked first, so a dialog that was already dismissed or never shown is
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "dismissDialog: window already detached", e);
            }
        }
    }

    public static void dismissProgress(ProgressDialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * Shows a pushed message (title and message; the app name when it has no title) over the given
     * activity. An APP_UPDATE_PUSH offers the Play Store. iconRes 0 shows no icon.
     */
    public static void showNotificationDialog(final Context context, NotificationResponse response, int iconRes) {
        // A finishing activity cannot host a new dialog, since showing one would fail with a
        // window error, so the message is dropped silently.
        if (response == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(response.getMessage());
        // CommonUtility.checkIfNull decides what counts as no title.
        if (CommonUtility.checkIfNull(response.getTitle())) {
            builder.setTitle(R.string.app_name);
        } else {
            builder.setTitle(response.getTitle());
        }
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        if ("APP_UPDATE_PUSH".equals(response.getModule())) {
            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Connectivity is checked on the tap, not when the dialog appears; offline, a
                    // toast is shown and the dialog still closes.
                    if (checkInternetOrToast(context)) {
                        openPlayStore(context);
                    }
                }
            });
            builder.setNegativeButton(R.string.later, null);
        } else {
            // Every other module, a null one included, gets just an OK button that closes the
            // dialog.
            builder.setPositiveButton(R.string.ok, null);
        }
        // Nothing keeps a reference to the dialog, so it closes only through its buttons or Back,
        // which is allowed by default.
        builder.show();
    }

    /** Offers to open the settings screen named by settingsAction when there is no connection. */
    public static void showSettingsAlert(final Context context, final String settingsAction) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.noInternet)
                .setMessage(R.string.noInternetMsg)
                .setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An action that no installed activity handles throws
                        // ActivityNotFoundException from startActivity.
                        startIntent(context, new Intent(settingsAction));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /* ############################  ADAPTERS  ############################ */

    /** layoutRes is the closed-spinner item; the drop-down uses the platform item. */
    public static ArrayAdapter<String> createDropDownAdapter(Context context, List<String> items, int layoutRes) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, layoutRes, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public static ArrayAdapter<String> createSpinnerAdapter(Context context, List<String> items) {
        return createDropDownAdapter(context, items, android.R.layout.simple_spinner_item);
    }

    /** Suggestions for an AutoCompleteTextView. */
    public static ArrayAdapter<String> createAddressAdapter(Context context, List<String> items) {
        // simple_dropdown_item_1line is the platform's one-line suggestion row; ArrayAdapter's
        // default filter matches an item when it, or any word in it, starts with the typed prefix.
        return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, items);
    }

    public static List<String> getCancelReasons() {
        // A new ArrayList on each call, so callers may add to or clear it without changing the
        // defaults; Arrays.asList itself is fixed-size.
        return new ArrayList<String>(DEFAULT_CANCEL_REASONS);
    }

    /**
     * Multi-select service spinner of the salon booking dialogs: each drop-down row is a checkbox
     * with the rate. Ticking a row adds its service id to activity.getServiceIds() and shows the
     * chosen names; unticking the last one clears the ids and hides the selection.
     */
    public static SpinnerAdapter createServiceSpinnerAdapter(final List<SalonServicesBean> services,
                                                             final Context context, List<String> serviceNames,
                                                             final SalonMainActivity activity) {
        // Names ticked through this adapter instance only; the ids themselves live in
        // activity.getServiceIds(), which outlives the adapter.
        final List<String> selectedNames = new ArrayList<String>();
        // The adapter is backed by serviceNames, but rows read services by position, so both lists
        // must have the same order and length.
        return new ArrayAdapter<String>(context, R.layout.salonservice_listview_item, serviceNames) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner always shows the same inflated item whatever is chosen; the
                // choice is reported through showMessage instead.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.salon_spin_item, parent, false);
                }
                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.salonservice_listview_item,
                            parent, false);
                    // The label is hidden once, when the row is inflated, and recycled rows keep
                    // it hidden.
                    convertView.findViewById(R.id.label).setVisibility(View.GONE);
                }
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                TextView rateView = (TextView) convertView.findViewById(R.id.rate);
                final SalonServicesBean service = services.get(position);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(service.getDescription());
                // The listener is removed before setChecked, so restoring a recycled row's state
                // does not run the add and remove logic.
                checkBox.setOnCheckedChangeListener(null);
                // The checked state comes from the activity's ids, not from the view, so it
                // survives row recycling.
                checkBox.setChecked(activity.getServiceIds().contains(service.getServiceId()));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        List<Integer> serviceIds = activity.getServiceIds();
                        if (isChecked) {
                            // E.g. ticking services with ids 3 and then 7 leaves ids [3, 7] and
                            // shows both descriptions as "[first, second]" through List.toString.
                            serviceIds.add(service.getServiceId());
                            selectedNames.add(service.getDescription());
                            activity.showMessage(selectedNames.toString());
                        } else if (serviceIds.contains(service.getServiceId())) {
                            // removeAll with a singleton drops every copy of the id, where
                            // remove(Object) would drop only the first.
                            serviceIds.removeAll(Collections.singleton(service.getServiceId()));
                            selectedNames.remove(service.getDescription());
                            if (selectedNames.isEmpty()) {
                                // When the last name goes, the ids are cleared as well, so no id
                                // stays selected without a shown name.
                                serviceIds.clear();
                                activity.hideAppointments();
                            } else {
                                activity.showMessage(selectedNames.toString());
                            }
                        }
                    }
                });
                // A service with no rate shows a single space rather than "null"; otherwise e.g.
                // the rupee symbol, a space and 250.
                rateView.setText(service.getRates() == null ? " "
                        : getRupeeSymbol(context) + " " + service.getRates());
                return convertView;
            }
        };
    }

    /** Adds an empty, non-selectable container as the list's header and returns it. */
    public static ViewGroup createListHeader(Context context, ExpandableListView listView) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        // AbsListView.LayoutParams are needed because the header becomes a direct child of the
        // list.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Passing false for isSelectable keeps taps on the header from selecting it; as a header
        // it also shifts the list's flat positions by one.
        listView.addHeaderView(header, null, false);
        return header;
    }

    /* ############################  VIEWS  ############################ */

    public static String getTrimmedText(EditText editText) {
        // Leading and trailing whitespace are dropped before the caller sees the text.
        return editText.getText().toString().trim();
    }

    public static boolean isNotEmpty(EditText editText) {
        // Whitespace-only input counts as empty.
        return getTrimmedText(editText).length() > 0;
    }

    public static void showFieldError(EditText editText, String message) {
        editText.setError(message);
        // The error popup is shown while the field has focus, so requesting focus makes the
        // message visible at once.
        editText.requestFocus();
    }

    public static void clearError(EditText editText) {
        editText.setError(null);
    }

    /** Sets the text (cursor at the end) unless it is null. */
    public static void setEditText(String text, EditText editText) {
        if (text != null) {
            editText.setText(text);
            // setText leaves the cursor at the start, so it is moved to the end afterwards.
            editText.setSelection(editText.getText().length());
        }
    }

    public static void setTextOrHide(TextView view, String text) {
        // GONE frees the view's space; a later non-empty text makes the view visible again.
        if (CommonUtility.checkIfNull(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows prefix + text + suffix (null parts skipped) with the view enabled when state is 1,
     * or sets emptyVisibility (e.g. View.GONE) when the text is empty. colorRes 0 keeps the colour.
     */
    public static void updateViewState(int state, TextView view, int emptyVisibility, String text,
                                       String prefix, String suffix, int colorRes, Context context) {
        if (view == null) {
            return;
        }
        // Empty text returns early and leaves the old text, colour and enabled state on the view.
        if (CommonUtility.checkIfNull(text)) {
            view.setVisibility(emptyVisibility);
            return;
        }
        // E.g. prefix "Rs ", text "250" and suffix null give "Rs 250".
        view.setText((prefix == null ? "" : prefix) + text + (suffix == null ? "" : suffix));
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(context, colorRes));
        }
        // Any state other than 1 disables the view but still shows it.
        view.setEnabled(state == 1);
        view.setVisibility(View.VISIBLE);
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        // ViewCompat chooses setBackground or the older setBackgroundDrawable by API level.
        ViewCompat.setBackground(view, background);
    }

    /** Colours the status bar from a colour resource (Lollipop+, activities only). */
    public static void setStatusBarColor(Context context, int colorRes) {
        if (!(context instanceof Activity) || !isLollipopOrAbove()) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // The translucent flag has to be cleared and system bar backgrounds enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, colorRes));
    }

    /** Height for a full-width image area: half of the screen height. */
    public static int getOffsetForScreenSize(int screenHeight, Context context) {
        // E.g. a 1920-pixel screen gives 960; on odd heights integer division drops the half
        // pixel.
        return screenHeight / 2;
    }

    /**
     * Lets a tap on the right-hand (clear) icon of the field empty it; other touches behave as
     * usual.
     */
    public static void enableClearOnTouch(final AutoCompleteTextView input, Context context, final String logTag) {
        input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                Drawable clearIcon = input.getCompoundDrawables()[2];
                // E.g. with width 600, right padding 20 and an icon 48 wide, an ACTION_UP at x 532
                // or more clears the text.
                if (event.getAction() == MotionEvent.ACTION_UP && clearIcon != null
                        && event.getX() >= input.getWidth() - input.getPaddingRight()
                        - clearIcon.getBounds().width()) {
                    CommonUtility.logMsg(logTag, "enableClearOnTouch: text cleared");
                    input.setText("");
                    // Returning true consumes that up event, so the field does not also handle it
                    // as a normal tap.
                    return true;
                }
                // False lets the view handle the touch itself, the down events of a clearing tap
                // included.
                return false;
            }
        });
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request that the system may ignore, e.g. while a hardware
            // keyboard is attached.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View focused = activity.getCurrentFocus();
            // The decor view is the fallback when nothing has focus, so the keyboard can still be
            // hidden through the window's token.
            hideKeyboard(context, focused, activity.getWindow().getDecorView());
        }
    }

    /** Hides the keyboard of focusedView, or of fallbackView when focusedView is null. */
    public static void hideKeyboard(Context context, View focusedView, View fallbackView) {
        View view = focusedView != null ? focusedView : fallbackView;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            // Any view in the window works, because hideSoftInputFromWindow uses only its window
            // token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /* ############################  ANIMATIONS  ############################ */

    private static void slide(Context context, View view, float fromYDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        // RELATIVE_TO_SELF with 1f moves the view by its own height; the duration is the
        // platform's medium animation time.
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        // Only the drawing moves, not the view's real position, and without fillAfter the view
        // snaps back to its place when the animation ends.
        view.startAnimation(animation);
    }

    /** Slides the view up into place from one height below. */
    public static void slideUpView(Context context, View view) {
        slide(context, view, 1f, 0f);
    }

    /** Slides the view down by its height. */
    public static void slideDownView(Context context, View view) {
        slide(context, view, 0f, 1f);
    }

    public static void slideUpLayout(Context context, View layout) {
        slideUpView(context, layout);
    }

    public static void slideDownLayout(Context context, View layout) {
        slideDownView(context, layout);
    }

    public static void moveUpView(Context context, View view) {
        slideUpView(context, view);
    }

    /** Grows the view from nothing to full size with a bounce. */
    public static void bounceView(Context context, View view) {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new BounceInterpolator());
        // Uses the platform's long animation time, unlike the slides.
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_longAnimTime));
        view.startAnimation(animation);
    }

    /* ############################  VALIDATION  ############################ */

    public static boolean isValidEmail(String email) {
        // The whole string must match the pattern, so surrounding spaces make an address fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** 7 to 15 digits, without country code or separators. */
    public static boolean isValidPhone(String phone) {
        // E.g. "1234567" passes, while "+1 1234567" and "123-4567" fail on the plus, the space and
        // the dash.
        return phone != null && phone.matches("[0-9]{7,15}");
    }

    /* ############################  NAVIGATION  ############################ */

    private static void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as a service or the
            // application, needs FLAG_ACTIVITY_NEW_TASK or the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An ActivityNotFoundException from here reaches the caller; openPlayStore catches it to
        // fall back to the browser.
        context.startActivity(intent);
    }

    public static void startActivityOf(Context context, Class<?> activityClass) {
        startIntent(context, new Intent(context, activityClass));
    }

    /** Starts the activity, closing any screens above an existing instance of it. */
    public static void startActivityClearTop(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // With the standard launch mode the existing instance is itself finished and recreated
        // rather than reused, unless FLAG_ACTIVITY_SINGLE_TOP is also set.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent(context, intent);
    }

    /** Opens FeedbackActivity for a booking/appointment id, or "null" for general feedback. */
    public static void openFeedback(Context context, String featureId) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // The id travels as a String extra under "featureId", so it has to be read back with
        // getStringExtra.
        intent.putExtra("featureId", featureId);
        startIntent(context, intent);
    }

    /** Opens this app's Play Store page, in the browser when the store app is missing. */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market: scheme opens the store app; when nothing handles it,
            // ActivityNotFoundException sends the user to the web page below.
            startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startIntent(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Shares the invite text with the download link through the chooser. */
    public static void shareInvite(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.inviteFriendsText) + " " + context.getString(R.string.downloadlink));
        // The chooser always appears, even when the user has set a default app for sharing text.
        startIntent(context, Intent.createChooser(send, context.getString(R.string.invite_frnds)));
    }

    /** Calls the number; without the CALL_PHONE permission the dialler opens with it instead. */
    public static void dialPhone(String phoneNumber, Context context) {
        // Numbers that CommonUtility.checkIfNull treats as empty do nothing.
        if (CommonUtility.checkIfNull(phoneNumber)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNumber.trim());
        // ACTION_CALL places the call at once and needs CALL_PHONE; ACTION_DIAL only fills in the
        // dialler and needs no permission.
        String action = hasPermissionGranted(Manifest.permission.CALL_PHONE, context)
                ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        startIntent(context, new Intent(action, uri));
    }

    /* ############################  IMAGES, MODULES  ############################ */

    /** JPEG (quality 100) in Base64. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Base64.DEFAULT inserts line breaks, so the text contains newlines, and it is about four
        // characters for every three bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Decodes a Base64 image (a "data:...;base64," prefix is allowed); null if it is not one. */
    public static Bitmap decodeBase64Bitmap(String encoded) {
        if (encoded == null) {
            return null;
        }
        String data = encoded;
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            // E.g. with a "data:image/png;base64," prefix, only the part after "base64," is
            // decoded; text without the marker is decoded whole.
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray itself returns null when the bytes are not an image it can read.
            return bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "decodeBase64Bitmap: not Base64", e);
            return null;
        }
    }

    /** Blocking download, for background threads; null when the server does not answer 200. */
    public static Bitmap downloadBitmap(String imageUrl) throws IOException {
        // Called on the main thread, the network access throws NetworkOnMainThreadException;
        // redirects are followed only within the same protocol.
        HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(CONNECT_TIMEOUT_MS);
        try {
            // Any answer other than 200, a redirect across protocols included, returns null; an
            // unreachable host or a timeout throws IOException to the caller.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed before disconnect() in the outer finally, on success and on
                // failure alike.
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Bundled dashboard icon for a module name; unknown modules get the generic module icon. */
    public static int getModuleIconRes(ModuleUI module) {
        // Locale.US makes e.g. "salon_admin" match "SALON_ADMIN" on every device, avoiding locale
        // case rules such as the Turkish dotless i.
        String name = module == null || module.getName() == null ? "" : module.getName().toUpperCase(Locale.US);
        // A null module or name becomes "", which falls to the default branch; a switch on a null
        // String would throw.
        switch (name) {
            case "TAXI_BOOKING":
                return R.drawable.taxi_booking_home;
            case "NEWS":
                return R.drawable.news_beta;
            case "SALON":
                return R.drawable.salon_home;
            case "BLOOD":
                return R.drawable.blood_home;
            case "SETTINGS":
                return R.drawable.settings_home;
            case "INVITE":
                return R.drawable.invite_frnd;
            case "DRIVER":
                return R.drawable.driver_module_home;
            case "SALON_ADMIN":
                return R.drawable.salon_module;
            default:
                return R.drawable.wish_module;
        }
    }

    /** Index of the news item with this pubId, or notFound. */
    public static int getNewsPosition(int pubId, List<ContentBean> newsList, int notFound) {
        if (newsList != null) {
            // A null list returns notFound; e.g. pubIds [5, 9, 12] with pubId 9 give 1, and with
            // duplicates the first index wins.
            for (int i = 0; i < newsList.size(); i++) {
                Integer itemPubId = newsList.get(i).getPubId();
                // The null check comes first, so unboxing itemPubId for the value comparison never
                // throws.
                if (itemPubId != null && itemPubId == pubId) {
                    return i;
                }
            }
        }
        return notFound;
    }

    /** Map marker of an SMS (appointment) salon by its type: men, women or unisex. */
    public static int getMarkerResourceByGender(Context context, String salonType, Integer minPerToken) {
        // E.g. "female" and "WOMEN" both give the women marker, and an unknown type gets the
        // unisex one.
        switch (salonGender(salonType)) {
            case "Men":
                return R.drawable.salon_marker_men;
            case "Women":
                return R.drawable.salon_marker_women;
            default:
                return R.drawable.salon_marker_unisex;
        }
    }

    /**
     * Map marker of a queue (token) salon by its type; without a time per token the salon is
     * shown like an appointment salon.
     */
    public static int getMarkerResource(Context context, String salonType, Integer minPerToken) {
        // E.g. minPerToken 10 with type "Men" gives the men queue marker, while null or 0 falls
        // back to the men appointment marker.
        if (minPerToken == null || minPerToken <= 0) {
            return getMarkerResourceByGender(context, salonType, minPerToken);
        }
        switch (salonGender(salonType)) {
            case "Men":
                return R.drawable.salon_marker_queue_men;
            case "Women":
                return R.drawable.salon_marker_queue_women;
            default:
                return R.drawable.salon_marker_queue_unisex;
        }
    }

    /** "Men", "Women" or "Unisex" (also for unknown or null types). */
    private static String salonGender(String salonType) {
        // equalsIgnoreCase called on the literal is null-safe, so a null type falls through to
        // "Unisex".
        if ("Male".equalsIgnoreCase(salonType) || "Men".equalsIgnoreCase(salonType)) {
            return "Men";
        }
        if ("Female".equalsIgnoreCase(salonType) || "Women".equalsIgnoreCase(salonType)) {
            return "Women";
        }
        return "Unisex";
    }
}
