/*
 * Drives the three actions on a history row: call and share on a current booking, and book again
 * on a past one. Call goes through the runtime phone permission and share through a chooser
 * intent. Book again sends a result back to the map screen that opened the history, and the test
 * delivers that result to the map and checks it.
 */
package com.valvavan.booking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.valvavan.R;
import com.valvavan.ui.activity.BookingHistoryActivity;
import com.valvavan.ui.activity.VehicleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling the driver, sharing a booking and booking the same trip again. */
public class CallShareBookAgainTest extends BookingTestBase {

    @Test
    public void callAsksForThePhonePermissionThenCallsTheDriver() throws Exception {
        logIn(1, null);
        BookingHistoryActivity history = openHistory();

        // The click asks for CALL_PHONE with request code 107 instead of placing the call at once.
        details(history, 0, ASSIGNED).findViewById(R.id.callBtnLay).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(history).getLastRequestedPermission();
        assertEquals(107, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // The permission is granted on the shadow and the result is delivered by hand, since no
        // user is there to answer the prompt.
        shadowOf(context()).grantPermissions(Manifest.permission.CALL_PHONE);
        history.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500002", call.getDataString());
    }

    @Test
    public void shareSendsTheBookingAndDriver() throws Exception {
        logIn(1, null);
        BookingHistoryActivity history = openHistory();

        details(history, 0, ASSIGNED).findViewById(R.id.shareBtnLay).performClick();

        Intent chooser = shadowOf(history).getNextStartedActivity();
        // Intent.createChooser keeps the real share intent under EXTRA_INTENT, so the text is read
        // from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only the start and a middle part of the text are compared, so other lines it carries
        // don't break the test.
        assertTrue(text, text.startsWith("Booking Id: " + ASSIGNED + "\nPick up place: Egmore\nDrop off place: Besant Nagar"));
        assertTrue(text, text.contains("Driver Name: Karthik Driver\nDriver No: 9876500002\nVehicle No: TN01AB1234(Swift Dzire)"));
    }

    @Test
    public void bookAgainReturnsTheTripToTheMap() throws Exception {
        logIn(1, null);
        // Points the map screen's web calls at the server; BookingTestBase clears this property
        // after the test.
        System.setProperty("valvavan.maps", server.url());
        VehicleActivity map = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        settle();
        ListView drawer = (ListView) map.findViewById(R.id.left_drawer);
        // Drawer position 1 opens the history. Building the history from the intent the map
        // started ties its result to the map's request.
        drawer.performItemClick(null, 1, 1);
        Intent opened = shadowOf(map).getNextStartedActivity();
        BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class, opened).setup().get();
        settle();

        // The closed booking is on tab 1, the past bookings.
        details(history, 1, CLOSED).findViewById(R.id.bookAgainBtnLay).performClick();

        assertTrue(history.isFinishing());
        Intent result = shadowOf(history).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals(1, result.getIntExtra("bookedAgain", 0));
        assertEquals("T Nagar", result.getStringExtra("FromAddress"));
        assertEquals("Chennai Airport", result.getStringExtra("ToAddress"));
        assertEquals(13.0418, result.getDoubleExtra("fromLatitude", 0), 1e-9);
        assertEquals(80.2341, result.getDoubleExtra("fromLongitude", 0), 1e-9);

        // The result goes back to the map with the same intent that opened the history, so the map
        // can match it to its request and fill in the pickup and drop.
        shadowOf(map).receiveResult(opened, Activity.RESULT_OK, result);
        settle();
        assertEquals("Chennai Airport", map.getDropAddressView().getText().toString());
        assertEquals(13.0418, map.getPickupLatLng().latitude, 1e-6);
        assertEquals(80.2341, map.getPickupLatLng().longitude, 1e-6);
    }
}
