/*
 * Exercises SalonMainActivity, the customer's salon map, with the salons served by the
 * SalonTestBase server. openMapAtAnnaSalai opens the map in Chennai. The tests then read which
 * salons have markers through getMarkerSalonMap, tap markers, search by name, move the map to
 * Madurai and bring it back to the device's location with the filter icon. Work that waits on the
 * server is awaited with waitFor, which polls a condition, while plain UI work is drained with
 * settle. The names and set helpers turn the marker map and the expected names into sets, so
 * comparisons ignore order and duplicates.
 */
package com.valvavan.salon;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.valvavan.R;
import com.valvavan.ui.activity.SalonMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find a salon on the map, by name, by the device's place; a salon's services. */
public class FindSalonTest extends SalonTestBase {

    @Test
    public void nearbySalonsShowWithMarkerInfoWindowAndServices() throws Exception {
        logInAsCustomer();
        SalonMainActivity activity = openMapAtAnnaSalai();

        // The three Chennai salons, not the one in Madurai; a queue salon has the queue marker.
        assertEquals(set("Style Studio", "Gents Cut", "Lady Grace Salon"), names(activity));
        // The marker's toString includes its icon resource id, which is how the queue marker is
        // recognised.
        assertTrue(markerOf(activity, "Style Studio").toString()
                .contains("resourceId=" + R.drawable.salon_marker_queue_unisex));
        assertEquals("Anna Salai, Chennai", activity.currentAddressTextView().getText().toString());
        assertEquals(View.VISIBLE, activity.getOffersIcon().getVisibility());

        tapMarker(activity, "Style Studio");
        assertEquals("Style Studio", activity.getSalonName());
        assertEquals("21 Anna Salai, Chennai", activity.getSalonAddress());
        // A tapped queue salon gives search type 1. The bookingMode test below expects 0 for a
        // salon that has no booking mode.
        assertEquals(1, activity.getSearchType());
        assertEquals(View.VISIBLE, activity.getBottomLayout().getVisibility());
        assertEquals(View.VISIBLE, activity.getPreferencesButton().getVisibility());

        // The Services button lists the salon's services with their prices.
        activity.getServicesButton().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter services = dialog.getListView().getAdapter();
        assertEquals(3, services.getCount());
        View first = services.getView(0, null, dialog.getListView());
        assertEquals("Haircut", ((TextView) first.findViewById(R.id.label)).getText().toString());
        // Only the end of the rate text is checked, so any prefix before the amount is ignored.
        assertTrue(((TextView) first.findViewById(R.id.rate)).getText().toString().endsWith(" 150.0"));
    }

    @Test
    public void searchByNameKeepsTheSalonPicked() throws Exception {
        logInAsCustomer();
        final SalonMainActivity activity = openMapAtAnnaSalai();

        activity.findViewById(R.id.searchbySalonNameTv).performClick();
        final AutoCompleteTextView input = (AutoCompleteTextView) activity.findViewById(R.id.searchbySalonName);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("grace");
        // Suggestions arrive asynchronously, so the test polls until the adapter holds exactly one
        // match for "grace".
        waitFor("the name suggestions", () -> input.getAdapter() != null && input.getAdapter().getCount() == 1);

        // A ListView holding the suggestion adapter serves as the parent of the tap. The input's
        // own item listener is then called with position 0, as a tap on the first suggestion would
        // call it.
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(input.getAdapter());
        AdapterView.OnItemClickListener pick = input.getOnItemClickListener();
        pick.onItemClick(suggestions, null, 0, 0);
        waitFor("the salon picked", () -> names(activity).equals(set("Lady Grace Salon")));
        assertEquals("Lady Grace Salon", ((TextView) activity.findViewById(R.id.searchbySalonNameTv)).getText().toString());
    }

    @Test
    public void filterIconBringsTheMapBackToTheDevice() throws Exception {
        logInAsCustomer();
        final SalonMainActivity activity = openMapAtAnnaSalai();
        // moveMapTo pans to Madurai and names the place, after which only the Madurai salon should
        // have a marker.
        moveMapTo(activity, MADURAI, "West Masi Street, Madurai", "Madurai");
        waitFor("the Madurai salon", () -> names(activity).equals(set("Temple Town Styles")));

        // Location access is granted and the device is at Anna Salai.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The last-known GPS fix is set before the permission result arrives, so a location read
        // made on the grant finds Anna Salai.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(ANNA_SALAI.latitude);
        here.setLongitude(ANNA_SALAI.longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(activity.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Calls the permission callback directly with fine location granted, as the system would
        // after a prompt.
        activity.onRequestPermissionsResult(105, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();

        // Supplies the address for the device's point, so the filter icon can show it as the
        // current address.
        nameThePlace(activity, ANNA_SALAI, "Anna Salai, Chennai", "Chennai");
        activity.findViewById(R.id.filterIcon).performClick();
        waitFor("the salons around the device", () -> names(activity).size() == 3);
        assertEquals("Anna Salai, Chennai", activity.currentAddressTextView().getText().toString());
    }

    @Test
    public void aSalonWithoutABookingModeShowsItsDetails() throws Exception {
        // bookingMode is stripped from every server salon before login, so the map only ever
        // receives salons without it.
        for (JsonElement salon : server.list("salons")) {
            salon.getAsJsonObject().remove("bookingMode");
        }
        logInAsCustomer();
        SalonMainActivity activity = openMapAtAnnaSalai();

        tapMarker(activity, "Gents Cut");
        assertEquals("Gents Cut", activity.getSalonName());
        assertEquals(0, activity.getSearchType());
    }

    @Test
    public void theFilterIconWithoutAFixKeepsTheMap() throws Exception {
        logInAsCustomer();
        SalonMainActivity activity = openMapAtAnnaSalai();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // Permissions are granted but no last-known location is set, so the tap finds no fix and
        // the three Chennai markers must stay.
        activity.findViewById(R.id.filterIcon).performClick();
        settle();
        assertEquals(set("Style Studio", "Gents Cut", "Lady Grace Salon"), names(activity));
    }

    @Test
    public void backClosesTheDrawerTheMenuButtonOpened() throws Exception {
        logInAsCustomer();
        SalonMainActivity activity = openSalonMap();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        activity.findViewById(R.id.menuButtonLayout).performClick();
        // The drawer animates only while drawn, so without slide the isDrawerOpen checks would see
        // it mid-way.
        slide(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.onBackPressed();
        slide(activity);
        assertFalse(activity.isFinishing());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    /** A drawer slides only as it is drawn, frame by frame, as the display does. */
    static void slide(SalonMainActivity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view so that drawing covers the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 100 frames of 10 ms give one second of looper time, each followed by a draw so the
        // drawer's animation advances.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            screen.draw(canvas);
        }
    }

    static Set<String> names(SalonMainActivity activity) {
        Set<String> names = new HashSet<String>();
        // The marker map's values are the salons placed on the map; two markers for one name
        // collapse into one set entry.
        for (com.valvavan.ws.beans.Salon salon : activity.getMarkerSalonMap().values()) {
            names.add(salon.getSalonName());
        }
        return names;
    }

    static Set<String> set(String... names) {
        Set<String> set = new HashSet<String>();
        for (String name : names) {
            set.add(name);
        }
        return set;
    }
}
