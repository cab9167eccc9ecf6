/*
 * Gathers the static helpers used across the app. Dates move between three text forms: the server
 * form, the display form the pickers write, and the fixed-width news form. Each call builds a
 * fresh SimpleDateFormat, and input that does not parse is handed back unchanged or as null rather
 * than thrown. The device helpers fall back from the IMEI to ANDROID_ID. The geocoding helpers
 * catch geocoder failures and return null or an empty address. The image pickers start activities
 * with fixed request codes, which the calling activity must match in its result callbacks.
 */
package com.valvavan.utilities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.valvavan.ui.activity.SignatureActivity;
import com.valvavan.ui.beans.DeviceInfoBean;
import com.valvavan.ws.WebServiceClient;
import com.valvavan.ws.beans.GoogleAddress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers shared by the screens, services and DAOs: logging, null checks, the date formats
 * the app stores, shows and sends, device details, geocoding, image picking and small view helpers.
 */
public final class CommonUtility {

    /**
     * Date and time as stored locally and sent to the server, 24-hour clock: "25/12/2016 18:30".
     * It is the form of the date of birth ("dd/MM/yyyy" plus " 00:00", EditProfileActivity).
     */
    private static final String SERVER_DATE_TIME = "dd/MM/yyyy HH:mm";
    /** Date and time as shown on screen and by the pickers (DateTimeDialog, SalonDateTimeDialog). */
    private static final String DISPLAY_DATE_TIME = "dd-MMM-yyyy hh:mm a";
    /** Parsed back by SalonDateTimeDialog's dateTimeFormat. */
    private static final String SALON_DATE_TIME = "MM/dd/yyyy HH:mm";
    /** The estimated queue time shown in the salon dialog. */
    private static final String SALON_UI_TIME = "hh:mm a";
    /** Stored news dates; fixed width so text comparison orders by time (NewsCommonDao). */
    private static final String NEWS_DATE_TIME = "yyyyMMddHHmm";
    /** Parsed by EditProfileActivity with "dd/MM/yyyy". */
    private static final String DATE_ONLY = "dd/MM/yyyy";
    /** Forms a news date may arrive in from the server. */
    private static final String[] NEWS_INPUT_FORMATS = {NEWS_DATE_TIME, "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm", SERVER_DATE_TIME};

    /** Request codes GreetingsActivity handles in onRequestPermissionsResult / onActivityResult. */
    private static final int REQUEST_PERMISSIONS = 110;
    /**
     * The caller keeps the Uri returned by pickFromCamera so it can find the picture once this
     * request code comes back.
     */
    private static final int REQUEST_CAMERA = 111;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_SIGNATURE = 120;

    /**
     * Appended to the host in getDirectionsUrl; the host itself can be replaced through the
     * valvavan.maps system property.
     */
    private static final String DIRECTIONS_PATH = "/maps/api/directions/json";

    /**
     * The class is final and this constructor is private, so no instance can be made and only the
     * static members are used.
     */
    private CommonUtility() {
    }

    public static void logMsg(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log.d always gets text.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * True for null, blank text and the literal "null" (as produced by String.valueOf(null)).
     */
    public static boolean checkIfNull(String value) {
        // trim() is applied before both text checks, so "  null  " and a run of spaces both count
        // as null.
        return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
    }

    // ---- dates ----------------------------------------------------------------------------

    private static SimpleDateFormat serverFormat() {
        // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads. Locale.US keeps the digits and separators fixed whatever the
        // device language.
        return new SimpleDateFormat(SERVER_DATE_TIME, Locale.US);
    }

    private static SimpleDateFormat localFormat(String pattern) {
        // Uses the device locale, so month names ("Dec") and AM/PM markers follow the user's
        // language. Text made here parses back reliably only under the same locale.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Returns null for null, blank or "null" text and for text not in the server form; each caller
     * decides what null means.
     */
    private static Date parseServerDate(String date) {
        if (checkIfNull(date)) {
            return null;
        }
        try {
            return serverFormat().parse(date.trim());
        } catch (ParseException e) {
            logMsg("CommonUtility", "unparseable date " + date);
            return null;
        }
    }

    /** Server form of a date, for example "25/12/2016 18:30". */
    public static String getDateIn24HourFormat(Date date) {
        // There is no null check, so the date must be set; the same holds for the other helpers
        // that format a Date.
        return serverFormat().format(date);
    }

    /** Creation stamp of a stored row, in the server form. */
    public static String getCreatedDateString(Date date) {
        return serverFormat().format(date);
    }

    /** Day, month, year and 24-hour time: the server form. */
    public static String convertDateToStringInDDMMYY(Date date) {
        // Despite the name, the result has a four-digit year and the time: "25/12/2016 18:30".
        return serverFormat().format(date);
    }

    /** Display form, for example "25-Dec-2016 06:30 PM". */
    public static String convertDateToString(Date date) {
        return localFormat(DISPLAY_DATE_TIME).format(date);
    }

    /** Now plus the given minutes, in the display form. */
    public static String convertDateToStringAddMin(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into the hour and day, so adding 90 minutes at 23:00 gives 00:30 on
        // the next day.
        calendar.add(Calendar.MINUTE, minutes);
        return convertDateToString(calendar.getTime());
    }

    /**
     * Server form to display form ("date time AM/PM", three space-separated parts). Text that does
     * not parse is returned as it is.
     */
    public static String convertTimeIn12HourFormat(String serverDate) {
        // For example, "25/12/2016 18:30" becomes "25-Dec-2016 06:30 PM" in an English locale.
        // Blank or "null" text comes back unchanged because parseServerDate gives null.
        Date date = parseServerDate(serverDate);
        return date == null ? serverDate : convertDateToString(date);
    }

    /** Like convertTimeIn12HourFormat, with the minutes added first. */
    public static String convertTimeIn12HourFormatWithMin(String serverDate, int minutes) {
        Date date = parseServerDate(serverDate);
        if (date == null) {
            return serverDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The minutes are added after parsing, so shifting "25/12/2016 23:45" by 30 crosses
        // midnight and gives "26-Dec-2016 12:15 AM".
        calendar.add(Calendar.MINUTE, minutes);
        return convertDateToString(calendar.getTime());
    }

    /**
     * Display form ("25-Dec-2016 06:30 PM", as the pickers write it) to the server form. Text that
     * does not parse is returned as it is.
     */
    public static String convertTimeIn24HourFormat(String displayDate) {
        if (checkIfNull(displayDate)) {
            return displayDate;
        }
        try {
            // Parses with the device locale, matching convertDateToString, then formats with
            // Locale.US. A display string written under a different device language can fail to
            // parse here and is returned unchanged.
            return getDateIn24HourFormat(localFormat(DISPLAY_DATE_TIME).parse(displayDate.trim()));
        } catch (ParseException e) {
            logMsg("CommonUtility", "unparseable date " + displayDate);
            return displayDate;
        }
    }

    /** The appointment picked in the salon dialog (display form) in the server form. */
    public static String convertDateFormat(String displayDate) {
        return convertTimeIn24HourFormat(displayDate);
    }

    public static String convertTimeToStringForSalon(Date date) {
        // Month comes first here, unlike the day-first server form: 12/25/2016 18:30.
        return localFormat(SALON_DATE_TIME).format(date);
    }

    public static String convertTimeToStringForSalonUI(Date date) {
        return localFormat(SALON_UI_TIME).format(date);
    }

    private static Date parseNewsDate(String date) {
        if (checkIfNull(date)) {
            return null;
        }
        // The patterns are tried in array order and the first one that parses wins. parse(String)
        // can succeed without consuming the whole text, so the order decides between overlapping
        // forms.
        for (String pattern : NEWS_INPUT_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects values that would only fit by rolling over, such as month 13,
            // and moves on to the next pattern.
            format.setLenient(false);
            try {
                return format.parse(date.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** A news date from the server as "yyyyMMddHHmm"; text that does not parse is kept. */
    public static String convertNewsDateFormat(String date) {
        Date parsed = parseNewsDate(date);
        // For example, "2016-12-25T18:30" fails the first pattern, parses with the second, and
        // becomes "201612251830".
        return parsed == null ? date : new SimpleDateFormat(NEWS_DATE_TIME, Locale.US).format(parsed);
    }

    /** "Just now", "5 min ago", "3 hours ago" or "2 days ago" for a stored news date. */
    public static String getNewsDaysAgo(String date) {
        Date parsed = parseNewsDate(date);
        if (parsed == null) {
            return date;
        }
        // Integer division truncates: 119 minutes gives "1 hour ago" and 47 hours gives "1 day
        // ago". A future date gives a negative count, which is below 1, so it reads "Just now".
        long minutes = (System.currentTimeMillis() - parsed.getTime()) / (60 * 1000L);
        if (minutes < 1) {
            return "Just now";
        }
        if (minutes < 60) {
            return minutes + " min ago";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        }
        long days = hours / 24;
        return days == 1 ? "1 day ago" : days + " days ago";
    }

    /** Start of today (00:00 local time) in epoch milliseconds. */
    public static long onlyCurrentDateInLong() {
        // Uses the device's default time zone, so the value is local midnight, not UTC midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Today's date without the time, in epoch milliseconds; changes once a day. */
    public static long getCurrentDateOnly() {
        return onlyCurrentDateInLong();
    }

    public static long getCurrentDateTimeInLong() {
        return System.currentTimeMillis();
    }

    /** Now plus the given number of days, in epoch milliseconds. */
    public static long getCurrentDateCustom(int days) {
        Calendar calendar = Calendar.getInstance();
        // The time of day is kept and only the date moves; days = -1 gives this moment yesterday.
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    /** Today's date the given number of years back, as "dd/MM/yyyy". */
    public static String getPreviousYrDate(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        // Calendar.add clamps the day: 29 Feb 2016 minus one year gives 28/02/2015.
        return new SimpleDateFormat(DATE_ONLY, Locale.US).format(calendar.getTime());
    }

    /** True when the server-form date is still ahead of now; false when past or unreadable. */
    public static boolean isDateGreaterThanToday(String serverDate) {
        Date date = parseServerDate(serverDate);
        return date != null && date.after(new Date());
    }

    /** Logs how long a call took. */
    public static void findDateTimeDiff(String label, Date start, Date end) {
        // Both dates must be set; the difference is end minus start in milliseconds.
        logMsg("TimeTaken", label + " took " + (end.getTime() - start.getTime()) + " ms");
    }

    /**
     * Whole minutes from a server-form date until now. An unreadable date counts as long ago
     * (Integer.MAX_VALUE), so a caller waiting for enough time to pass goes ahead.
     */
    public static int findTimeDiffFromCurrentTime(String serverDate) {
        Date date = parseServerDate(serverDate);
        if (date == null) {
            return Integer.MAX_VALUE;
        }
        // A future date gives a negative value. An int holds roughly four thousand years of
        // minutes, so the cast keeps ordinary spans intact.
        return (int) ((System.currentTimeMillis() - date.getTime()) / (60 * 1000L));
    }

    // ---- device and account ---------------------------------------------------------------

    public static DeviceInfoBean getDeviceInfo() {
        // Reads only static Build fields, so it needs no Context or permission.
        DeviceInfoBean info = new DeviceInfoBean();
        info.setManufacturer(Build.MANUFACTURER);
        info.setModel(Build.MODEL);
        info.setAndroidVersion(Build.VERSION.RELEASE);
        return info;
    }

    /**
     * IMEI of the first and second SIM slot. Without READ_PHONE_STATE, or where the platform no
     * longer hands the IMEI to apps, the first entry is the ANDROID_ID; a missing second slot is "".
     * Neither entry is null.
     */
    @SuppressWarnings("deprecation")
    public static String[] getImei(Context context) {
        // Both slots start as null so the checks after the try can tell which ones the platform
        // filled.
        String[] imei = {null, null};
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getImei (API 26+) and the slot-indexed getDeviceId (API 23+) read both slots.
                // Older releases expose a single id, so slot two stays null.
                if (Build.VERSION.SDK_INT >= 26) {
                    imei[0] = tm.getImei(0);
                    imei[1] = tm.getImei(1);
                } else if (Build.VERSION.SDK_INT >= 23) {
                    imei[0] = tm.getDeviceId(0);
                    imei[1] = tm.getDeviceId(1);
                } else {
                    imei[0] = tm.getDeviceId();
                }
            }
        } catch (SecurityException e) {
            // A missing permission is logged, not thrown, and leaves both slots to the fallbacks
            // below.
            logMsg("CommonUtility", "getImei no permission: " + e.getMessage());
        } catch (RuntimeException e) {
            logMsg("CommonUtility", "getImei " + e);
        }
        // checkIfNull also treats blank ids and the text "null" as absent before falling back.
        if (checkIfNull(imei[0])) {
            imei[0] = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (imei[0] == null) {
                imei[0] = "";
            }
        }
        // A second id equal to the first is dropped, so a device reporting the same id for both
        // slots returns {id, ""}.
        if (checkIfNull(imei[1]) || imei[1].equals(imei[0])) {
            imei[1] = "";
        }
        return imei;
    }

    /** The id the server knows this device by: the first IMEI (or its fallback). */
    public static String getDeviceId(Context context) {
        // Calls getImei every time, so the result can change once the phone-state permission is
        // granted.
        return getImei(context)[0];
    }

    /** E-mail addresses among the device accounts, in account order; empty without GET_ACCOUNTS. */
    public static Set<String> getEmailList(Context context) {
        // The LinkedHashSet drops duplicate names across accounts but keeps account order, which
        // getEmail relies on to pick the first address.
        Set<String> emails = new LinkedHashSet<String>();
        try {
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                // Only account names shaped like an e-mail address are kept; other names are
                // skipped.
                if (account.name != null && Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    emails.add(account.name);
                }
            }
        } catch (SecurityException e) {
            logMsg("CommonUtility", "getEmailList no permission: " + e.getMessage());
        }
        return emails;
    }

    /** The first e-mail account of the device, or null. */
    public static String getEmail(Context context) {
        Set<String> emails = getEmailList(context);
        return emails.isEmpty() ? null : emails.iterator().next();
    }

    /** The part of an e-mail address before '@' ("" for null). */
    public static String getNameFromEmailID(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        return (at >= 0 ? email.substring(0, at) : email).trim();
    }

    // ---- location -------------------------------------------------------------------------

    private static Address getFirstAddress(Geocoder geocoder, LatLng latLng) {
        // A null point skips the geocoder call entirely.
        if (latLng == null) {
            return null;
        }
        try {
            // getFromLocation blocks while the lookup runs and asks for at most one result.
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            logMsg("CommonUtility", "geocoder " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // Geocoder throws IllegalArgumentException for a latitude or longitude out of range;
            // that case also yields null.
            logMsg("CommonUtility", "geocoder " + e.getMessage());
        }
        return null;
    }

    /** The address of a point; an empty one (no address text) when the geocoder finds none. */
    public static GoogleAddress getAddressFromLatLng(Geocoder geocoder, LatLng latLng) {
        Address address = getFirstAddress(geocoder, latLng);
        if (address == null) {
            // Callers get a bean with no fields set instead of null.
            return new GoogleAddress();
        }
        GoogleAddress result = new GoogleAddress();
        result.setStreetNum(address.getSubThoroughfare());
        result.setRouteName(address.getThoroughfare());
        result.setNeighborArea(address.getSubLocality());
        // The sub-admin area goes into the locality field and the locality into the city field;
        // getCityNameFromLatLong chooses between the same two.
        result.setLocalityName(address.getSubAdminArea());
        result.setCityName(address.getLocality());
        result.setStateName(address.getAdminArea());
        result.setCountryName(address.getCountryName());
        result.setCountryCode(address.getCountryCode());
        result.setPostal_code(address.getPostalCode());
        StringBuilder text = new StringBuilder();
        // Address line indexes run from 0 up to getMaxAddressLineIndex inclusive. An address with
        // no lines reports -1, so the loop is skipped and the text stays empty.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        result.setAddress(text.toString());
        return result;
    }

    /** The city of a point (the district when the geocoder gives no city), or null. */
    public static String getCityNameFromLatLong(Geocoder geocoder, LatLng latLng) {
        Address address = getFirstAddress(geocoder, latLng);
        if (address == null) {
            return null;
        }
        return address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
    }

    /** The position of an address text, or null when the geocoder finds none. */
    public static LatLng getLatLongFromAddress(Geocoder geocoder, String addressText) {
        if (checkIfNull(addressText)) {
            return null;
        }
        try {
            // This is the same blocking lookup, done by name, and it asks for at most one match.
            List<Address> addresses = geocoder.getFromLocationName(addressText, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                return new LatLng(address.getLatitude(), address.getLongitude());
            }
        } catch (IOException e) {
            logMsg("CommonUtility", "geocoder " + e.getMessage());
        }
        return null;
    }

    /**
     * Google Directions request from a point to an address. The caller turns spaces into '+'.
     */
    public static String getDirectionsUrl(LatLng origin, String destination) {
        // The origin coordinates are written with Double's default toString, and the destination
        // is concatenated without URL encoding.
        return System.getProperty("valvavan.maps", "https://maps.googleapis.com") + DIRECTIONS_PATH + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination + "&mode=driving&sensor=false";
    }

    /** Plain GET; returns the response body. */
    public static String downloadUrl(String url) throws IOException {
        // The cast to HttpURLConnection means only http and https URLs work here.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Codes 400 and above read the error stream, so the caller gets the server's error
            // body as the result instead of an IOException.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // getErrorStream can be null when the server sent no body, which gives an empty
                // result.
                return "";
            }
            StringBuilder body = new StringBuilder();
            // Decodes as UTF-8 whatever charset the response declares.
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                char[] buffer = new char[4096];
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    body.append(buffer, 0, n);
                }
            } finally {
                // Closing the reader closes the stream. The outer finally still disconnects even
                // if reading throws.
                reader.close();
            }
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }

    /** Base of the relative image paths the server hands out (module icons, greeting images). */
    public static String getImageUrlPath() {
        // Relative image paths from the server are resolved against the root this returns.
        return WebServiceClient.buildUrl("/");
    }

    // ---- permissions and image picking ------------------------------------------------------

    /**
     * True when every permission is granted; otherwise asks for the missing ones (request 110)
     * and returns false.
     */
    public static boolean checkPermissions(Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Only denied permissions are requested, so ones granted earlier are not asked again.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult; false here means
        // the permissions were requested, not refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
                REQUEST_PERMISSIONS);
        return false;
    }

    public static boolean checkCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity) {
        // Shares request code 110 with checkPermissions, so the activity's handler cannot tell the
        // two apart by code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                REQUEST_PERMISSIONS);
    }

    /**
     * Starts the camera (request 111) writing to a new file in the app's pictures folder, and
     * returns the file's Uri: its getPath() is the file path. From API 24 the camera gets the file
     * through the FileProvider with authority "<package>.fileprovider".
     */
    public static Uri pickFromCamera(Activity activity) {
        // The app-specific external folder needs no storage permission. It is null when shared
        // storage is unavailable, hence the internal fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists()) {
            // mkdirs' result is not checked; if it fails, the camera has nowhere to write the
            // file.
            dir.mkdirs();
        }
        // The name is stamped to the second, so two shots within the same second get the same file
        // name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        Uri fileUri = Uri.fromFile(file);
        Uri outputUri = fileUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        // Returns the file Uri, not the content one, because getPath() on it yields the real path
        // for reading the picture back.
        return fileUri;
    }

    /** Opens the gallery picker (request 2). */
    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /** Opens the signature screen (request 120); its result carries the PNG in "byteArray". */
    public static void startSignature(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SignatureActivity.class), REQUEST_SIGNATURE);
    }

    // ---- images and views -----------------------------------------------------------------

    /** PNG bytes of the bitmap in Base64 (no line breaks). */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the whole encoding on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Decodes an image file; null when the path is not a readable image. */
    public static Bitmap getImageFromPath(String path) {
        if (checkIfNull(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Draws the laid-out view into a bitmap of its size; null before layout. */
    public static Bitmap getScreenView(RelativeLayout view) {
        // Width and height stay 0 until layout, and createBitmap rejects a zero size, so null is
        // returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view and its children as they currently appear onto the bitmap's canvas.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Shows the bitmap full width in a dialog; does nothing for a null bitmap. */
    public static void showImage(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            logMsg("CommonUtility", "showImage no bitmap");
            return;
        }
        ImageView imageView = new ImageView(context);
        // Keeps the image's aspect ratio when the view is scaled to the dialog width.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        new AlertDialog.Builder(context).setView(imageView).setCancelable(true).show();
    }

    public static void setEditTextMaxLength(EditText editText, int maxLength) {
        // Replaces any filters already on the field instead of adding to them.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** Fills the spinner with the items, using the platform spinner rows. */
    public static void setSpinnerCustom1(Spinner spinner, List<String> items, Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, items);
        // Without this, the open drop-down would use the same compact row layout as the closed
        // spinner.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
