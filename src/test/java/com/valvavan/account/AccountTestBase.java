/*
 * Shared helpers for account tests built on AppTestBase. They open LoginActivity, click its
 * buttons and follow the started intent to UserProfileActivity, type into fields, and read views,
 * toasts and the next started screen. logIn stores a profile and auth code directly, while
 * logInThroughTheApp goes through the real login form. deliverSms broadcasts an incoming text to
 * the app's receivers.
 */
package com.valvavan.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valvavan.AppTestBase;
import com.valvavan.device.Device;
import com.valvavan.R;
import com.valvavan.ui.activity.LoginActivity;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.robolectric.Shadows.shadowOf;

/** The account tests' common steps: the start screen's buttons, typing, a logged-in user. */
abstract class AccountTestBase extends AppTestBase {

    /** The profile screen as LoginActivity opens it from its Login (R.id.loginBtn) or Sign-up button. */
    static UserProfileActivity openFromStart(int buttonId) {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        start.findViewById(buttonId).performClick();
        // The profile screen is built from the intent LoginActivity started, so it receives
        // whatever extras that intent carries.
        Intent next = shadowOf(start).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(UserProfileActivity.class, next).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The class name of the next app screen the activity started (system screens skipped), or null. */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each call takes the next intent off the queue; intents with no component, such as
        // implicit system ones, are skipped.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the start screen's Login button, as LoginTest does; the app keeps the profile. */
    static void logInThroughTheApp(String email, String password) {
        UserProfileActivity screen = openFromStart(R.id.loginBtn);
        type(screen, R.id.emailEt, email);
        type(screen, R.id.passwordEt, password);
        screen.findViewById(R.id.login).performClick();
        // Lets the login request and its callbacks finish before the caller checks the outcome.
        settle();
    }

    /** Keeps the user as the app keeps a logged-in one: the profile and the auth code. */
    static UserProfile logIn(int userId, String email, String phone, String password, String authCode) {
        UserProfile profile = new UserProfile();
        profile.setUserId(userId);
        profile.setEmailId(email);
        profile.setPhoneNumber(phone);
        profile.setPassword(password);
        // Every user made this way gets this country code and both verified flags.
        profile.setCountryCode("IN");
        profile.setEmailVerified(true);
        profile.setPhoneVerified(true);
        UiHelper.saveUserProfile(profile, context());
        // With a null authCode nothing is stored, which models a user who has a profile but no
        // auth code.
        if (authCode != null) {
            UiHelper.putStringPref(context(), "authCode", authCode, "user_preference");
        }
        return profile;
    }

    /**
     * The device receives a text message, as the phone network hands one to the app: an
     * SMS_RECEIVED broadcast carrying one SMS-DELIVER PDU (7-bit text, alphanumeric sender).
     */
    static void deliverSms(String sender, String body) throws Exception {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {Device.pdu(sender, body)});
        // The format extra tells the receiver how to parse the PDUs.
        sms.putExtra("format", "3gpp");
        context().sendBroadcast(sms);
        // Lets the app's receivers, and any work they start, run before the caller checks the
        // result.
        settle();
    }
}
