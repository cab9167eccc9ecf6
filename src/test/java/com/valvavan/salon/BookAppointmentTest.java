/*
 * Drives the customer booking flow from the salon map: each test logs in as a customer, opens the
 * map at Anna Salai, taps a salon marker and opens its appointment dialog. It then either picks a
 * service and a date-time or steps through queue tokens. Results are checked three ways: the
 * confirmation Intent the activity starts, the appointments read back from SalonWebservice through
 * upcoming, and the toasts shown for refused input. The static helpers are shared between tests,
 * and startedActivity is also used by QueueConsoleTest.
 */
package com.valvavan.salon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valvavan.R;
import com.valvavan.ui.activity.SalonAppointmentConfirmation;
import com.valvavan.ui.activity.SalonMainActivity;
import com.valvavan.ws.SalonWebservice;
import com.valvavan.ws.beans.SalonAppointment;
import com.valvavan.ws.beans.SalonAppointmentHistoryOutput;
import com.valvavan.ws.beans.SalonAppointmentInput;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a time or a queue token, see the confirmation and share it. */
public class BookAppointmentTest extends SalonTestBase {

    @Test
    public void bookingATimeShowsTheConfirmationAndSharesIt() throws Exception {
        logInAsCustomer();
        SalonMainActivity activity = openMapAtAnnaSalai();
        tapMarker(activity, "Gents Cut");
        activity.getAppointmentsButton().performClick();
        settle();
        // The dialog is read only after settle, because the Appointments click is what shows it;
        // an earlier read would return whatever dialog was shown last.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 in the service drop-down is the entry asserted further down as Beard trim.
        tickService(dialog, 1);
        // Booking for tomorrow at 10:30 keeps the slot ahead of now at any hour the test runs. The
        // dialog refuses past times, as theTimeDialogWantsAServiceAndATimeAhead shows.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickTime(dialog, tomorrow, 10, 30);
        // The booking is sent from the dialog's negative button, not the positive one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent confirmation = startedActivity(activity, SalonAppointmentConfirmation.class);
        // Built in the same dd/MM/yyyy plus HH:mm shape as the stored time. For example, day 05 of
        // month 03 gives 05/03/<year> 10:30.
        String when = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(tomorrow.getTime()) + " 10:30";
        // get(0) relies on the order upcoming returns: the booking just made must come first.
        SalonAppointment stored = upcoming(1).get(0);
        // The id extra is the only link between the started confirmation screen and the stored
        // appointment.
        assertEquals(stored.getAppointmentId(), confirmation.getStringExtra("appointment"));
        assertEquals(when, stored.getAppointmentTime());
        assertEquals("Beard trim", stored.getServiceList().get(0).getDescription());

        // The captured Intent is replayed into a fresh confirmation activity, so the screen reads
        // exactly the extras the map activity sent.
        SalonAppointmentConfirmation screen = Robolectric.buildActivity(SalonAppointmentConfirmation.class,
                confirmation).setup().get();
        assertEquals(stored.getAppointmentId(), text(screen, R.id.appointmentId));
        assertEquals("Gents Cut", text(screen, R.id.salonName));
        // The service text carries a trailing space, and the assertion matches it exactly.
        assertEquals("Beard trim ", text(screen, R.id.service));
        // The month name follows the device locale, so the expected date is formatted with
        // Locale.getDefault() rather than a fixed locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(tomorrow.getTime()),
                text(screen, R.id.dateText));
        // Upper-casing absorbs am/pm case differences between locales, so only the 12-hour time
        // and its AM suffix are checked.
        assertEquals("10:30 AM", text(screen, R.id.timeText).toUpperCase(Locale.US));

        // This button starts a chooser. The real send Intent travels inside the chooser's
        // EXTRA_INTENT and is unwrapped below.
        screen.findViewById(R.id.historyButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the download link string from resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getString(R.string.downloadlink)));
    }

    @Test
    public void theFirstFreeTokenIsBookedAsTheNextInLine() throws Exception {
        logInAsCustomer();
        SalonMainActivity activity = openMapAtAnnaSalai();
        tapMarker(activity, "Style Studio");
        activity.getAppointmentsButton().performClick();
        settle();
        // Style Studio is a queue salon, so the same Appointments click opens a token dialog
        // instead of the time dialog.
        AlertDialog queue = ShadowAlertDialog.getLatestAlertDialog();
        Button token = (Button) queue.findViewById(R.id.currentTokenBtn);
        // Token 1 is being served and the free token shown starts at 3. The right arrow steps it
        // to 4 and the left arrow back to 3.
        assertEquals("1", ((Button) queue.findViewById(R.id.servingTokenBtn)).getText().toString());
        queue.findViewById(R.id.currentRight).performClick();
        assertEquals("4", token.getText().toString());
        queue.findViewById(R.id.currentLeft).performClick();
        assertEquals("3", token.getText().toString());

        // A service must be ticked before the token is tapped; the tap itself only asks for
        // confirmation.
        tickService(queue, 0);
        token.performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message names the token number being picked.
        assertEquals("Sure to pick token no. 3?", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent confirmation = startedActivity(activity, SalonAppointmentConfirmation.class);
        assertEquals(3, confirmation.getIntExtra("queueNo", 0));
        assertEquals(3, confirmation.getIntExtra("requestedQueueNo", 0));
        SalonAppointment stored = upcoming(1).get(0);
        assertEquals(Integer.valueOf(3), stored.getQueueNo());
        // Queue type R is stored for this customer token; QueueConsoleTest expects the same R for
        // an operator walk-in.
        assertEquals("R", stored.getQueueType());
    }

    @Test
    public void aLaterTokenTakenMeanwhileLeavesTheFirstFreeOneWithNoneBefore() throws Exception {
        logInAsCustomer();
        // Declared final so the waitFor lambda below can read it.
        final SalonMainActivity activity = openMapAtAnnaSalai();
        tapMarker(activity, "Style Studio");
        activity.getAppointmentsButton().performClick();
        settle();
        AlertDialog queue = ShadowAlertDialog.getLatestAlertDialog();
        Button token = (Button) queue.findViewById(R.id.currentTokenBtn);
        queue.findViewById(R.id.currentRight).performClick();
        assertEquals("4", token.getText().toString());

        // Another customer books token 4 meanwhile.
        tokenTakenMeanwhile(4, 2);
        // The dialog still shows 4 from before the server changed, so confirming it runs into the
        // token already taken.
        tickService(queue, 0);
        token.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal arrives later as a toast, so it is waited for rather than read right after
        // the click.
        waitFor("the refusal", () -> activity.getString(R.string.token_alreadyIssued).equals(ShadowToast.getTextOfLatestToast()));

        // After the refusal the dialog falls back to 3, the first free token below the taken 4.
        // Its left arrow is disabled because no free token lies before it.
        assertEquals("3", token.getText().toString());
        assertFalse(queue.findViewById(R.id.currentLeft).isEnabled());
    }

    @Test
    public void theTimeDialogWantsAServiceAndATimeAhead() throws Exception {
        logInAsCustomer();
        SalonMainActivity activity = openMapAtAnnaSalai();
        tapMarker(activity, "Gents Cut");
        activity.getAppointmentsButton().performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The count is taken up front so the end can prove that neither refused attempt reached
        // the server.
        int before = upcoming(1).size();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // First attempt: the time is valid and in the future, but no service is ticked, so the
        // select_services toast is expected.
        pickTime(dialog, tomorrow, 10, 30);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(activity.getString(R.string.select_services), ShadowToast.getTextOfLatestToast());

        // Second attempt: a service is now ticked, but the date is yesterday, so the
        // oneHrGreaterTime toast is expected.
        tickService(dialog, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        pickTime(dialog, yesterday, 10, 30);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(activity.getString(R.string.oneHrGreaterTime), ShadowToast.getTextOfLatestToast());

        // The dialog stays open after both refusals, so the user can still correct the input.
        assertTrue(dialog.isShowing());
        assertEquals(before, upcoming(1).size());
    }

    /** Ticks a service in the dialog's drop-down of services. */
    static void tickService(AlertDialog dialog, int position) {
        Spinner services = (Spinner) dialog.findViewById(R.id.salonServiceList);
        // The row comes straight from the adapter's drop-down view for that position. No spinner
        // popup has to be opened first.
        CheckBox row = (CheckBox) services.getAdapter().getDropDownView(position, null, services)
                .findViewById(R.id.checkBox1);
        row.setChecked(true);
    }

    /**
     * Sets the dialog's date and time pickers. Calendar.MONTH is zero-based, as
     * DatePicker.updateDate expects. setHour takes a 24-hour value, so 10 means 10 AM.
     */
    static void pickTime(AlertDialog dialog, Calendar day, int hour, int minute) {
        ((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker1);
        time.setHour(hour);
        time.setMinute(minute);
    }

    /** The screen the activity starts, waiting for the booking to come back. */
    static Intent startedActivity(final android.app.Activity activity, final Class<?> screen) throws Exception {
        // A one-element array lets the lambda store its match, since a lambda can only capture
        // effectively final locals.
        final Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            // Each poll takes one started Intent off the queue. Intents for other screens, and
            // implicit ones with no component, are consumed and dropped, so later reads will not
            // see them.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The user's upcoming appointments as the server keeps them, newest first. */
    static List<SalonAppointment> upcoming(int userId) {
        // The filter is an empty id list plus the status Requested. Only the first returned group
        // is used, so an empty response fails with IndexOutOfBoundsException.
        SalonAppointmentInput input = new SalonAppointmentInput();
        input.setAppointmentId(new ArrayList<String>());
        input.setStatus("Requested");
        List<SalonAppointmentHistoryOutput> groups = new SalonWebservice().getMultipleServiceAppointments(userId,
                null, input);
        return groups.get(0).getDetails();
    }

    /**
     * Reads a TextView's current text by id. The cast fails at once if the id names a view that is
     * not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
