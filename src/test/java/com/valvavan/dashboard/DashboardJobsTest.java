/*
 * Runs the dashboard's user-facing jobs end to end under Robolectric, with user 1 saved as a
 * logged-in profile before each test. Screens are chained by taking the intent an activity started
 * and building the next activity from it, so extras pass along as they would on a device. Work
 * done through the server is checked by reading what the test server recorded, and scheduling is
 * checked through the shadow AlarmManager. Push tests start the messaging service directly and
 * then follow the notification's content intent back into the dashboard.
 */
package com.valvavan.dashboard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvavan.AppTestBase;
import com.valvavan.R;
import com.valvavan.f2s.ui.activity.F2SDonorsMainActivity;
import com.valvavan.services.DataSyncService;
import com.valvavan.services.MyFireBaseMessagingService;
import com.valvavan.ui.activity.AboutActivity;
import com.valvavan.ui.activity.DashboardActivity;
import com.valvavan.ui.activity.FeedbackActivity;
import com.valvavan.ui.activity.LoginActivity;
import com.valvavan.ui.activity.SplashActivity;
import com.valvavan.ui.activity.VehicleActivity;
import com.valvavan.ui.activity.WebViewActivity;
import com.valvavan.ui.beans.DashboardCategory;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's jobs: its tiles, its drawer, feedback, the sync service and push messages. */
public class DashboardJobsTest extends AppTestBase {

    Context context;

    /**
     * Every test starts with a profile marked as phone-verified, so flows that require
     * verification are not diverted.
     */
    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        UserProfile profile = new UserProfile();
        profile.setUserId(1);
        profile.setUserName("Asha Raman");
        profile.setPhoneNumber("9876543210");
        profile.setPhoneVerified(true);
        UiHelper.saveUserProfile(profile, context);
    }

    DashboardActivity dashboard(Intent intent) {
        // A null intent gives a plain launch; push and splash tests pass the intent they captured
        // so its extras reach the dashboard.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    String nextScreen(android.app.Activity activity) {
        // Robolectric removes the intent from the started queue when it is read, so a second call
        // returns the next intent or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aTileOpensItsModule() {
        DashboardActivity activity = dashboard(null);
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The tile is found by its category name rather than a fixed position, so reordering the
        // tiles does not change which one is clicked.
        int taxi = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("TAXI_BOOKING".equals(((DashboardCategory) grid.getAdapter().getItem(i)).getCategoryName())) {
                taxi = i;
            }
        }
        // The position is also passed as the item id, which is what a real click on an adapter
        // item does.
        grid.performItemClick(null, taxi, taxi);
        assertEquals(VehicleActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aLongPressedTileIsRemovedAndStaysRemovedOnceConfirmed() {
        DashboardActivity activity = dashboard(null);
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The long press on the third tile puts the grid into removal mode; the first tile's close
        // button and then the snackbar action confirm the removal.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        settle();
        grid.getChildAt(0).findViewById(R.id.closeBtn).performClick();
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();

        // A newly built dashboard must still show the reduced set, which proves the removal is
        // stored beyond the activity: 6 tiles, with News first.
        grid = (GridView) dashboard(null).findViewById(R.id.gridView);
        assertEquals("News", ((DashboardCategory) grid.getAdapter().getItem(0)).getCategoryDisplayName());
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void theDrawerOpensAboutWhoseTermsOpenInTheWebView() {
        DashboardActivity activity = dashboard(null);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Drawer position 5 opens About; the other tests use position 3 for feedback and 2 for
        // sync.
        drawer.performItemClick(null, 5, 5);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        aboutActivity.findViewById(R.id.termsAndCondition).performClick();
        Intent web = shadowOf(aboutActivity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view depends on this extra for its address, so the test only checks that it is
        // present.
        assertNotNull(web.getStringExtra("WebviewUrl"));
    }

    @Test
    public void feedbackReachesTheServer() {
        DashboardActivity activity = dashboard(null);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.feedBackMessageEditText)).setText("The taxi came on time");
        feedback.findViewById(R.id.feedBackSubmitButton).performClick();
        settle();
        // The first recorded feedback entry must carry exactly the text typed into the form.
        assertEquals("The taxi came on time",
                server.list("feedback").get(0).getAsJsonObject().get("feedback").getAsString());
    }

    @Test
    public void theSplashSchedulesTheSyncServiceAndABootReschedulesIt() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The alarm's PendingIntent must target DataSyncService, not just exist.
        assertEquals(DataSyncService.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // Clearing the alarms first means the next assertion can only pass if the boot broadcast
        // schedules the service again.
        alarms.getScheduledAlarms().clear();
        // The broadcast is addressed to the app's own package so the app's receiver gets it.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        settle();
        assertEquals(DataSyncService.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewerAppVersionOnTheServerIsPromptedOnTheDashboard() {
        // Clearing stored preferences makes the flow start as if no session had been saved.
        UiHelper.clearPreferences(context, "user_preference");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Login, splash and dashboard are each built from the intent the screen before it started,
        // so whatever the splash learns reaches the dashboard.
        login.startSplashActivity();
        settle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        settle();
        dashboard(shadowOf(splash).getNextStartedActivity());
        // The prompt is the latest alert dialog, and its text is compared with the update string
        // resource.
        TextView info = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.updateInfo);
        assertEquals(context.getString(R.string.valvavan_update), info.getText().toString());
    }

    /** Hands the push service a message, as Firebase does. */
    private void push(String message) {
        Intent push = new Intent(context, MyFireBaseMessagingService.class);
        push.putExtra("OLD_GCM_MESSAGE_TITLE", message);
        // The service is created and then handed the intent with flags 0 and start id 1, which
        // runs its start path once.
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsModule() {
        // A BLOOD_PUSH module produces a notification, unlike NEWS_PUSH below.
        push("{\"module\":\"BLOOD_PUSH\",\"title\":\"Blood needed\",\"message\":\"O+ needed in Chennai\"}");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        PendingIntent tap = notification.contentIntent;
        // The notification's tap target is read from the PendingIntent the shadow saved.
        Intent opened = shadowOf(tap).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());

        DashboardActivity activity = dashboard(opened);
        // A dashboard opened from that notification forwards straight to the donors module.
        assertEquals(F2SDonorsMainActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aPushWithoutAModuleNotifiesAndOpensTheDashboard() {
        push("{\"title\":\"Hello\",\"message\":\"Welcome back\"}");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opened = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // With no module in the payload, the dashboard opens and starts no other screen.
        assertEquals(null, nextScreen(dashboard(opened)));
    }

    @Test
    public void aNewsPushSyncsInsteadOfNotifying() {
        push("{\"module\":\"NEWS_PUSH\",\"title\":\"News\"}");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // A news push leaves no notification; it records the module in "news_pref" and schedules a
        // sync alarm.
        assertEquals("NEWS_PUSH", UiHelper.getStringPrefInstance(context, "news_pref", "NEWS_PUSH", null));
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void theDrawerSyncKeepsAnOperatorsDriverTile() {
        // The IMEI for slot 0 is set before the sync, together with user 2 and driver 101 in the
        // profile.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "350000000000021");
        UserProfile profile = UiHelper.loadUserProfile(context);
        profile.setUserId(2);
        profile.setDriverId(101);
        UiHelper.saveUserProfile(profile, context);
        DashboardActivity activity = dashboard(null);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // The drawer's sync entry asks for confirmation; the positive button starts the sync, and
        // the data_synced toast confirms that it finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(context.getString(R.string.data_synced), ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) dashboard(null).findViewById(R.id.gridView);
        boolean driver = false;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The flag is OR-ed across all tiles, so it becomes true if any tile is the DRIVER
            // category, wherever it appears.
            driver |= "DRIVER".equals(((DashboardCategory) grid.getAdapter().getItem(i)).getCategoryName());
        }
        assertTrue(driver);
    }
}
