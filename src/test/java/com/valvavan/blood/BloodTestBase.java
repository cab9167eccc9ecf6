/*
 * Gives the blood-donor tests a SOAP endpoint on the inherited server for every test, plus helpers
 * that drive the donor search. openDonorSearch builds the search screen. search passes each choice
 * through pick into that screen's one list, taps Search and builds the result screen from the
 * intent the search screen started.
 */
package com.valvavan.blood;

import android.content.Intent;
import android.widget.ListView;

import com.valvavan.AppTestBase;
import com.valvavan.R;
import com.valvavan.f2s.ui.activity.F2SDonorsDetailsActivity;
import com.valvavan.f2s.ui.activity.F2SDonorsMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Points the blood-donor SOAP service (setting "valvavan.soap") at the stand-in server too. */
public abstract class BloodTestBase extends AppTestBase {

    @Before
    public void pointSoapAtServer() {
        // JUnit runs AppTestBase's @Before methods before this one, so server is already in place
        // when its URL is read here.
        System.setProperty("valvavan.soap", server.url() + "/BloodDonorService_Country.asmx");
    }

    @After
    public void clearSoapSetting() {
        // Clearing the property stops the endpoint from leaking into later tests that don't extend
        // this class.
        System.clearProperty("valvavan.soap");
    }

    /** The donor search screen as the blood tile opens it. */
    static F2SDonorsMainActivity openDonorSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), F2SDonorsMainActivity.class);
        return Robolectric.buildActivity(F2SDonorsMainActivity.class, intent).setup().get();
    }

    /** Taps the row showing this text. */
    static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched on String.valueOf of the adapter item, and the first match is
            // clicked, so a duplicate text always resolves to the earlier row.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        fail("no row " + text);
    }

    /** Picks blood group, country, state, district and city, taps Search and opens the result screen. */
    static F2SDonorsDetailsActivity search(F2SDonorsMainActivity main, String... choices) {
        ListView list = (ListView) main.findViewById(R.id.commonList);
        // Every choice goes through the same list in the order given, so callers must pass them in
        // the order the screen asks for them.
        for (String choice : choices) {
            pick(list, choice);
        }
        main.findViewById(R.id.searchBtn).performClick();
        // The intent is taken from the shadow rather than launched, so the details screen below is
        // built by hand with the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        F2SDonorsDetailsActivity details = Robolectric.buildActivity(F2SDonorsDetailsActivity.class, next)
                .setup().get();
        settle();
        return details;
    }
}
