/*
 * Exercises SalonHistoryActivity's three tabs, upcoming, past and cancelled at pager positions 0,
 * 1 and 2. Each tab is read as the appointment ids of its ExpandableListView groups. Tests log in
 * through SalonTestBase, wait for the lists to load, act through the views, and in the cancel test
 * also check the server's record through SalonWebservice. A tab without a view cannot be read,
 * because fragment then throws, so swipeTo runs before a tab is read.
 */
package com.valvavan.salon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.beans.SalonAppointmentEntity;
import com.valvavan.ui.activity.SalonCancelledFragment;
import com.valvavan.ui.activity.SalonHistoryActivity;
import com.valvavan.ui.activity.SalonPastFragment;
import com.valvavan.ui.activity.SalonUpcomingFragment;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.ws.SalonWebservice;
import com.valvavan.ws.beans.SalonAppointment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The appointment history's tabs, cancelling an upcoming one, booking again. */
public class AppointmentHistoryTest extends SalonTestBase {

    @Test
    public void tabsShowTheAppointmentsAndACancelledOneMovesToCancelled() throws Exception {
        logInAsCustomer();
        final SalonHistoryActivity activity = Robolectric.buildActivity(SalonHistoryActivity.class).setup().get();
        // The screen is done loading once its refresh of the current bookings came back (that
        // refresh shows the first tab again).
        waitFor("the upcoming appointments", () -> ids(activity, SalonUpcomingFragment.class).size() == 2
                && !UiHelper.getBooleanPref(activity, "SALONPREF", "getCurrentAppoinmentList"));
        // Lets any work still posted by the refresh run before the tabs are read.
        settle();
        // Upcoming lists SA1003 before SA1001.
        assertEquals(list("SA1003", "SA1001"), ids(activity, SalonUpcomingFragment.class));
        assertEquals(list("SA1004"), ids(activity, SalonPastFragment.class));
        swipeTo(activity, 2);
        assertEquals(list("SA1005"), ids(activity, SalonCancelledFragment.class));

        // Cancel the upcoming appointment at Gents Cut, with a reason.
        swipeTo(activity, 0);
        ExpandableListView upcoming = listOf(activity, SalonUpcomingFragment.class);
        // Builds group 0's child row directly, with no view to reuse, instead of expanding the
        // group in the list.
        View details = upcoming.getExpandableListAdapter().getChildView(0, 0, true, null, upcoming);
        assertEquals("SA1003", ((TextView) details.findViewById(R.id.appointmentIdText)).getText().toString());
        details.findViewById(R.id.appointmentButtonCancel).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reason.findViewById(R.id.editTextDialogUserInput)).setText("Travelling");
        // The positive button sends the cancel with the typed reason, and the rest happens
        // asynchronously.
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the cancelled tab", () -> ids(activity, SalonUpcomingFragment.class).equals(list("SA1001")));
        swipeTo(activity, 2);
        assertEquals(list("SA1003", "SA1005"), ids(activity, SalonCancelledFragment.class));
        // Reads the cancelled booking history back from the server; its first entry's first detail
        // is the appointment just cancelled.
        SalonAppointment cancelled = new SalonWebservice().getLastBookingHistoryByStatus(1, null, "SA1004",
                "Cancelled").get(0).getDetails().get(0);
        assertEquals("SA1003", cancelled.getAppointmentId());
        assertEquals("Travelling", cancelled.getReason());
    }

    @Test
    public void withNoAppointmentsTheLinkGoesBackToBook() throws Exception {
        logInAsOperator();
        final SalonHistoryActivity activity = Robolectric.buildActivity(SalonHistoryActivity.class).setup().get();
        settle();
        Fragment tab = fragment(activity, SalonUpcomingFragment.class);
        // The operator account has no appointments, so the upcoming tab shows its empty text.
        assertEquals("No Current Appointment",
                ((TextView) tab.getView().findViewById(R.id.noAppointmentText)).getText().toString());
        View bookLink = tab.getView().findViewById(R.id.salonMapLink);
        assertEquals(View.VISIBLE, bookLink.getVisibility());

        // The link closes the history with RESULT_OK and a bookedAgain extra of 2.
        bookLink.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("bookedAgain", 0));
    }

    /** Swipes the pager to a tab and lets it lay the tab out. */
    static void swipeTo(SalonHistoryActivity activity, int tab) {
        activity.viewPager.setCurrentItem(tab);
        // Runs the main-looper tasks scheduled within the next second, so the page change finishes
        // before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** The tab's fragment now in the pager. */
    static Fragment fragment(SalonHistoryActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first matching fragment that is added and has a view; otherwise it
            // throws with the current page and all fragments instead of returning null.
            if (tab.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return fragment;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + " shown; page " + activity.viewPager.getCurrentItem()
                + " of " + activity.getSupportFragmentManager().getFragments());
    }

    static ExpandableListView listOf(SalonHistoryActivity activity, Class<? extends Fragment> tab) {
        return (ExpandableListView) fragment(activity, tab).getView().findViewById(R.id.salonHistoryListView);
    }

    /** The appointment ids a tab lists, in order. */
    static List<String> ids(SalonHistoryActivity activity, Class<? extends Fragment> tab) {
        ExpandableListAdapter adapter = listOf(activity, tab).getExpandableListAdapter();
        List<String> ids = new ArrayList<String>();
        // A tab whose adapter is not set yet yields an empty list, so waitFor can poll before the
        // data arrives.
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            ids.add(((SalonAppointmentEntity) adapter.getGroup(i)).getAppointmentId());
        }
        return ids;
    }

    static List<String> list(String... ids) {
        // Builds a plain list, so the assertions compare ids element by element in order.
        List<String> list = new ArrayList<String>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }
}
