/*
 * Holds the shared steps and probes for the taxi booking tests. logIn comes first in a test, since
 * the token it stores is fetched from the server. openHistory then builds the history screen, and
 * tab, list, ids and details read a tab by selecting it and walking its expandable list adapter.
 * serverList and serverBooking reach the inherited server's data so tests can check or change it.
 * automobileService and localBooking read the app's local tables, and online switches the
 * connectivity the app sees.
 */
package com.valvavan.booking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvavan.AppTestBase;
import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.server.StandInServer;
import com.valvavan.services.AutomobileService;
import com.valvavan.ui.activity.BookingHistoryActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The booking tests' common steps: a logged-in user (profile and auth token, as the app keeps
 * them) and the rows a history tab shows. The seeded customer (user 1) has five bookings on the
 * stand-in server; user 2 is the driver 101.
 */
public abstract class BookingTestBase extends AppTestBase {

    /**
     * These are the ids of user 1's seeded bookings, each named by the state it is in on the
     * server when a test starts.
     */
    static final String OPEN_SP14 = "BK202501190005";
    static final String ASSIGNED = "BK202501180004";
    static final String CANCELLED = "BK202501150003";
    static final String CLOSED = "BK202501120002";
    static final String COMPLETED = "BK202501100001";

    /** Screens of the taxi map call the Google web APIs: tests point them at the stand-in. */
    @After
    public void clearMapsSetting() {
        // Some subclasses set this property for the map screens, so it is cleared after every test
        // to keep it from reaching the next one.
        System.clearProperty("valvavan.maps");
    }

    /** Keeps the user as the app keeps a logged-in one, with a token the server issued. */
    static void logIn(int userId, Integer driverId) throws Exception {
        UserProfile profile = new UserProfile();
        profile.setUserId(userId);
        profile.setPhoneVerified(true);
        // A null driverId logs in a customer; DriverModeTest passes 101 to log in the driver.
        profile.setDriverId(driverId);
        UiHelper.saveUserProfile(profile, context());
        // The token comes from a live call to the server, so the server must be running when logIn
        // is called.
        String token = new CommonWebService().fetchAuthToken(String.valueOf(userId));
        UiHelper.putStringPref(context(), "authCode", token, "user_preference");
    }

    /** The history screen as the taxi drawer opens it, synced with the server. */
    static BookingHistoryActivity openHistory() {
        BookingHistoryActivity activity = Robolectric.buildActivity(BookingHistoryActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The tab's fragment, shown first (a tab's page is made when it is selected). */
    static Fragment tab(BookingHistoryActivity activity, int position) {
        ViewPager pager = activity.viewPager;
        // The page is selected first so the pager builds its fragment and view; list() reads
        // tab.getView(), which is null for a fragment whose view was never created.
        pager.setCurrentItem(position);
        settle();
        PagerAdapter adapter = pager.getAdapter();
        return (Fragment) adapter.instantiateItem(pager, position);
    }

    static ExpandableListView list(Fragment tab) {
        return (ExpandableListView) tab.getView().findViewById(R.id.bookingHistoryLv);
    }

    /** The booking ids a tab lists, in order. */
    static List<String> ids(BookingHistoryActivity activity, int position) {
        ExpandableListAdapter adapter = list(tab(activity, position)).getExpandableListAdapter();
        List<String> ids = new ArrayList<String>();
        // An empty tab gives an empty list, and every group must be a BookingEntity or the cast
        // fails.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ids.add(((BookingEntity) adapter.getGroup(i)).getBookingId());
        }
        return ids;
    }

    /** The details row of a tab's booking, as the list shows it when the row is expanded. */
    static View details(BookingHistoryActivity activity, int position, String bookingId) {
        ExpandableListView list = list(tab(activity, position));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (bookingId.equals(((BookingEntity) adapter.getGroup(i)).getBookingId())) {
                // The group is expanded first, as a user's tap would do, and then child 0 is built
                // fresh with no view to reuse.
                list.expandGroup(i);
                return adapter.getChildView(i, 0, true, null, list);
            }
        }
        // A missing booking fails the test and names the tab, instead of returning null.
        throw new AssertionError(bookingId + " is not on tab " + position);
    }

    /** A collection of the stand-in server's state. */
    JsonArray serverList(String key) throws Exception {
        // list is not public on StandInServer, so it is reached by reflection; the name and its
        // single String parameter must match that method.
        Method list = StandInServer.class.getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        return (JsonArray) list.invoke(server, key);
    }

    /** The server's booking with this id. */
    JsonObject serverBooking(String bookingId) throws Exception {
        // Tests change the returned object with addProperty and expect later requests to the
        // server to see the change.
        for (JsonElement element : serverList("bookings")) {
            if (bookingId.equals(element.getAsJsonObject().get("bookingId").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no booking " + bookingId + " on the server");
    }

    /** The app's taxi service over its local tables and the server. */
    static AutomobileService automobileService() {
        // A new service is wired on every call from its DAO and web client. A test may keep one
        // and query it again after the app has written, as the driver sync test does.
        AutomobileDao dao = new AutomobileDao(new ValvavanDbHelper(context()));
        dao.setHelper(new AppDao(new ValvavanDbHelper(context())));
        AutomobileService service = new AutomobileService();
        service.setAutomobileDao(dao);
        service.setAutomobileWs(new CabBookingWebService());
        return service;
    }

    /** The booking as the app keeps it in its local table. */
    static BookingEntity localBooking(String bookingId) {
        return automobileService().getBookingById(bookingId);
    }

    /** Takes the device off the network, or puts it back on. */
    static void online(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, while online reports a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
