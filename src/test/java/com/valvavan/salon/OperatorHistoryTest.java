/*
 * Checks the operator's history screen. Its upcoming and past tabs are list fragments inside
 * SalonAdminHistoryActivity. The tabs are filled either from the server's operator history or,
 * once the server is stopped, from the local table that SalonServices and SalonDao keep on the
 * device. Helpers find a tab's fragment by class, read its list adapter and turn it into token
 * numbers or one row's text, so assertions compare plain lists.
 */
package com.valvavan.salon;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.SalonDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.ui.activity.SalonAdminHistoryActivity;
import com.valvavan.ui.activity.SalonPastFragment;
import com.valvavan.ui.activity.SalonUpcomingFragment;
import com.valvavan.services.SalonServices;
import com.valvavan.ui.beans.SalonAdminHistoryBean;
import com.valvavan.ui.beans.SalonServingStatusInputBean;
import com.valvavan.ws.SalonWebservice;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The operator's history tabs, from salon/operatorHistory and the local table. */
public class OperatorHistoryTest extends SalonTestBase {

    @Test
    public void historyTabsComeFromTheServerAndStayInTheLocalTable() throws Exception {
        logInAsOperator();
        final SalonAdminHistoryActivity history = Robolectric.buildActivity(SalonAdminHistoryActivity.class)
                .setup().get();
        // Nothing is kept on this device yet: the tab's refresh fetches the day's queue.
        waitFor("the upcoming tokens", () -> queueNos(history, SalonUpcomingFragment.class).equals(list(1, 2)));
        // Row 0 is Asha Raman; row 1's mobile number is checked separately.
        assertEquals("Asha Raman", row(history, SalonUpcomingFragment.class, 0, R.id.userName));
        assertEquals("9876512345", row(history, SalonUpcomingFragment.class, 1, R.id.userMobile));
        // No token has been served yet, so the past tab is empty.
        assertEquals(list(), queueNos(history, SalonPastFragment.class));

        // Fetching also wrote both tokens to the local table, which is read here through
        // QueueConsoleTest's helper.
        assertEquals(2, QueueConsoleTest.localQueue().size());
    }

    @Test
    public void aTokenMarkedServedOnThisDeviceShowsInTheServedTab() throws Exception {
        logInAsOperator();
        // The console keeps the day's queue in the local table and marks token 1 served there.
        SalonServices services = new SalonServices();
        // SalonDao is given its AppDao helper here, the same wiring that localQueue uses.
        SalonDao table = new SalonDao(new ValvavanDbHelper(context()));
        table.setHelper(new AppDao(new ValvavanDbHelper(context())));
        services.setSalonDao(table);
        services.setSalonWebServiceObj(new SalonWebservice());
        // Operator 2, the operator token and salon 7 are the same arguments that
        // getOperatorHistory is called with elsewhere.
        services.getAdminCurrentList(2, OPERATOR_TOKEN, 7, null, null);
        SalonServingStatusInputBean served = new SalonServingStatusInputBean();
        served.setSalonId(7);
        served.setServingQNo(1);
        served.setServedStatus(true);
        services.updateSalonStatus(served);

        // Offline, the tabs show what this device keeps.
        server.stop();
        SalonAdminHistoryActivity history = Robolectric.buildActivity(SalonAdminHistoryActivity.class).setup().get();
        settle();
        // With the server stopped, token 1 sits in the past tab and 2 stays upcoming. This shows
        // the tabs read the local table.
        assertEquals(list(2), queueNos(history, SalonUpcomingFragment.class));
        assertEquals(list(1), queueNos(history, SalonPastFragment.class));
    }

    @Test
    public void tappingANumberCallsThatCustomerOnceAllowed() throws Exception {
        logInAsOperator();
        final SalonAdminHistoryActivity history = Robolectric.buildActivity(SalonAdminHistoryActivity.class)
                .setup().get();
        waitFor("the upcoming tokens", () -> queueNos(history, SalonUpcomingFragment.class).size() == 2);

        // Both rows are bound; the first one's number is tapped.
        ListView rows = adminList(history, SalonUpcomingFragment.class);
        View first = rows.getAdapter().getView(0, null, rows);
        rows.getAdapter().getView(1, null, rows);
        first.findViewById(R.id.userMobile).performClick();
        // CALL_PHONE is not granted yet, so the tap requests it under code 106 instead of calling.
        assertEquals(106, shadowOf(history).getLastRequestedPermission().requestCode);

        shadowOf(history.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is replayed by hand under the same code 106.
        history.onRequestPermissionsResult(106, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Drains every started Intent and keeps the last ACTION_CALL, because other activities may
        // be started too. If none is found, call stays null and the assertion fails.
        Intent call = null;
        for (Intent next = shadowOf(history).getNextStartedActivity(); next != null;
                next = shadowOf(history).getNextStartedActivity()) {
            call = Intent.ACTION_CALL.equals(next.getAction()) ? next : call;
        }
        // The number called is the first row's, the same number the console calls in
        // QueueConsoleTest.
        assertEquals("tel:9876543210", call.getData().toString());
    }

    /**
     * Returns the first fragment of the given type that is attached and has a view. Fragments not
     * yet built are skipped; if none is found, the test fails.
     */
    static Fragment tab(SalonAdminHistoryActivity history, Class<? extends Fragment> type) {
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static ListView adminList(SalonAdminHistoryActivity history, Class<? extends Fragment> type) {
        return (ListView) tab(history, type).getView().findViewById(R.id.salonAdminHistoryList);
    }

    /** The token numbers a tab lists, in order. */
    static List<Integer> queueNos(SalonAdminHistoryActivity history, Class<? extends Fragment> type) {
        ListAdapter adapter = adminList(history, type).getAdapter();
        List<Integer> tokens = new ArrayList<Integer>();
        // A null adapter, before a tab is filled, yields an empty list instead of failing, which
        // lets a waitFor condition keep polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            tokens.add(((SalonAdminHistoryBean) adapter.getItem(i)).getQueueNo());
        }
        return tokens;
    }

    static String row(SalonAdminHistoryActivity history, Class<? extends Fragment> type, int position, int id) {
        ListView rows = adminList(history, type);
        // Binds a fresh row view for that position and reads the TextView with the given id.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    /**
     * Builds a List whose equals compares element by element, to match queueNos results.
     */
    static List<Integer> list(Integer... tokens) {
        List<Integer> list = new ArrayList<Integer>();
        for (Integer token : tokens) {
            list.add(token);
        }
        return list;
    }
}
