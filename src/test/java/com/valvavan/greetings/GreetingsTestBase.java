/*
 * Gives the greetings tests a prepared device and helpers that drive the screens by real clicks.
 * setUpDevice runs before each test: it grants camera and storage permissions and registers
 * MediaStoreStandIn under the media store authority. logIn writes the profile and token prefs.
 * openGreetings fills the shared activity and screen fields, and shown, row, pickFromGallery and
 * tapSave all work on that activity. pickFromGallery puts a file into MediaStoreStandIn and
 * returns the Uri of its row to the app, so the app can read a real path back through query.
 */
package com.valvavan.greetings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.valvavan.AppTestBase;
import com.valvavan.R;
import com.valvavan.ui.activity.GreetingsActivity;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.fragment.ComposeGreetingFragment;
import com.valvavan.ui.fragment.GreetingImagesFragment;
import com.valvavan.ui.fragment.GreetingTextFragment;
import com.valvavan.ui.util.UiHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The greetings screens as the user reaches them: logged in as the seeded user 2 (phone verified,
 * token "seed-token-user-2"), the greetings tile opened, and a device whose gallery and media
 * store are a small provider over files.
 */
public abstract class GreetingsTestBase extends AppTestBase {

    Application app;
    GreetingsActivity activity;
    ActivityController<GreetingsActivity> screen;

    /**
     * Registering the provider runs its onCreate, which empties FILES, so row ids start again at 1
     * in every test.
     */
    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes state only and opens no screen, so it must run before openGreetings for the screen to
     * start logged in.
     */
    void logIn(int userId, boolean phoneVerified, String token) {
        UserProfile profile = new UserProfile();
        profile.setUserId(userId);
        profile.setPhoneVerified(phoneVerified);
        UiHelper.saveUserProfile(profile, app);
        UiHelper.putStringPref(app, "authCode", token, "user_preference");
    }

    /** Opens the screen the way the dashboard tile does (DashboardGridAdapter.openModuleAt). */
    GreetingsActivity openGreetings() {
        // setup() takes the activity through create, start and resume to a visible window, so the
        // click on sendWishes has a laid-out view.
        screen = Robolectric.buildActivity(GreetingsActivity.class, new Intent(app, GreetingsActivity.class)).setup();
        activity = screen.get();
        settle();
        return activity;
    }

    /** From the tile to the compose page, with this card and this message (list positions). */
    ComposeGreetingFragment openCompose(int card, int message) {
        openGreetings();
        // shown finds a fragment only once its view exists, so each click is followed by settle
        // before the next lookup; card and message are adapter positions, with 0 being the first
        // row.
        activity.findViewById(R.id.sendWishes).performClick();
        settle();
        row(shown(GreetingImagesFragment.class), card).findViewById(R.id.imageView).performClick();
        settle();
        row(shown(GreetingTextFragment.class), message).findViewById(R.id.greetingMsg).performClick();
        settle();
        return shown(ComposeGreetingFragment.class);
    }

    /** The newest shown dialog fragment of this class. */
    <T extends Fragment> T shown(Class<T> type) {
        T found = null;
        // The loop keeps the last match in the fragment manager's list rather than the first. It
        // returns null when no instance has a view, and callers such as row then fail on
        // getView().
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    static View row(Fragment fragment, int position) {
        // The image and text fragments both list under the id greetingImagesView, so this helper
        // serves both.
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.greetingImagesView);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only rows already on screen can be reached.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rowCount(Fragment fragment) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.greetingImagesView);
        // A list that is not VISIBLE counts as 0 rows even when its adapter still holds items.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    static void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        settle();
    }

    /** The user chooses the gallery in the picker dialog and the device answers with this file. */
    void pickFromGallery(File photo) {
        // The picker dialog must already be open; getLatestAlertDialog returns the last dialog
        // shown.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.findViewById(R.id.fileLay).performClick();
        // The gallery choice starts an activity for result; its intent is kept so the answer can
        // be matched to that request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same start is also queued as a plain started activity, so it is popped here and
        // later getNextStartedActivity checks see only what comes after it.
        shadowOf(activity).getNextStartedActivity();
        // Gives the file the next row id, for example content Uri id 1 for the first photo of a
        // test.
        Uri picked = MediaStoreStandIn.add(photo);
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        settle();
    }

    /** A small PNG photo in the device's storage. */
    File photoFile(String name, int color) throws IOException {
        // A 60×40 bitmap filled with one colour, so tests can tell photos apart by colour; a file
        // with the same name in the cache dir is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Taps Save until the logo and footer loads have settled (the screen refuses with a toast
     * before that), then lets the upload finish.
     */
    void tapSave(Fragment myGreeting) throws InterruptedException {
        String wait = app.getString(R.string.images_loading_please_wait);
        // At most 100 tries, each advancing the app clock by 250 ms and sleeping 50 ms of real
        // time. If every tap still gets the wait toast, the method returns silently after about 5
        // seconds.
        for (int i = 0; i < 100; i++) {
            // Clearing toasts first means the check below sees only the toast from this tap; no
            // toast at all also ends the loop.
            ShadowToast.reset();
            tap(myGreeting, R.id.saveUploadBtn);
            if (!wait.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
            // The logo/footer answers come back through Picasso's delayed batches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // idleFor moves only the main looper's clock, and the real sleep gives other threads
            // time to deliver.
            Thread.sleep(50);
        }
    }

    static String buttonText(Fragment fragment, int id) {
        // The cast throws ClassCastException if the id is not a Button.
        return ((Button) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * The device's media store: rows of files (DATA column), and new images written to files of
     * their own.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and by the helpers; the file at index
         * i belongs to row id i + 1.
         */
        static final List<File> FILES = new ArrayList<File>();

        static Uri add(File file) {
            FILES.add(file);
            // The id is the list size after adding, so ids are 1-based and follow insertion order.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size());
        }

        static File fileOf(Uri uri) {
            // Turns the row id back into an index; an id with no file behind it throws
            // IndexOutOfBoundsException.
            return FILES.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public boolean onCreate() {
            FILES.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Projection and selection are ignored: every query gets one row whose DATA column is
            // the file's absolute path.
            cursor.addRow(new Object[] {fileOf(uri).getAbsolutePath()});
            return cursor;
        }

        /** A new image row; what the app writes to its Uri goes into a file of its own. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The name uses the id the row is about to get: with two files stored, the file is
            // media3.jpg and its row id is 3.
            final File file = new File(getContext().getCacheDir(), "media" + (FILES.size() + 1) + ".jpg");
            Uri row = add(file);
            // The shadow resolver hands out this stream for the row, so what the app writes
            // through openOutputStream lands in the file; the supplier cannot throw the checked
            // FileNotFoundException, so it is wrapped.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the same type, whether or not it has a row.
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and always report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
