/*
 * Covers the checks in the greetings flow: refusing a blank message, sending an own picture
 * instead of a card, making an unverified user verify before sending, behaviour without a network,
 * and surviving a screen rebuild. Each test logs in as user 2, drives the pages through helpers
 * from GreetingsTestBase, and reads what was sent from the server state through GreetingsState.
 */
package com.valvavan.greetings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvavan.R;
import com.valvavan.server.GreetingsState;
import com.valvavan.ui.activity.UserProfileActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.fragment.ComposeGreetingFragment;
import com.valvavan.ui.fragment.GreetingImagesFragment;
import com.valvavan.ui.fragment.GreetingTextFragment;
import com.valvavan.ui.fragment.MyGreetingFragment;
import com.valvavan.ui.util.UiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the greetings jobs rest on. */
public class GreetingsChecksTest extends GreetingsTestBase {

    @Test
    public void anEmptyMessageIsRefused() {
        logIn(2, true, "seed-token-user-2");
        ComposeGreetingFragment compose = openCompose(0, 1);
        ((EditText) compose.getView().findViewById(R.id.selectedET)).setText("   ");
        tap(compose, R.id.createBtn);

        assertEquals(app.getString(R.string.enter_msg), ShadowToast.getTextOfLatestToast());
        // shown returns null when no such page is displayed, so the flow stayed on the compose
        // page.
        assertNull(shown(MyGreetingFragment.class));
    }

    @Test
    public void anOwnPictureInsteadOfACardIsSentWithoutACardId() throws Exception {
        logIn(2, true, "seed-token-user-2");
        openGreetings();
        activity.findViewById(R.id.sendWishes).performClick();
        settle();
        tap(shown(GreetingImagesFragment.class), R.id.addButton);
        // Choosing a gallery image from the card list stands in for a template card.
        pickFromGallery(photoFile("own-card.png", Color.GREEN));

        GreetingTextFragment messages = shown(GreetingTextFragment.class);
        // An id of -1 marks the selected template as the user's own picture rather than a server
        // card.
        assertEquals(Integer.valueOf(-1), messages.getSelectedTemplate().getId());
        row(messages, 0).findViewById(R.id.greetingMsg).performClick();
        settle();
        ComposeGreetingFragment compose = shown(ComposeGreetingFragment.class);
        assertTrue(((ImageView) compose.getView().findViewById(R.id.selectedCard)).getDrawable() instanceof BitmapDrawable);
        tap(compose, R.id.createBtn);
        tapSave(shown(MyGreetingFragment.class));

        JsonObject wish = GreetingsState.userWishes(server).get(0).getAsJsonObject();
        // With an own picture, the saved wish omits templateImageId entirely; templateTextId is
        // still the first message's id, 1.
        assertFalse(wish.has("templateImageId"));
        assertEquals(1, wish.get("templateTextId").getAsInt());
    }

    @Test
    public void anUnverifiedPhoneIsVerifiedBeforeTheGreetingIsSent() throws Exception {
        // The flag passed as false here is the one the test later turns true with
        // setPhoneVerified.
        logIn(2, false, "seed-token-user-2");
        ComposeGreetingFragment compose = openCompose(0, 0);
        tap(compose, R.id.createBtn);
        tapSave(shown(MyGreetingFragment.class));

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserProfileActivity.class.getName(), login.intent.getComponent().getClassName());
        // Request code 11 is how the result below is sent back to this flow.
        assertEquals(11, login.requestCode);
        assertEquals(1, login.intent.getIntExtra("Login", 0));
        // The default of true means this passes only if SkipBtn was explicitly set to false.
        assertFalse(login.intent.getBooleanExtra("SkipBtn", true));
        assertTrue(app.getSharedPreferences("user_preference", Context.MODE_PRIVATE).getBoolean("loginFree", false));
        // Nothing is sent to the server until the phone is verified.
        assertEquals(0, GreetingsState.userWishes(server).size());

        // The login screen verifies the phone and reports success.
        UserProfile profile = UiHelper.loadUserProfile(app);
        profile.setPhoneVerified(true);
        UiHelper.saveUserProfile(profile, app);
        // Answering the same intent with RESULT_OK resumes the pending save, which then sends the
        // wish exactly once.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, GreetingsState.userWishes(server).size());
    }

    @Test
    public void offlineNothingLoads() {
        logIn(2, true, "seed-token-user-2");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(network).setActiveNetworkInfo(null);
        openGreetings();
        assertEquals(app.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        // Nothing loads while offline, so the card title stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.imageTitle)).getText().toString());

        activity.findViewById(R.id.sendWishes).performClick();
        settle();
        GreetingImagesFragment cards = shown(GreetingImagesFragment.class);
        assertEquals(0, rowCount(cards));
        assertEquals(app.getString(R.string.no_greetings),
                ((TextView) cards.getView().findViewById(R.id.messageView)).getText().toString());
    }

    @Test
    public void aGreetingIsSavedOnceOnlineAfterOpeningOffline() throws Exception {
        logIn(2, true, "seed-token-user-2");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected NetworkInfo is kept before going offline so it can be restored afterwards.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        openGreetings();
        // The connection comes back after the screen opened offline, so the card and message lists
        // must load when their pages open.
        shadowOf(network).setActiveNetworkInfo(connected);

        activity.findViewById(R.id.sendWishes).performClick();
        settle();
        row(shown(GreetingImagesFragment.class), 0).findViewById(R.id.imageView).performClick();
        settle();
        row(shown(GreetingTextFragment.class), 0).findViewById(R.id.greetingMsg).performClick();
        settle();
        tap(shown(ComposeGreetingFragment.class), R.id.createBtn);
        tapSave(shown(MyGreetingFragment.class));

        // Exactly one wish is saved, not one per attempt.
        assertEquals(1, GreetingsState.userWishes(server).size());
    }

    @Test
    public void createOnAComposePageTheSystemRecreatedDoesNotCrash() {
        logIn(2, true, "seed-token-user-2");
        openCompose(0, 1);
        // e.g. a rotation: the system rebuilds the screen and its pages
        activity = screen.recreate().get();
        settle();
        tap(shown(ComposeGreetingFragment.class), R.id.createBtn);

        // The test passes if tapping create on the rebuilt page throws nothing and a compose page
        // is still shown.
        assertNotNull(shown(ComposeGreetingFragment.class));
    }
}
