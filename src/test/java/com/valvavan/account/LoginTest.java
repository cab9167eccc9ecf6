/*
 * Opens the login form from the start screen and checks three cases. A registered e-mail and
 * password reach SplashActivity and save the profile on the device. A bad e-mail is caught on the
 * form and nothing is sent. A wrong password or an unknown e-mail leaves the form and the saved
 * profile untouched.
 */
package com.valvavan.account;

import android.view.View;

import com.valvavan.R;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Log in from the start screen's Login button. */
public class LoginTest extends AccountTestBase {

    @Test
    public void registeredEmailLogsInAndOpensSplash() {
        UserProfileActivity screen = openFromStart(R.id.loginBtn);
        type(screen, R.id.emailEt, "asha@example.com");
        type(screen, R.id.passwordEt, "asha-secret");
        screen.findViewById(R.id.login).performClick();
        settle();

        assertEquals(SplashActivity.class.getName(), nextScreen(screen));
        UserProfile saved = UiHelper.loadUserProfile(context());
        assertEquals(1, saved.getUserId().intValue());
        assertEquals("9876543210", saved.getPhoneNumber());
        assertEquals("asha-secret", saved.getPassword());
    }

    @Test
    public void emptyOrMalformedEmailShowsTheErrorAndSendsNothing() {
        UserProfileActivity screen = openFromStart(R.id.loginBtn);
        type(screen, R.id.emailEt, "");
        screen.findViewById(R.id.login).performClick();
        // There is no settle before this check: the empty-field message is set during the click
        // itself.
        assertEquals(screen.getString(R.string.emailReq), text(screen, R.id.emailInfoView));

        type(screen, R.id.emailEt, "asha.example.com");
        screen.findViewById(R.id.login).performClick();
        settle();
        assertEquals(screen.getString(R.string.invalidEmail), text(screen, R.id.emailInfoView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emailInfoView).getVisibility());
        // A null next screen means no activity was started, so the malformed address led nowhere.
        assertNull(nextScreen(screen));
    }

    @Test
    public void wrongPasswordOrUnknownEmailIsRefusedAndStaysOnTheLoginForm() {
        UserProfileActivity screen = openFromStart(R.id.loginBtn);
        type(screen, R.id.emailEt, "asha@example.com");
        type(screen, R.id.passwordEt, "not-her-secret");
        screen.findViewById(R.id.login).performClick();
        settle();
        type(screen, R.id.emailEt, "nobody@example.com");
        screen.findViewById(R.id.login).performClick();
        settle();

        assertNull(nextScreen(screen));
        // A user id of 0 means neither refused attempt saved a profile.
        assertEquals(0, UiHelper.loadUserProfile(context()).getUserId().intValue());
        // The button still says login, not verify, so the form never moved to a code step.
        assertEquals(screen.getString(R.string.login), text(screen, R.id.login));
    }
}
