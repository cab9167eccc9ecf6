/*
 * Tests BookingHistoryActivity's three tabs, which the asserts treat as current (0), past (1) and
 * cancelled (2), against the bookings that BookingTestBase seeds on the test server. openHistory
 * builds a fresh activity on each call. A test can therefore change a server booking with
 * serverBooking(...).addProperty and see the effect on the next visit. With online(false) the
 * screen shows the no-internet toast and lists the bookings stored on the device by an earlier
 * visit. The last two tests read child rows straight from a tab's adapter to check which buttons
 * and which fare line each booking gets.
 */
package com.valvavan.booking;

import com.valvavan.ui.activity.BookingHistoryActivity;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.valvavan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The history tabs, filled from the server (automobile/bookings/lastBooking) and the local table. */
public class BookingHistoryTest extends BookingTestBase {

    @Test
    public void tabsShowTheUsersBookingsByStatus() throws Exception {
        logIn(1, null);
        BookingHistoryActivity history = openHistory();

        assertEquals(Arrays.asList(OPEN_SP14, ASSIGNED), ids(history, 0));
        assertEquals(Arrays.asList(CLOSED, COMPLETED), ids(history, 1));
        assertEquals(Arrays.asList(CANCELLED), ids(history, 2));
    }

    @Test
    public void aCurrentBookingFinishedOnTheServerMovesToPastOnTheNextVisit() throws Exception {
        logIn(1, null);
        // The first visit stores the bookings locally; only after that is the assigned booking
        // marked Completed on the server.
        openHistory();
        serverBooking(ASSIGNED).addProperty("status", "Completed");

        BookingHistoryActivity again = openHistory();

        assertEquals(Arrays.asList(OPEN_SP14), ids(again, 0));
        // On the second visit the finished booking moves out of the current tab and joins the past
        // ones, listed ahead of them.
        assertEquals(Arrays.asList(ASSIGNED, CLOSED, COMPLETED), ids(again, 1));
    }

    @Test
    public void offlineTheTabsShowTheStoredBookings() throws Exception {
        logIn(1, null);
        openHistory();
        serverBooking(ASSIGNED).addProperty("status", "Completed");
        online(false);

        BookingHistoryActivity offline = openHistory();

        assertEquals(context().getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        // ASSIGNED is still current here. The server's Completed status was never fetched, so the
        // tabs come from the copy stored on the first visit.
        assertEquals(Arrays.asList(OPEN_SP14, ASSIGNED), ids(offline, 0));
        assertEquals(Arrays.asList(CANCELLED), ids(offline, 2));
    }

    @Test
    public void aRotatedScreenStillListsTheCurrentBookings() throws Exception {
        logIn(1, null);
        ActivityController<BookingHistoryActivity> screen = Robolectric.buildActivity(BookingHistoryActivity.class).setup();
        settle();
        // Going offline after the first load means the recreated activity must rebuild its current
        // tab without the network.
        online(false);

        BookingHistoryActivity rotated = screen.recreate().get();
        settle();
        assertEquals(Arrays.asList(OPEN_SP14, ASSIGNED), ids(rotated, 0));
    }

    @Test
    public void pastRowsOfferFeedbackUntilItIsGivenAndNoCancel() throws Exception {
        logIn(1, null);
        BookingHistoryActivity history = openHistory();

        View completed = details(history, 1, COMPLETED);
        // Only the completed booking is expected to offer feedback and book-again; cancel and call
        // stay hidden on a past row.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.feedBtnLay).getVisibility());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.bookAgainBtnLay).getVisibility());
        assertEquals(View.GONE, completed.findViewById(R.id.cancelBtnLay).getVisibility());
        assertEquals(View.GONE, completed.findViewById(R.id.callBtnLay).getVisibility());
        // The server says feedback was given for the closed trip.
        assertEquals(View.GONE, details(history, 1, CLOSED).findViewById(R.id.feedBtnLay).getVisibility());
    }

    @Test
    public void aReusedRowShowsTheFareOfABookingThatHasOne() throws Exception {
        logIn(1, null);
        serverBooking(ASSIGNED).addProperty("totalAmt", "300");
        ExpandableListView list = list(tab(openHistory(), 0));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // The open booking has no fare yet; its details row is then reused for the assigned one.
        View row = adapter.getChildView(0, 0, true, null, list);
        // Group 0 is the open booking with no fare, built with a null convertView. Passing that
        // same view back as convertView for group 1 checks that the adapter turns the fare line on
        // again rather than keeping it hidden.
        assertEquals(View.GONE, row.findViewById(R.id.totalFareLay).getVisibility());
        row = adapter.getChildView(1, 0, true, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.totalFareLay).getVisibility());
    }
}
