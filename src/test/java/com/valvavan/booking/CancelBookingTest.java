/*
 * Covers the ways a booking gets cancelled or refused. One way is the reason prompt on a current
 * row, where the reason is typed, or picked from a spinner when the app has stored that operator's
 * reasons. The other is SMS text handed to IncomingSms. Each test checks the server's copy, the
 * local table and the tabs, so a cancel must change all three and a refusal none of them.
 * openCancelPrompt taps cancel and returns the newest dialog, and send taps that dialog's positive
 * button.
 */
package com.valvavan.booking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvavan.IncomingSms;
import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.beans.BookingEntity;
import com.valvavan.dao.beans.CancelReasonEntity;
import com.valvavan.ui.activity.BookingHistoryActivity;
import com.valvavan.ui.activity.VehicleListActivity;
import com.valvavan.ui.util.CancelReasonTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cancelling a booking with a reason (DELETE automobile/bookings/New). */
public class CancelBookingTest extends BookingTestBase {

    /** Taps the row's cancel button; the reason prompt opens. */
    static AlertDialog openCancelPrompt(BookingHistoryActivity history, String bookingId) {
        // Only tab 0 is searched, because cancel is offered on current bookings and not on past
        // ones.
        details(history, 0, bookingId).findViewById(R.id.cancelBtnLay).performClick();
        // The newest dialog is taken as the prompt, so nothing else may open a dialog between the
        // tap and this call.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void send(AlertDialog prompt) {
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tests check the outcome right after send, so the work the click started must be done by
        // the time it returns.
        settle();
    }

    @Test
    public void typedReasonCancelsAndMovesTheBookingToTheCancelledTab() throws Exception {
        logIn(1, null);
        BookingHistoryActivity history = openHistory();

        AlertDialog prompt = openCancelPrompt(history, ASSIGNED);
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Plans changed");
        send(prompt);

        assertEquals("Booking " + ASSIGNED + " is cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Cancelled", serverBooking(ASSIGNED).get("status").getAsString());
        assertEquals("Plans changed", serverBooking(ASSIGNED).get("cancelledReason").getAsString());
        assertEquals("Cancelled", localBooking(ASSIGNED).getStatus());
        assertEquals(Collections.singletonList(OPEN_SP14), ids(history, 0));
        assertEquals(Arrays.asList(ASSIGNED, CANCELLED), ids(history, 2));
    }

    @Test
    public void operatorReasonIsPickedFromTheReasonsTheServerGave() throws Exception {
        logIn(1, null);
        // After a booking with operator 14 the vehicle list fetches that operator's cancel reasons.
        System.setProperty("valvavan.maps", server.url());
        // The vehicle list is only created, not resumed, and the task runs against it directly.
        VehicleListActivity vehicleList = Robolectric.buildActivity(VehicleListActivity.class).create().get();
        BookingEntity booked = new BookingEntity();
        booked.setBookingId(OPEN_SP14);
        new CancelReasonTask(vehicleList, booked).execute();
        settle();
        BookingHistoryActivity history = openHistory();

        AlertDialog prompt = openCancelPrompt(history, OPEN_SP14);
        Spinner reasons = (Spinner) prompt.findViewById(R.id.reasonSpinner);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.spinnerLay).getVisibility());
        // Index 1 of the three entries is the reason that is checked on the server below.
        assertEquals(3, reasons.getAdapter().getCount());
        reasons.setSelection(1);
        send(prompt);

        assertEquals("Driver is taking too long", serverBooking(OPEN_SP14).get("cancelledReason").getAsString());
        assertEquals("Cancelled", localBooking(OPEN_SP14).getStatus());
    }

    @Test
    public void changedOperatorReasonsReplaceTheStoredOnes() {
        // This test needs no login and no server, because it only exercises how the DAO stores
        // cancel reasons.
        AppDao dao = new AppDao(new ValvavanDbHelper(context()));
        CancelReasonEntity reasons = new CancelReasonEntity();
        reasons.setKey("Sedan");
        reasons.setSpId(14);
        reasons.setValue(Collections.singletonList("Driver is late"));
        dao.saveCancelReason(reasons);
        reasons.setValue(Collections.singletonList("Plans changed"));
        // The second save with the same key and operator id replaces the first list rather than
        // adding to it, so only the newer reason is read back.
        dao.saveCancelReason(reasons);

        assertEquals(Collections.singletonList("Plans changed"), dao.getCancelReasons(14, "Sedan"));
    }

    @Test
    public void refusedCancelLeavesTheBookingAsItWas() throws Exception {
        logIn(1, null);
        BookingHistoryActivity history = openHistory();
        // The trip started meanwhile: the server no longer lets it be cancelled.
        serverBooking(ASSIGNED).addProperty("status", "Engaged");

        AlertDialog prompt = openCancelPrompt(history, ASSIGNED);
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Plans changed");
        send(prompt);

        assertEquals("Booking " + ASSIGNED + " is Engaged and can no longer be cancelled",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Assigned", localBooking(ASSIGNED).getStatus());
        // The refusal leaves both the local status and the current tab as they were.
        assertEquals(Arrays.asList(OPEN_SP14, ASSIGNED), ids(history, 0));
    }

    @Test
    public void noReasonIsRefused() throws Exception {
        logIn(1, null);
        BookingHistoryActivity history = openHistory();

        // The prompt is sent with its text field left empty.
        send(openCancelPrompt(history, ASSIGNED));

        assertEquals("Please give a reason for cancelling", ShadowToast.getTextOfLatestToast());
        assertEquals("Assigned", serverBooking(ASSIGNED).get("status").getAsString());
        assertEquals("Assigned", localBooking(ASSIGNED).getStatus());
    }

    @Test
    public void waitSmsAnsweredNoCancelsThatBooking() throws Exception {
        logIn(1, null);
        openHistory();
        // The message names the booking after "Booking -". Only that booking is touched, as the
        // open booking's unchanged status shows below.
        new IncomingSms().processMessage("Booking -" + ASSIGNED + " has no driver yet, please wait.", context());
        // The SMS handler starts the history screen from the app context, so the test builds the
        // screen from that intent.
        Intent opened = shadowOf(context()).getNextStartedActivity();
        BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class, opened).setup().get();
        settle();

        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button answers no to waiting, which cancels the booking with the
        // operator-not-responded reason.
        wait.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();

        String reason = context().getString(R.string.operatorNotResponded);
        assertEquals("Cancelled", serverBooking(ASSIGNED).get("status").getAsString());
        assertEquals(reason, serverBooking(ASSIGNED).get("cancelledReason").getAsString());
        assertEquals("Open", localBooking(OPEN_SP14).getStatus());
        assertEquals(Collections.singletonList(OPEN_SP14), ids(history, 0));
        // Only membership is checked here, not the tab's order.
        assertTrue(ids(history, 2).contains(ASSIGNED));
    }

    @Test
    public void operatorSmsMarksTheBookingCancelled() throws Exception {
        logIn(1, null);
        openHistory();

        // Unlike the wait message, this one needs no answer; the local row is cancelled with the
        // same reason.
        new IncomingSms().processMessage("Booking -" + ASSIGNED + " was cancelled by the operator", context());

        assertEquals("Cancelled", localBooking(ASSIGNED).getStatus());
        assertEquals(context().getString(R.string.operatorNotResponded), localBooking(ASSIGNED).getCancelledReason());
        assertEquals("Open", localBooking(OPEN_SP14).getStatus());
    }
}
