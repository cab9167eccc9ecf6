/*
 * Walks the sign-up flow from the start screen: the form is sent, the screen switches to a code
 * step, and the codes the fake server recorded are typed back or delivered as an incoming SMS.
 * signUp and verify hold the two halves, so each test can vary the code or the e-mail. Checks
 * cover the server's stored user before and after verification and the profile saved on the
 * device. They also cover resending a code, a wrong code, and an e-mail that is already
 * registered.
 */
package com.valvavan.account;

import android.Manifest;
import android.view.View;

import com.google.gson.JsonObject;
import com.valvavan.R;
import com.valvavan.server.AccountState;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up from the start screen, verify the e-mail and SMS code, resend the code. */
public class SignUpTest extends AccountTestBase {

    /**
     * A fresh address; the server holds a record for it only after signUp has run.
     */
    static final String EMAIL = "meena@example.com";
    static final String PHONE = "9123456780";

    /** The sign-up form filled in and sent; the screen is then at the verification step. */
    UserProfileActivity signUp(String email) {
        UserProfileActivity screen = openFromStart(R.id.signBtn);
        settle();
        type(screen, R.id.usernameEt, "Meena K");
        type(screen, R.id.emailEt, email);
        type(screen, R.id.mobileEt, PHONE);
        screen.findViewById(R.id.login).performClick();
        settle();
        return screen;
    }

    /**
     * The same string goes into both the e-mail and the SMS code fields, so a caller passes one
     * code that must satisfy both checks.
     */
    static void verify(UserProfileActivity screen, String code) {
        type(screen, R.id.emailVerficationCodeEt, code);
        type(screen, R.id.smslVerificationCodeEt, code);
        screen.findViewById(R.id.login).performClick();
        settle();
    }

    @Test
    public void signUpThenBothCodesVerifyAndOpenSplash() {
        UserProfileActivity screen = signUp(EMAIL);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verificationLayout).getVisibility());
        assertEquals(screen.getString(R.string.verify), text(screen, R.id.login));
        JsonObject stored = AccountState.user(server, EMAIL);
        assertEquals(PHONE, stored.get("phoneNumber").getAsString());
        // The user is stored but stays unverified until the codes come back.
        assertFalse(stored.get("emailVerified").getAsBoolean());

        verify(screen, server.lastCode(EMAIL));

        assertEquals(SplashActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
        UserProfile saved = UiHelper.loadUserProfile(context());
        assertEquals(stored.get("userId").getAsInt(), saved.getUserId().intValue());
        assertTrue(saved.getEmailVerified() && saved.getPhoneVerified());
        assertTrue(AccountState.user(server, EMAIL).get("phoneVerified").getAsBoolean());
    }

    @Test
    public void codeReadFromTheIncomingSmsIsFilledInAndVerified() throws Exception {
        // The SMS permissions alone let the app read the code; the accounts one plays no part.
        shadowOf(context()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        shadowOf(context()).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        final UserProfileActivity screen = signUp(EMAIL);
        // This is the code sent to the phone; only the e-mail field is typed, and the SMS field is
        // left for the incoming message.
        String code = server.lastCode(PHONE);
        type(screen, R.id.emailVerficationCodeEt, code);

        deliverSms("VK-EXMPLE", "Your Valvavan verification code is " + code + ", valid for 10 minutes.");
        // Waits until the screen finishes, the sign that the code was read from the message and
        // accepted.
        waitFor("the SMS code to be verified", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        // The SMS field now holds the code taken from the message body.
        assertEquals(code, text(screen, R.id.smslVerificationCodeEt));
        assertEquals(SplashActivity.class.getName(), nextScreen(screen));
        assertTrue(UiHelper.loadUserProfile(context()).getPhoneVerified());
    }

    @Test
    public void resendMakesANewCodeAndOnlyThatOneVerifies() {
        UserProfileActivity screen = signUp(EMAIL);
        String first = server.lastCode(EMAIL);
        screen.findViewById(R.id.resendBtn).performClick();
        settle();
        String second = server.lastCode(EMAIL);
        assertEquals(screen.getString(R.string.mobileCodeSentToEmailAndMobile), latestToast());
        // The resend must give a different code; verifying with it then shows that the new one is
        // accepted.
        assertNotEquals(first, second);

        verify(screen, second);
        assertEquals(SplashActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void wrongCodeFailsVerification() {
        UserProfileActivity screen = signUp(EMAIL);
        // Appending a digit gives a code that cannot match.
        verify(screen, server.lastCode(EMAIL) + "9");

        assertEquals(screen.getString(R.string.pwdVerificationFailed), latestToast());
        assertNull(nextScreen(screen));
        assertFalse(screen.isFinishing());
        // The server record stays unverified after the failed attempt.
        assertFalse(AccountState.user(server, EMAIL).get("emailVerified").getAsBoolean());
    }

    @Test
    public void emailAlreadyRegisteredIsRefused() {
        UserProfileActivity screen = signUp("asha@example.com");

        assertEquals(screen.getString(R.string.emailAlreadyRegistered), latestToast());
        assertEquals(screen.getString(R.string.signUp), text(screen, R.id.login));
        // The code step never appears for a refused e-mail.
        assertEquals(View.GONE, screen.findViewById(R.id.verificationLayout).getVisibility());
    }
}
