/*
 * Shared setup and journeys for the taxi tests. Before each test the maps property points the app
 * at the inherited server and location permissions are granted; after it, every screen built
 * through open() is torn down and the property cleared. The helpers chain in the order a user
 * acts: logIn stores the session, putDeviceAt gives the fix, openTaxiMapAt opens the map and waits
 * for its first search, pickPlace answers the place picker, and openStarted follows the screen
 * Travel now starts. Tests then poll with waitFor and settle.
 */
package com.valvavan.taxi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.maps.model.LatLng;
import com.valvavan.AppTestBase;
import com.valvavan.R;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.activity.VehicleListActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.CommonWebService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The taxi tests' common steps: the device (location permission, its position, its geocoder,
 * which asks the Google stand-in), a logged-in user, and the screens opened as the app opens them
 * (closed again after each test, so their timers stop). The stand-in's vehicles are around
 * Chennai Central, T Nagar and Majestic (Bengaluru), and the partners' (14 and 15, which sign the
 * user in) at Marina; none is near the airport.
 */
@Config(shadows = com.valvavan.device.DeviceGeocoder.class)
public abstract class TaxiTestBase extends AppTestBase {

    static final LatLng CENTRAL = new LatLng(13.0827, 80.2757);
    static final LatLng T_NAGAR = new LatLng(13.0418, 80.2341);
    static final LatLng AIRPORT = new LatLng(12.9941, 80.1709);
    static final LatLng MAJESTIC = new LatLng(12.9774, 77.5713);
    static final LatLng MARINA = new LatLng(13.0396, 80.2793);
    static final String CENTRAL_ADDRESS = "Chennai Central, Kannappar Thidal, Park Town, Chennai, Tamil Nadu 600003, India";
    static final String T_NAGAR_ADDRESS = "T Nagar Bus Terminus, South Usman Road, T Nagar, Chennai, Tamil Nadu 600017, India";
    static final String AIRPORT_ADDRESS = "Chennai Airport, GST Road, Meenambakkam, Chennai, Tamil Nadu 600027, India";
    static final String MARINA_ADDRESS = "Marina Lighthouse, Kamarajar Salai, Mylapore, Chennai, Tamil Nadu 600004, India";
    static final String MAJESTIC_ADDRESS = "Majestic Bus Station, Gubbi Thotadappa Road, Gandhi Nagar, Bengaluru, Karnataka 560009, India";

    /**
     * Controllers built by open(), in opening order; closeScreens walks them and comeBackTo
     * searches them, so a screen started any other way is neither closed after the test nor
     * resumable.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUpDevice() {
        // Set before any screen opens, so the screens of this test use the server's URL;
        // closeScreens clears it so later tests start without it.
        System.setProperty("valvavan.maps", server.url());
        shadowOf(context()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                // Each screen is closed inside its own try, so one that throws does not leave the
                // later ones running.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself is already gone
            }
        }
        System.clearProperty("valvavan.maps");
    }

    /** Keeps the user as the app keeps a logged-in one: the profile and a token the server issued. */
    static void logIn(int userId, String name, String phone) throws Exception {
        // The profile is stored as already phone-verified; the token is then fetched from the
        // server for the same user id and kept under authCode in the user_preference file, so the
        // server must answer before any screen opens.
        UserProfile profile = new UserProfile();
        profile.setUserId(userId);
        profile.setUserName(name);
        profile.setPhoneNumber(phone);
        profile.setPhoneVerified(true);
        UiHelper.saveUserProfile(profile, context());
        String token = new CommonWebService().fetchAuthToken(String.valueOf(userId));
        UiHelper.putStringPref(context(), "authCode", token, "user_preference");
    }

    static void logInAsha() throws Exception {
        logIn(1, "Asha Raman", "9876543210");
    }

    /** The device's position fix, as its GPS reports it. */
    static void putDeviceAt(LatLng place) {
        // GPS provider, 5 m accuracy and the current time make a fresh, precise fix.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The last known location is set first so a screen opened afterwards finds the fix at
        // start; simulateLocation then hands it to listeners already registered, which the test
        // that opens the screen before placing the device relies on.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts a screen with the intent the app builds for it, and lets it settle. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before settle, so the screen is still closed after the test
        // if settling fails.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Brings a screen opened here back to the front (after one it started has closed). */
    void comeBackTo(Activity activity) {
        for (ActivityController<?> controller : opened) {
            // Matched by identity; pause then resume runs onResume again, as coming back to the
            // screen does.
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        settle();
    }

    /** Starts the screen an activity started, as Android does. */
    <T extends Activity> T openStarted(Class<T> type, Activity from) {
        // Consumes the next started intent, so each started screen can be opened once; the class
        // name must match exactly, or the test fails naming what was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return open(type, intent);
    }

    /**
     * The taxi tile's screen with the device at a place: the map centres on the device, names the
     * pickup and searches the vehicles there.
     */
    VehicleActivity openTaxiMapAt(LatLng place) throws Exception {
        putDeviceAt(place);
        final VehicleActivity activity = open(VehicleActivity.class, new Intent(context(), VehicleActivity.class));
        // Ends on either result of the first search, a Nearby count or No Vehicles Found, so
        // callers assert which one they expect.
        waitFor("the vehicle search", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String message = activity.getVehicleMessageView().getText().toString();
                return message.startsWith("Nearby") || message.equals("No Vehicles Found");
            }
        });
        return activity;
    }

    /**
     * Taps a view that opens the place picker and answers the picker with a place, as the user
     * picking it does. Returns the picker's request as the app made it.
     */
    static Intent pickPlace(Activity activity, View tapped, String address, LatLng latLng) {
        tapped.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The tap must have started an activity for result with the place picker's action.
        assertEquals("com.google.android.gms.location.places.ui.PICK_PLACE", request.intent.getAction());
        // The same start is also queued as a plain started activity; draining it keeps openStarted
        // from taking the picker for the next screen.
        shadowOf(activity).getNextStartedActivity();
        Intent answer = new Intent();
        answer.putExtra("place_address", address);
        answer.putExtra("place_lat", latLng.latitude);
        answer.putExtra("place_lng", latLng.longitude);
        // The answer is matched to the original request intent, so the app receives it with the
        // request code it used and RESULT_OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        settle();
        return request.intent;
    }

    /**
     * The vehicle list for a trip from the place the device is at to a drop picked in the place
     * picker, opened with "Travel now", once its first fetch has listed the vehicles.
     */
    VehicleListActivity openVehicleList(LatLng from, String dropAddress, LatLng drop) throws Exception {
        VehicleActivity map = openTaxiMapAt(from);
        // The drop is picked through the drop address view; the pickup stays at the device's
        // place.
        pickPlace(map, map.getDropAddressView(), dropAddress, drop);
        map.findViewById(R.id.travelNow).performClick();
        final VehicleListActivity list = openStarted(VehicleListActivity.class, map);
        // The adapter is null or empty until the list's first fetch ends, so the wait checks both.
        waitFor("the vehicles with their fares", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVehicleAdapter() != null && list.getVehicleAdapter().getGroupCount() > 0;
            }
        });
        return list;
    }

    /** The web view of the dialog the app showed last (a partner's sign-in or surge page), if any. */
    static WebView shownWebView() {
        // A dialog must have been shown; when the latest one has no webviewLayout the result is
        // null, otherwise the layout's first child, which must be the WebView.
        View layout = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webviewLayout);
        return layout == null ? null : (WebView) ((ViewGroup) layout).getChildAt(0);
    }

    /**
     * Does the web engine's part for the page a web view loaded (Robolectric's loads nothing): the
     * stand-in's page redirects at once, and the target goes to the view's WebViewClient, as a
     * WebView hands it on. Returns the target.
     */
    static String followRedirect(WebView view) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        // Redirects are not followed so the Location header can be read; anything other than a 302
        // fails the assert.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String target = connection.getHeaderField("Location");
        connection.disconnect();
        // The view needs a WebViewClient; its answer is not used, so the target is never loaded
        // here, whatever the client returns.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, target);
        settle();
        return target;
    }

    /** The rows the vehicle list shows, in order. */
    static List<VehicleLocationDetailsUI> rows(VehicleListActivity list) {
        List<VehicleLocationDetailsUI> rows = new ArrayList<VehicleLocationDetailsUI>();
        // Only groups are read; the expandable adapter's children are not counted as rows.
        for (int i = 0; i < list.getVehicleAdapter().getGroupCount(); i++) {
            rows.add((VehicleLocationDetailsUI) list.getVehicleAdapter().getGroup(i));
        }
        return rows;
    }

}
