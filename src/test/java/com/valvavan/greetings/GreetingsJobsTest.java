/*
 * Walks the main greetings flow as user 2: pick a card and a language-filtered message, compose
 * with gallery and camera photos and a signature, save to the server, then share. Each page leads
 * to the next, ComposeGreetingFragment to MyGreetingFragment and so on, and page lookups come from
 * GreetingsTestBase. External activities such as the camera and the signature pad are answered by
 * hand with receiveResult, using the intent the app started.
 */
package com.valvavan.greetings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvavan.R;
import com.valvavan.server.GreetingsState;
import com.valvavan.ui.activity.SignatureActivity;
import com.valvavan.ui.fragment.ComposeGreetingFragment;
import com.valvavan.ui.fragment.GreetingImagesFragment;
import com.valvavan.ui.fragment.GreetingTextFragment;
import com.valvavan.ui.fragment.MyGreetingFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The greetings jobs, one test each: pick, compose, save and send, share. */
public class GreetingsJobsTest extends GreetingsTestBase {

    @Before
    public void loggedIn() {
        logIn(2, true, "seed-token-user-2");
    }

    @Test
    public void picksACardAndAMessageByLanguage() {
        openGreetings();
        // The greetings screen opens on the card title delivered by the server.
        assertEquals("Thiruvalluvar", ((TextView) activity.findViewById(R.id.imageTitle)).getText().toString());

        activity.findViewById(R.id.sendWishes).performClick();
        settle();
        GreetingImagesFragment cards = shown(GreetingImagesFragment.class);
        assertEquals(3, rowCount(cards));
        // Tapping the second of the three cards selects template 2 and moves on to the message
        // list.
        row(cards, 1).findViewById(R.id.imageView).performClick();
        settle();

        GreetingTextFragment messages = shown(GreetingTextFragment.class);
        assertEquals(Integer.valueOf(2), messages.getSelectedTemplate().getId());
        assertEquals(4, rowCount(messages));
        Toolbar toolbar = (Toolbar) messages.getView().findViewById(R.id.toolbar);
        Spinner languages = (Spinner) toolbar.getMenu().findItem(R.id.language_spinner).getActionView();
        assertEquals("Tamil", languages.getItemAtPosition(2));
        // Choosing the third spinner entry, Tamil, narrows the four messages to one.
        languages.setSelection(2);
        settle();
        assertEquals(1, rowCount(messages));

        row(messages, 0).findViewById(R.id.greetingMsg).performClick();
        settle();
        ComposeGreetingFragment compose = shown(ComposeGreetingFragment.class);
        // The chosen message's text is put in the editable field on the compose page.
        assertEquals("இனிய பொங்கல் நல்வாழ்த்துகள்!", text(compose, R.id.selectedET));
    }

    @Test
    public void composesWithPhotosAndASignature() throws Exception {
        // Uses the second card and the first message.
        ComposeGreetingFragment compose = openCompose(1, 0);
        tap(compose, R.id.addPhotoLbl);
        pickFromGallery(photoFile("gallery.png", Color.RED));
        // A picked photo shows its close button, and closing it brings back the add-photo label.
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.closeBtn).getVisibility());
        tap(compose, R.id.closeBtn);
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.addPhotoLbl).getVisibility());

        // The camera writes its photo where the app asked it to.
        tap(compose, R.id.userPhoto);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.findViewById(R.id.cameraLay).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must point under "pictures", because the test writes the photo into the
        // external pictures folder under the Uri's last segment.
        assertEquals("pictures", output.getPathSegments().get(0));
        File shot = photoFile("camera.png", Color.BLUE);
        // The rename stands in for the camera writing its file, so the app has to read the photo
        // from the location it chose.
        assertTrue(shot.renameTo(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment())));
        // The result carries no data intent, so the app must not depend on one.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        assertEquals(View.GONE, compose.getView().findViewById(R.id.addPhotoLbl).getVisibility());

        tap(compose, R.id.signature);
        signWith(shadowOf(activity).getNextStartedActivityForResult());
        // The signature's close button only appears once a signature image has come back.
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.signCloseBtn).getVisibility());

        ((EditText) compose.getView().findViewById(R.id.nameET)).setText("Karthik");
        ((EditText) compose.getView().findViewById(R.id.ownET)).setText("See you at home");
        tap(compose, R.id.createBtn);

        MyGreetingFragment mine = shown(MyGreetingFragment.class);
        // The preview shows the message text, the name, the own message in the address field, the
        // camera photo and the signature.
        assertEquals("Many happy returns of the day!", text(mine, R.id.message));
        assertEquals("Karthik", text(mine, R.id.nameTv));
        assertEquals("See you at home", text(mine, R.id.addressTv));
        assertTrue(((ImageView) mine.getView().findViewById(R.id.userPhoto)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.signature).getVisibility());
    }

    @Test
    public void savesAndSendsTheGreeting() throws Exception {
        // Uses the second card and first message with a gallery photo and an own message.
        MyGreetingFragment mine = composeWithPhoto();
        tapSave(mine);

        JsonArray wishes = GreetingsState.userWishes(server);
        assertEquals(1, wishes.size());
        JsonObject wish = wishes.get(0).getAsJsonObject();
        assertEquals(2, wish.get("userId").getAsInt());
        assertEquals(1, wish.get("personId").getAsInt());
        // The card chosen at index 1 is saved as template image 2, and message index 0 as template
        // text 1.
        assertEquals(2, wish.get("templateImageId").getAsInt());
        assertEquals(1, wish.get("templateTextId").getAsInt());
        assertEquals("See you at home", wish.get("userRemarks").getAsString());
        // Both the rendered greeting and the user's photo are sent as non-empty strings.
        assertFalse(wish.get("image").getAsString().isEmpty());
        assertFalse(wish.get("userImage").getAsString().isEmpty());
        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // After a successful save, the same button turns into the share action.
        assertEquals(app.getString(R.string.share), buttonText(mine, R.id.saveUploadBtn));
    }

    @Test
    public void sharesTheSavedGreetingAsAJpeg() throws Exception {
        MyGreetingFragment mine = composeWithPhoto();
        tapSave(mine);
        tap(mine, R.id.saveUploadBtn);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is wrapped inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(app.getString(R.string.common_share) + "\n " + app.getString(R.string.useText) + " "
                + app.getString(R.string.downloadlink), send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared stream Uri is turned back into a file so its bytes can be checked.
        File jpeg = MediaStoreStandIn.fileOf((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        FileInputStream in = new FileInputStream(jpeg);
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the file really is
        // JPEG-encoded and not only labelled image/jpeg.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
    }

    /** The Diwali card and the first message, with a name, an own message and a gallery photo. */
    private MyGreetingFragment composeWithPhoto() throws Exception {
        ComposeGreetingFragment compose = openCompose(1, 0);
        tap(compose, R.id.addPhotoLbl);
        pickFromGallery(photoFile("gallery.png", Color.RED));
        ((EditText) compose.getView().findViewById(R.id.ownET)).setText("See you at home");
        tap(compose, R.id.createBtn);
        return shown(MyGreetingFragment.class);
    }

    /** The user draws a stroke on the signature screen, taps Save, and the result goes back. */
    private void signWith(ShadowActivity.IntentForResult started) {
        assertEquals(SignatureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 120 is what routes the result back to the signature slot.
        assertEquals(120, started.requestCode);
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, started.intent).setup().get();
        settle();
        // The pad is the first child of the signature screen's root layout, and Save is the second
        // child of its second child; changing that layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) signature.findViewById(android.R.id.content)).getChildAt(0);
        View pad = root.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Down, move and up at three different points draw one stroke, so Save has something to
        // export.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 20, 0));
        Button save = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        // The label check confirms the right button was found before it is clicked.
        assertEquals(app.getString(R.string.save), save.getText().toString());
        save.performClick();
        assertTrue(signature.isFinishing());
        Intent result = shadowOf(signature).getResultIntent();
        assertNotNull(result.getByteArrayExtra("byteArray"));
        // The signature screen's own result code and data are passed to the greetings activity
        // against the original request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(signature).getResultCode(), result);
        settle();
    }

    private static String text(android.app.Fragment fragment, int id) {
        // Throws ClassCastException if the id belongs to something other than a TextView.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
