/*
 * Drives donor registration from the donor search screen's menu and confirms it with a later
 * search. openForm starts F2SRegistration from the menu intent and settles so its lists are
 * loaded. fillForm fills every field, can skip the birth date, and ticks the contact box. Tests
 * cover a registration that a search then finds, the password and checkbox checks on the form, a
 * user id the service already has, and a service fault shown as a connection error. successShown
 * judges success by the title of the latest alert dialog.
 */
package com.valvavan.blood;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvavan.R;
import com.valvavan.f2s.ui.activity.F2SDonorsDetailsActivity;
import com.valvavan.f2s.ui.activity.F2SDonorsMainActivity;
import com.valvavan.f2s.ui.activity.F2SRegistration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BloodRegistrationTest extends BloodTestBase {

    /** The registration form as the search screen's menu opens it, with its lists loaded. */
    private static F2SRegistration openForm(F2SDonorsMainActivity main) {
        // The menu click only records the intent; the form is built from it so it gets the extras
        // the main screen sends.
        shadowOf(main).clickMenuItem(R.id.registration);
        Intent next = shadowOf(main).getNextStartedActivity();
        F2SRegistration form = Robolectric.buildActivity(F2SRegistration.class, next).setup().get();
        settle();
        return form;
    }

    /**
     * Sets the field's text directly, without settling.
     */
    private static void type(F2SRegistration form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** A complete form for this user id; the date of birth is picked only when given. */
    private static void fillForm(F2SRegistration form, String userId, boolean pickBirthDate) {
        type(form, R.id.userIdEt, userId);
        type(form, R.id.passwordEt, "donate123");
        type(form, R.id.retypePasswordEt, "donate123");
        type(form, R.id.fullNameEt, "Priya Nair");
        type(form, R.id.mobileNoEt, "9840066666");
        type(form, R.id.emailEt, "priya@example.com");
        ((Spinner) form.findViewById(R.id.bloodGroupSpinner)).setSelection(4); // B+
        // Settled so the spinner selection is applied before the date step.
        settle();
        if (pickBirthDate) {
            form.findViewById(R.id.dobEt).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month 4 is the fifth month because DatePicker months start at 0, which is why the
            // field later shows 05.
            picker.updateDate(1990, 4, 14);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
        ((CheckBox) form.findViewById(R.id.contactCheckBox)).setChecked(true);
    }

    private static boolean successShown(F2SRegistration form) {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A null dialog or any other title counts as no success, so an earlier unrelated alert
        // cannot pass for one.
        return latest != null && form.getString(R.string.registration_success).equals(String.valueOf(shadowOf(latest).getTitle()));
    }

    /** Register as a B+ donor in Chennai (Adyar), then a B+ search there finds the new donor. */
    @Test
    public void registeredDonorIsFoundBySearch() {
        F2SDonorsMainActivity main = openDonorSearch();
        F2SRegistration form = openForm(main);
        fillForm(form, "priya", true);
        // The form writes the date as month/day/year with zero padding.
        assertEquals("05/14/1990", ((TextView) form.findViewById(R.id.dobEt)).getText().toString());

        form.findViewById(R.id.registerBtn).performClick();
        settle();

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.registration_success), shadowOf(done).getTitle().toString());
        // Pressing OK on the success dialog is what finishes the form.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(form.isFinishing());

        // Searches on the same main screen with the new donor's group, down to the Chennai
        // district and the Adyar area.
        F2SDonorsDetailsActivity details = search(main, "B+", "India", "Tamil Nadu", "Chennai", "Adyar");
        ListView donors = (ListView) details.findViewById(R.id.donorList);
        assertEquals(1, donors.getAdapter().getCount());
        // Rows are built through getView, and the name sits in the standard text1 view.
        TextView row = (TextView) donors.getAdapter().getView(0, null, donors).findViewById(android.R.id.text1);
        assertEquals("Priya Nair", row.getText().toString());
    }

    /** Short password, mismatch and the unticked box each stop the form before any request. */
    @Test
    public void formChecksStopRegistration() {
        F2SRegistration form = openForm(openDonorSearch());
        fillForm(form, "priya", true);
        EditText password = (EditText) form.findViewById(R.id.passwordEt);
        EditText retype = (EditText) form.findViewById(R.id.retypePasswordEt);

        password.setText("short");
        form.findViewById(R.id.registerBtn).performClick();
        // There is no settle: the length error is set on the field during the click.
        assertEquals(form.getString(R.string.pwdMinLength), String.valueOf(password.getError()));

        password.setText("donate123");
        retype.setText("donate124");
        form.findViewById(R.id.registerBtn).performClick();
        // The earlier error is cleared once the password is long enough, so each check reports
        // only its own field.
        assertNull(password.getError());
        assertEquals(form.getString(R.string.pwdMismatch), String.valueOf(retype.getError()));

        retype.setText("donate123");
        ((CheckBox) form.findViewById(R.id.contactCheckBox)).setChecked(false);
        form.findViewById(R.id.registerBtn).performClick();
        settle();
        // The unticked box is reported by a toast, not by a field error.
        assertEquals(form.getString(R.string.check_the_box), ShadowToast.getTextOfLatestToast());
        assertFalse(successShown(form));
    }

    /** A user id the service already has is refused by chkUsername. */
    @Test
    public void takenUserIdIsRefused() {
        F2SRegistration form = openForm(openDonorSearch());
        // A user id the fake service already holds, in an otherwise valid form.
        fillForm(form, "ravi", true);

        form.findViewById(R.id.registerBtn).performClick();
        settle();

        assertEquals(form.getString(R.string.user_name_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(successShown(form));
    }

    /** Without a date of birth the service answers RegisterDonor with a soap:Fault: a connection error. */
    @Test
    public void soapFaultShowsConnectionError() {
        F2SDonorsMainActivity main = openDonorSearch();
        F2SRegistration form = openForm(main);
        // Only the birth date is left empty, so the fault comes from the missing date.
        fillForm(form, "priya", false);

        form.findViewById(R.id.registerBtn).performClick();
        settle();

        assertEquals(form.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertFalse(successShown(form));
        // The failed registration leaves no B+ donor in the state, so the search lists none.
        F2SDonorsDetailsActivity details = search(main, "B+", "India", "Tamil Nadu");
        assertEquals(0, ((ListView) details.findViewById(R.id.donorList)).getAdapter().getCount());
    }
}
