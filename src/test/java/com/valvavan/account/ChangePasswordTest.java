/*
 * Drives the change-password screen the way a logged-in user reaches it, and checks both outcomes.
 * openChangePassword logs in through the app, builds the dashboard, clicks drawer row 6, and
 * starts EditPhoneActivity from the intent the dashboard fired, so the screen gets whatever extras
 * the dashboard puts there. The success test checks the new value on the fake server and in the
 * profile stored on the device. The failure test checks that the form stays locked.
 */
package com.valvavan.account;

import android.content.Intent;
import android.widget.ListView;

import com.valvavan.R;
import com.valvavan.server.AccountState;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.EditPhoneActivity;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password (EditPhoneActivity mode 2, ChangePasswordTask). */
public class ChangePasswordTest extends AccountTestBase {

    /** EditPhoneActivity as the dashboard drawer's change-password entry opens it, after a login. */
    static EditPhoneActivity openChangePassword() {
        logInThroughTheApp("asha@example.com", "asha-secret");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ListView) dashboard.findViewById(R.id.left_drawer)).performItemClick(null, 6, 6);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(EditPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void newPasswordIsSavedOnTheServerAndOnTheDevice() {
        EditPhoneActivity screen = openChangePassword();
        type(screen, R.id.oldPasswordEt, "asha-secret");
        type(screen, R.id.newpasswordEt, "lake-view-14");
        type(screen, R.id.confirmPasswordEt, "lake-view-14");
        assertTrue(screen.findViewById(R.id.saveBtn).isEnabled());
        screen.findViewById(R.id.saveBtn).performClick();
        // settle lets the change request and its reply run before the checks; without it the toast
        // and the finish would not have happened yet.
        settle();

        assertEquals(screen.getString(R.string.passwordChanged), latestToast());
        assertTrue(screen.isFinishing());
        assertEquals("lake-view-14", AccountState.user(server, "asha@example.com").get("password").getAsString());
        assertEquals("lake-view-14", UiHelper.loadUserProfile(context()).getPassword());
    }

    @Test
    public void wrongOldPasswordKeepsTheNewPasswordLocked() {
        EditPhoneActivity screen = openChangePassword();
        // There is no save click: the error text and the disabled fields follow from typing a
        // wrong old password alone.
        type(screen, R.id.oldPasswordEt, "asha-secret-2");

        assertEquals(screen.getString(R.string.wrongOldPwd), text(screen, R.id.oldInfoView));
        assertFalse(screen.findViewById(R.id.newpasswordEt).isEnabled());
        assertFalse(screen.findViewById(R.id.saveBtn).isEnabled());
    }
}
