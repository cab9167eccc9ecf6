/*
 * Logs in with an account the fake server binds to another device and starts the splash screen. It
 * then checks that the sync ends in a forced sign-out, with the stored user and auth code cleared.
 */
package com.valvavan.account;

import com.valvavan.R;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server refuses this device's IMEI during the splash sync, and the app logs out. */
public class ForcedLogoutTest extends AccountTestBase {

    @Test
    public void refusedDeviceClearsTheAppData() {
        // Asha's account is bound to her own phone (IMEI 350000000000011), not to this device.
        logIn(1, "asha@example.com", "9876543210", "asha-secret", null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();

        assertEquals(context().getString(R.string.sign_out), latestToast());
        assertTrue(splash.isFinishing());
        // A user id of 0 is what the loaded profile holds once no user is saved.
        assertEquals(0, UiHelper.loadUserProfile(context()).getUserId().intValue());
        // Read with a null default, so a removed key shows as null.
        assertNull(UiHelper.getStringPref(context(), "authCode", "user_preference", null));
    }
}
