/*
 * Exercises the profile editor with spinners that select as on a device, so dependent lists
 * refresh the way users see them. The helpers select, selected and pickBirthDate drive the widgets
 * and call settle, so listeners and requests finish before the next step. The main test saves a
 * full profile and checks the fields the fake server stored. It then opens a fresh editor and
 * checks that every value is shown again. The other tests cover an under-age birth date and a name
 * outside ASCII.
 */
package com.valvavan.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.valvavan.R;
import com.valvavan.server.AccountState;
import com.valvavan.ui.activity.EditProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Edit the profile (drawer's profile entry, EditProfileActivity) and see it again. */
public class EditProfileTest extends AccountTestBase {

    /**
     * Spinners select as on a device: the choice is taken in the layout pass, which also turns a
     * choice the list lacks (-1) into its first item, and then tells the listener.
     */
    @Before
    public void realSpinnerSelection() {
        // Set in a @Before method so it is in place before any activity in the test is built.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared afterwards so tests in other classes run with the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static void select(EditProfileActivity screen, int spinnerId, String item) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        // Matches with equals on the adapter item, so the label must be exactly as offered, for
        // example Female rather than female.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Settling lets the selection listener run, which is what refreshes the dependent
                // lists, as the city count check below relies on.
                settle();
                return;
            }
        }
        // Fails the test instead of silently leaving the old choice in place.
        fail(item + " is not offered");
    }

    static String selected(EditProfileActivity screen, int spinnerId) {
        // String.valueOf turns a null selected item into the text null rather than throwing.
        return String.valueOf(((Spinner) screen.findViewById(spinnerId)).getSelectedItem());
    }

    /** Picks a date in the date-of-birth picker and presses its OK button. */
    static void pickBirthDate(EditProfileActivity screen, int year, int month, int day) {
        screen.findViewById(R.id.dobEt).performClick();
        // The click opens the picker as the latest dialog; the cast assumes no other dialog opened
        // after it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, as in Calendar.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void savedProfileGoesToTheServerAndShowsWhenReopened() {
        logInThroughTheApp("asha@example.com", "asha-secret");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        type(screen, R.id.nameEt, "Asha R");
        type(screen, R.id.addressEt, "14 Lake View Road");
        type(screen, R.id.pincodeEt, "560001");
        pickBirthDate(screen, 1992, Calendar.JUNE, 15);
        select(screen, R.id.genderSpinn, "Female");
        select(screen, R.id.bloodGroupSpinn, "B+");
        select(screen, R.id.countrySpinn, "India");
        select(screen, R.id.stateSpinn, "Karnataka");
        // Only Karnataka's cities are offered, not those of the state shown before.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.citySpinn)).getCount());
        select(screen, R.id.citySpinn, "Bengaluru");
        screen.findViewById(R.id.save).performClick();
        settle();

        assertEquals(screen.getString(R.string.profileUpdated), latestToast());
        assertTrue(screen.isFinishing());
        JsonObject user = AccountState.user(server, "asha@example.com");
        assertEquals("Asha R", user.get("userName").getAsString());
        // The server keeps day/month/year without zero padding and with a midnight time;
        // Calendar.JUNE, which is 5, is stored as month 6.
        assertEquals("15/6/1992 00:00", user.get("dob").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        assertEquals("B+", user.get("bloodGroup").getAsString());
        assertEquals("Karnataka", user.get("stateName").getAsString());
        assertEquals("Bengaluru", user.get("cityName").getAsString());

        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        assertEquals("Asha R", text(again, R.id.nameEt));
        assertEquals("14 Lake View Road", text(again, R.id.addressEt));
        // The editor shows the date without the time part.
        assertEquals("15/6/1992", text(again, R.id.dobEt));
        assertEquals("Female", selected(again, R.id.genderSpinn));
        assertEquals("B+", selected(again, R.id.bloodGroupSpinn));
        assertEquals("Karnataka", selected(again, R.id.stateSpinn));
        assertEquals("Bengaluru", selected(again, R.id.citySpinn));
    }

    @Test
    public void birthDateUnderEighteenYearsIsRefused() {
        logInThroughTheApp("asha@example.com", "asha-secret");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        // Counts ten years back from the current day, so the test does not depend on when it runs.
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        pickBirthDate(screen, tenYearsAgo.get(Calendar.YEAR), tenYearsAgo.get(Calendar.MONTH),
                tenYearsAgo.get(Calendar.DAY_OF_MONTH));

        assertEquals(screen.getString(R.string.tenyrsDate), latestToast());
        // The refused date is not written in; the field keeps the value it held before the pick.
        assertEquals("1990-04-12", text(screen, R.id.dobEt));
    }

    /** A name in Tamil letters reaches the server as typed, not as question marks. */
    @Test
    public void tamilNameReachesTheServerAsTyped() {
        logInThroughTheApp("asha@example.com", "asha-secret");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        settle();
        // The Unicode escapes give a name outside ASCII, which a wrong character set on the way
        // would turn into question marks.
        type(screen, R.id.nameEt, "\u0b86\u0bb7\u0bbe");
        screen.findViewById(R.id.save).performClick();
        settle();

        assertEquals("\u0b86\u0bb7\u0bbe", AccountState.user(server, "asha@example.com").get("userName").getAsString());
    }
}
