/*
 * Drives EditPhoneActivity in its phone-change mode (extra "ChangePhonePassword" set to 1) under
 * Robolectric, against the test server from AccountTestBase. requestCodeForNewNumber logs in
 * through the app, opens the screen, checks that the stored number is prefilled, types NEW_PHONE
 * and taps save, which should make the server send an SMS code. The next two tests type that code,
 * read back with server.lastCode, or a corrupted copy of it. Each of those tests checks both the
 * server's account record and the profile saved on the device, so the number must change in both
 * places or in neither.
 */
package com.valvavan.account;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.valvavan.R;
import com.valvavan.server.AccountState;
import com.valvavan.ui.activity.EditPhoneActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the phone number (the drawer's Change Phone Number entry, EditPhoneActivity mode 1). */
public class ChangePhoneTest extends AccountTestBase {

    /**
     * A ten-digit number unlike the logged-in one, so the asserts can tell the new number from the
     * old one.
     */
    static final String NEW_PHONE = "9123400001";

    /** EditPhoneActivity as DashboardActivity.openEditPhone(1) starts it, with a new number sent. */
    static EditPhoneActivity requestCodeForNewNumber() {
        logInThroughTheApp("asha@example.com", "asha-secret");
        Intent intent = new Intent(context(), EditPhoneActivity.class).putExtra("ChangePhonePassword", 1);
        EditPhoneActivity screen = Robolectric.buildActivity(EditPhoneActivity.class, intent).setup().get();
        // settle runs pending work so the profile has reached the fields before the prefill check.
        settle();
        assertEquals("9876543210", text(screen, R.id.mobileEt));
        type(screen, R.id.mobileEt, NEW_PHONE);
        screen.findViewById(R.id.saveBtn).performClick();
        settle();
        return screen;
    }

    @Test
    public void codeSentBySmsVerifiesTheNewNumber() {
        EditPhoneActivity screen = requestCodeForNewNumber();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verificationLayout).getVisibility());
        assertEquals(screen.getString(R.string.verify), text(screen, R.id.saveBtn));

        // lastCode returns the code the server sent to the new number. Typing it into the field
        // that the first save revealed, and tapping the same button (now labelled verify),
        // completes the change.
        type(screen, R.id.smslVerificationCodeEt, server.lastCode(NEW_PHONE));
        screen.findViewById(R.id.saveBtn).performClick();
        settle();

        assertEquals(screen.getString(R.string.phoneNoChanged), latestToast());
        assertTrue(screen.isFinishing());
        assertEquals(NEW_PHONE, AccountState.user(server, "asha@example.com").get("phoneNumber").getAsString());
        assertEquals(NEW_PHONE, UiHelper.loadUserProfile(context()).getPhoneNumber());
    }

    @Test
    public void wrongCodeKeepsTheOldNumber() {
        EditPhoneActivity screen = requestCodeForNewNumber();
        // Appending a digit makes the typed code longer than the one sent, so it cannot match.
        type(screen, R.id.smslVerificationCodeEt, server.lastCode(NEW_PHONE) + "9");
        screen.findViewById(R.id.saveBtn).performClick();
        settle();

        assertEquals(screen.getString(R.string.pwdVerificationFailed), latestToast());
        assertFalse(screen.isFinishing());
        assertEquals("9876543210", AccountState.user(server, "asha@example.com").get("phoneNumber").getAsString());
        assertEquals("9876543210", UiHelper.loadUserProfile(context()).getPhoneNumber());
    }

    @Test
    public void theUsersCountryIsSelected() {
        // Logged in, with no countries stored yet.
        UserProfile profile = logIn(1, "asha@example.com", "9876543210", "asha-secret", null);
        // The country code is saved into the profile before the activity is built, so setup
        // already sees it. The spinner should then select the entry whose label starts with that
        // code.
        profile.setCountryCode("LK");
        UiHelper.saveUserProfile(profile, context());
        Intent intent = new Intent(context(), EditPhoneActivity.class).putExtra("ChangePhonePassword", 1);
        EditPhoneActivity screen = Robolectric.buildActivity(EditPhoneActivity.class, intent).setup().get();
        settle();

        assertEquals("LK Sri Lanka", ((Spinner) screen.findViewById(R.id.countrySpinner)).getSelectedItem());
        assertEquals("LK", screen.getUserProfile().getCountryCode());
    }

    @Test
    public void aNumberWithAnotherCountrysPrefixIsSplitIntoBoth() {
        // The number is stored with a leading +94. The screen should put that prefix in the
        // country-code field and the rest in the mobile field.
        logIn(1, "asha@example.com", "+94771234567", "asha-secret", null);
        Intent intent = new Intent(context(), EditPhoneActivity.class).putExtra("ChangePhonePassword", 1);
        EditPhoneActivity screen = Robolectric.buildActivity(EditPhoneActivity.class, intent).setup().get();
        settle();

        assertEquals("+94", text(screen, R.id.mobileCountryCodeEt));
        assertEquals("771234567", text(screen, R.id.mobileEt));
    }
}
