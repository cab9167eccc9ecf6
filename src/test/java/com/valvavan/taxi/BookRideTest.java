/*
 * Booking tests on VehicleListActivity. A row is found by operator and vehicle type, its book
 * button is tapped, and the confirmation dialog is accepted. The test then waits for
 * ConfirmationActivity to be started and checks the stored booking through TaxiState. Partner
 * operators add steps between book and confirm: a sign-in WebView whose redirect grants a token at
 * once, and, for surged fares, a surge page whose redirect carries a surge_confirmation_id that
 * the stored booking must repeat. Booking a vehicle that is already taken is refused with a toast,
 * and a guest is sent to UserProfileActivity instead.
 */
package com.valvavan.taxi;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvavan.R;
import com.valvavan.server.TaxiState;
import com.valvavan.ui.activity.ConfirmationActivity;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ui.activity.VehicleListActivity;
import com.valvavan.ui.beans.VehicleLocationDetailsUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A vehicle row is booked on the server and the confirmation shows the booking; a partner's
 * vehicle after the user signs in with the partner (and confirms its surge).
 */
public class BookRideTest extends TaxiTestBase {

    @Test
    public void bookingAVehicleStoresTheRideAndShowsItsConfirmation() throws Exception {
        logInAsha();
        VehicleListActivity list = openVehicleList(CENTRAL, T_NAGAR_ADDRESS, T_NAGAR);
        List<VehicleLocationDetailsUI> rows = rows(list);
        // Linear search for the row; if no row matches, position runs past the end of the list and
        // get throws an index exception instead of an assertion failure.
        int position = 0;
        while (!(rows.get(position).getSpName().equals("Chennai Call Taxi") && rows.get(position).getVehicleType().equals("Suv"))) {
            position++;
        }
        // The fare shown on the row is kept so that the server's totalAmt can be compared with
        // exactly what the user saw.
        String fare = rows.get(position).getApprxFareDetails();

        // The row view is built from the adapter with no recycled view, so its book button is
        // wired to this position's vehicle.
        View row = list.getVehicleAdapter().getGroupView(position, false, null, list.getVehicleListView());
        row.findViewById(R.id.bookBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog must name the operator before the user agrees.
        assertTrue(((TextView) confirm.findViewById(R.id.messageView)).getText().toString().contains("Chennai Call Taxi"));
        confirm.findViewById(R.id.ok).performClick();
        waitForConfirmation(list);

        List<JsonObject> bookings = TaxiState.bookings(server, 1);
        // The last stored booking is the newest, because TaxiState keeps the server's order.
        JsonObject booking = bookings.get(bookings.size() - 1);
        assertEquals("Assigned", booking.get("status").getAsString());
        assertEquals("V104", booking.get("vehicleId").getAsString());
        assertEquals(CENTRAL_ADDRESS, booking.get("fromAddress").getAsString());
        assertEquals(T_NAGAR_ADDRESS, booking.get("toAddress").getAsString());
        assertEquals(fare, booking.get("totalAmt").getAsString());

        ConfirmationActivity confirmation = openStarted(ConfirmationActivity.class, list);
        assertEquals("Booking ID: " + booking.get("bookingId").getAsString(), text(confirmation, R.id.bookingIdView));
        assertEquals("Operator: Chennai Call Taxi", text(confirmation, R.id.spNameView));
        assertEquals("Car type: Suv", text(confirmation, R.id.carTypeView));
        assertEquals("Vehicle: Toyota Innova TN 07 GH 4567", text(confirmation, R.id.vehicleView));
        assertEquals("Driver: Prakash 9840000104", text(confirmation, R.id.driverView));
        assertEquals("From: " + CENTRAL_ADDRESS, text(confirmation, R.id.fromAddressView));
        // The pickup time is checked against a pattern: a two-digit day, a three-letter month and
        // a four-digit year, then a 12-hour time with AM or PM. The actual text is passed as the
        // assertion message, so a mismatch shows what was displayed.
        assertTrue(text(confirmation, R.id.pickUpView), text(confirmation, R.id.pickUpView)
                .matches("Pickup: \\d{2}-\\w{3}-\\d{4} \\d{2}:\\d{2} (AM|PM)"));
    }

    @Test
    public void aVehicleTakenMeanwhileIsRefused() throws Exception {
        logInAsha();
        final VehicleListActivity list = openVehicleList(T_NAGAR, CENTRAL_ADDRESS, CENTRAL);
        // Counting bookings beforehand lets the final check prove that exactly one booking was
        // stored across both attempts.
        int before = TaxiState.bookings(server, 1).size();
        int position = 0;
        while (!rows(list).get(position).getSpName().equals("Chennai Call Taxi")) {
            position++;
        }
        book(list, position);
        // getNextStartedActivity removes the started intent it returns, so the assertNull below
        // sees only what the second attempt started.
        waitFor("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(list).getNextStartedActivity() != null;
            }
        });

        // The list still shows the taxi until its next refresh; booking it again is refused.
        book(list, position);
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Vehicle not available, please try another vehicle".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing is started after the refusal, and the first confirmation's intent was already
        // taken in the wait above.
        assertNull(shadowOf(list).getNextStartedActivity());
        // before + 1 shows the refused attempt stored nothing.
        assertEquals(before + 1, TaxiState.bookings(server, 1).size());
    }

    @Test
    public void aPartnerVehicleIsBookedOnceTheUserSignsInWithThePartner() throws Exception {
        logInAsha();
        VehicleListActivity list = openVehicleList(MARINA, CENTRAL_ADDRESS, CENTRAL);
        // Book opens the partner's sign-in page, which grants a token at once.
        bookSigningIn(list, "CityRide Link", "Sedan");
        waitForConfirmation(list);

        List<JsonObject> bookings = TaxiState.bookings(server, 1);
        assertEquals("V140", bookings.get(bookings.size() - 1).get("vehicleId").getAsString());
        // waitForConfirmation only peeks at the intent, which is why it can still be taken here.
        assertEquals(ConfirmationActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPartnerSurgeIsBookedOnceTheUserConfirmsIt() throws Exception {
        logInAsha();
        VehicleListActivity list = openVehicleList(MARINA, CENTRAL_ADDRESS, CENTRAL);
        bookSigningIn(list, "UrbanGo", "Sedan");

        // Its fares are surged: the partner's surge page opens, and confirming it books.
        waitFor("the surge page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // shownWebView() can be null until the surge page opens, so it is checked before
                // its shadow's last URL is read.
                return shownWebView() != null && shadowOf(shownWebView()).getLastLoadedUrl().endsWith("/surge");
            }
        });
        // followRedirect returns the URL it reached, whose query carries surge_confirmation_id; a
        // URL ending in ?surge_confirmation_id=abc gives abc after the split.
        String confirmed = followRedirect(shownWebView());
        waitForConfirmation(list);

        List<JsonObject> bookings = TaxiState.bookings(server, 1);
        JsonObject booking = bookings.get(bookings.size() - 1);
        assertEquals("V150", booking.get("vehicleId").getAsString());
        assertEquals(confirmed.split("surge_confirmation_id=")[1], booking.get("surgeConfirmationId").getAsString());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeBooking() throws Exception {
        // There is no login call here, so the test runs as a guest.
        VehicleListActivity list = openVehicleList(CENTRAL, T_NAGAR_ADDRESS, T_NAGAR);
        View row = list.getVehicleAdapter().getGroupView(0, false, null, list.getVehicleListView());
        row.findViewById(R.id.bookBtn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(UserProfileActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(11, login.requestCode);
        // A guest's tap on book sets the loginFree flag in the user_preference file before sending
        // the user to log in.
        assertTrue(UiHelper.getBooleanPrefDefault(list, "user_preference", "loginFree", false));
        // No booking is stored under user id 0, so the guest's tap sent none to the server.
        assertTrue(TaxiState.bookings(server, 0).isEmpty());
    }

    /** Books the operator's vehicle of that type through its sign-in page, which grants at once. */
    private static void waitForConfirmation(final VehicleListActivity list) throws Exception {
        // Peeking rather than taking leaves the started intent in place for the caller to read
        // afterwards.
        waitFor("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
    }

    /**
     * The order is fixed: book opens the partner's sign-in WebView, following its redirect
     * completes the sign-in, and only then does the booking dialog appear to be accepted.
     */
    private static void bookSigningIn(VehicleListActivity list, String spName, String vehicleType) throws Exception {
        tapBook(list, spName, vehicleType);
        followRedirect(shownWebView());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
    }

    /** Taps the book button of the operator's vehicle of that type. */
    private static void tapBook(VehicleListActivity list, String spName, String vehicleType) {
        // This is the same search as in the first test; a missing row ends in an index exception.
        List<VehicleLocationDetailsUI> rows = rows(list);
        int position = 0;
        while (!(rows.get(position).getSpName().equals(spName) && rows.get(position).getVehicleType().equals(vehicleType))) {
            position++;
        }
        View row = list.getVehicleAdapter().getGroupView(position, false, null, list.getVehicleListView());
        row.findViewById(R.id.bookBtn).performClick();
    }

    /** Taps a row's book button and confirms the booking in the dialog. */
    private static void book(VehicleListActivity list, int position) {
        // book accepts the dialog straight away without reading its text, so it suits rows whose
        // operator needs no sign-in.
        View row = list.getVehicleAdapter().getGroupView(position, false, null, list.getVehicleListView());
        row.findViewById(R.id.bookBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
    }

    private static String text(ConfirmationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
