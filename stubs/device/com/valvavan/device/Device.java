/*
 * Stands in for the device and the person who drives the app: it starts the stand-in server in
 * the same process, opens the app from its launcher under Robolectric, and carries out a script of
 * user actions (tap, type, back, ...) while following every activity the app starts. It is a tool
 * run on one command, not a test of the suite (surefire's default includes do not match its name):
 *
 *   stubs/run script.txt
 *   (= mvn -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false -Ddevice.script=/abs/script.txt)
 *
 * The script has one command a line; blank lines and lines starting with # are skipped; {code:WHO}
 * in a line becomes the stand-in server's last verification code for that e-mail, phone or user id.
 * The app is launched before the first command that needs a screen (not set, log, location,
 * imei, account, allow NAME..., boot, sms, push, alarm); `launch` opens it explicitly. Runtime
 * permissions start denied, as on a new phone: the app asks, and `allow` or `deny` answers.
 * A VIEW is an id name (countinueBtn), a shown text (a label, a hint, a content description), a
 * class name (ListView) or the text of a list row; an id inside list rows names the first shown
 * row's view (a row's delete icon). While a drop-down list is open (a spinner's), a
 * VIEW is looked for in its rows first; `back` closes it.
 *
 *   tap VIEW              touch it: down and up on its centre, or on the nearest clickable view
 *                         around it (a row of a list or grid: performItemClick, or a touch
 *                         on the row when it has a click listener of its own)
 *   longtap VIEW          the same, held for the long-press time
 *   drag VIEW TARGET      a finger down on VIEW (one word), held past the long-press time, moved over
 *                         TARGET and lifted there (a tile of a reorderable grid)
 *   type VIEW TEXT...     set the text of an EditText
 *   spinner VIEW ITEM     choose the item shown as ITEM
 *   pick VIEW WHEN        turn the wheels of a DatePicker (WHEN: YYYY-MM-DD, today, today+N or today-N
 *                         days) or a TimePicker (HH:MM, now, now+N or now-N minutes)
 *   row VIEW INDEX|TEXT   click a row of a ListView, GridView or RecyclerView, or tap a suggestion
 *                         of a text field that completes as one types (AutoCompleteTextView)
 *   swipe [VIEW] DIR      turn a ViewPager's page (the first shown one without VIEW): DIR up or left
 *                         shows the next page, down or right the previous one
 *   menu ID|TITLE|home    choose an options menu item (home: the action bar's up button)
 *   dialog TEXT|ID        press a button (or pick an item) of the open dialog
 *   back                  press the back key (on the open dialog or pop-up window, if any)
 *   web [URL]             do the web engine's part for the shown WebView (Robolectric's loads nothing):
 *                         fetch its page (or URL, relative to that page, loaded into it) from the
 *                         stand-in server; a redirect's target goes to its WebViewClient
 *                         (shouldOverrideUrlLoading), as a WebView does, and is loaded when not taken
 *   wait [SECONDS]        let the app settle: main looper idle, no AsyncTask running, no image of
 *                         Picasso on its way into a view (limit 30 s)
 *   sleep MS              let MS pass, on the wall clock and on the app's clock
 *   location LAT LNG      set the GPS and network location
 *   imei IMEI [IMEI2]     give the phone IMEIs (TelephonyManager); without them an app sees only ANDROID_ID
 *   account EMAIL         add a Google account with that e-mail to the device (AccountManager)
 *   alarm                 fire the alarms the app scheduled (AlarmManager), as when their time comes
 *   notification TEXT     tap the notification whose title or text holds TEXT (its content intent)
 *   boot                  restart the phone: its alarms are forgotten and its services end, then
 *                         BOOT_COMPLETED goes to the app's receivers (which set again what they keep)
 *   sms SENDER BODY...    broadcast SMS_RECEIVED with a GSM 7-bit SMS-DELIVER PDU ("pdus", "format" 3gpp)
 *   push SERVICE K=V...   start the app's service (class name, or simple name from the manifest) with extras
 *   result CODE K=V...    answer the top activity's request to an outside activity (a picker, the
 *                         gallery...); CODE: OK, CANCELED or a number
 *   allow [PERMISSION...] grant the named permissions (CAMERA = android.permission.CAMERA), or answer the
 *                         app's last permission request with "granted"
 *   deny                  answer the app's last permission request with "denied"
 *   dump                  print the screen: activity, shown views, rows, toast, dialog, services,
 *                         notifications, alarms
 *   shot FILE             save a PNG of the screen (a relative FILE is beside the script)
 *   launch                open the app from the launcher again
 *   set NAME VALUE        System.setProperty(NAME, VALUE), e.g. a service's URL
 *   log on|off            print the app's Log output
 *
 * K=V pairs: a value runs to the next " KEY=", so it may hold spaces; KEY:double=, :int=, :long=,
 * :boolean= give typed extras, data:uri=URI sets the intent's data. Each command is echoed with
 * its line number; a command that fails stops the run with an error (the test fails).
 */
package com.valvavan.device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.internal.telephony.GsmAlphabet;
import com.squareup.picasso.Picasso;
import com.valvavan.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    /** This device's id (Settings.Secure.ANDROID_ID), the same on every run. */
    private static final String ANDROID_ID = "5f2a9c1e7b3d4086";

    /** An activity on the back stack. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        Screen caller;
        boolean stopped;
        /** Its last request to an activity outside the app, which `result` answers. */
        Intent outsideRequest;
        /** Its pending permission request (the system's dialog), which `allow` or `deny` answers. */
        Intent permissionRequest;
    }

    private final List<Screen> stack = new ArrayList<Screen>();
    /** The picture the last frame was drawn into (see frame()). */
    private Bitmap frame;
    private final Map<Class<?>, ServiceController<? extends Service>> services =
            new HashMap<Class<?>, ServiceController<? extends Service>>();
    private Application app;
    private StandInServer server;
    private File scriptDir;
    private boolean launched;
    private int toastsSeen;
    private int notificationsSeen;
    private int startId;
    /** An exception no app code caught on another thread (an AsyncTask, a service's thread). */
    private volatile Throwable crash;

    @Test
    public void run() throws Exception {
        String path = System.getProperty("device.script");
        if (path == null) {
            throw new IllegalArgumentException("no script: run with -Ddevice.script=/abs/path/script.txt");
        }
        File script = new File(path).getAbsoluteFile();
        scriptDir = script.getParentFile();
        List<String> lines = Files.readAllLines(script.toPath(), StandardCharsets.UTF_8);
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        int port = server.start(0);
        System.setProperty("valvavan.server", "http://127.0.0.1:" + port);
        System.setProperty("valvavan.soap", server.url() + "/BloodDonorService_Country.asmx");
        System.setProperty("valvavan.maps", server.url());
        // a spinner reports its selection in the layout pass, and none for -1, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        say("stand-in server on port " + port + ", app " + app.getPackageName() + ", ANDROID_ID " + ANDROID_ID);
        // An uncaught exception on another thread is only recorded and printed here, and it fails
        // the command once that command has run; on a phone the default handler ends the app's
        // process at once.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                say("  the app crashed on thread " + thread.getName() + ":");
                e.printStackTrace(System.out);
                crash = e;
            }
        });
        try {
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                say(String.format("%3d: %s", i + 1, line));
                try {
                    execute(codes(line));
                } catch (Throwable e) {
                    say("line " + (i + 1) + " failed: " + e);
                    StackTraceElement[] where = e.getStackTrace();
                    if (where.length == 0 || !where[0].getClassName().equals(Device.class.getName())) {
                        e.printStackTrace(System.out);
                    }
                    throw new AssertionError("line " + (i + 1) + " (" + line + "): " + e);
                }
            }
            say("script done");
        } finally {
            ShadowLog.stream = null;
            server.stop();
        }
    }

    private void execute(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String cmd = words[0];
        String rest = words.length > 1 ? words[1].trim() : "";
        if (!launched && !cmd.matches("set|log|location|imei|account|launch|boot|sms|push|alarm")
                && !(cmd.equals("allow") && !rest.isEmpty())) {
            launch();
        }
        if (cmd.equals("tap") || cmd.equals("longtap")) {
            Object hit = find(rest);
            click(hit, cmd.equals("longtap"));
        } else if (cmd.equals("drag")) {
            String[] a = two(rest);
            drag(find(a[0]), find(a[1]));
        } else if (cmd.equals("type")) {
            String[] a = two(rest);
            View view = view(find(a[0]));
            if (!(view instanceof TextView)) {
                throw new IllegalStateException(a[0] + " is a " + view.getClass().getName() + ", no text field");
            }
            // The text is set in one call, so TextWatchers see a single change and no key event,
            // OnKeyListener or input method action occurs, while typing on a phone arrives through
            // the input method edit by edit.
            view.requestFocus();
            ((TextView) view).setText(a[1]);
        } else if (cmd.equals("spinner") || cmd.equals("row")) {
            String[] a = two(rest);
            View view = view(find(a[0]));
            if (view instanceof AutoCompleteTextView && cmd.equals("row")) {
                suggestion((AutoCompleteTextView) view, a[1]);
            } else {
                int position = position(view, a[1], cmd.equals("spinner"));
                click(new Object[] {view, position}, false);
            }
        } else if (cmd.equals("pick")) {
            String[] a = two(rest);
            pick(view(find(a[0])), a[1]);
        } else if (cmd.equals("swipe")) {
            swipe(rest);
        } else if (cmd.equals("menu")) {
            menu(rest);
        } else if (cmd.equals("dialog")) {
            Dialog dialog = dialog();
            if (dialog == null) {
                throw new IllegalStateException("no dialog is open");
            }
            Object hit = search(dialog.getWindow().getDecorView(), rest);
            if (hit == null) {
                throw new IllegalStateException("the dialog has no \"" + rest + "\"");
            }
            click(hit, false);
        } else if (cmd.equals("back")) {
            Dialog dialog = dialog();
            if (dropDown() != null) {
                dropDown().dismiss();
            } else if (dialog == null && popup() != null) {
                popup().dismiss();
            } else {
                back(dialog != null ? dialog : top().activity);
            }
        } else if (cmd.equals("web")) {
            web(rest);
        } else if (cmd.equals("wait")) {
            settle(rest.isEmpty() ? 30000 : (long) (Double.parseDouble(rest) * 1000));
        } else if (cmd.equals("sleep")) {
            pass(Long.parseLong(rest));
        } else if (cmd.equals("location")) {
            String[] a = two(rest);
            location(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
        } else if (cmd.equals("imei")) {
            String[] imei = rest.split("\\s+");
            TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            for (int slot = 0; slot < imei.length; slot++) {
                shadowOf(phone).setImei(slot, imei[slot]);
                shadowOf(phone).setDeviceId(slot, imei[slot]);
            }
        } else if (cmd.equals("account")) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(rest, "com.google"));
        } else if (cmd.equals("alarm")) {
            // Every scheduled alarm fires whatever its trigger time and stays scheduled, so a
            // second `alarm` fires one-shot alarms again; on a phone each alarm fires when its
            // time comes and a one-shot alarm is removed once delivered.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
                say("  alarm fires: " + shadowOf(alarm.operation).getSavedIntent());
                alarm.operation.send();
            }
        } else if (cmd.equals("notification")) {
            Notification tapped = null;
            for (Notification n : notifications()) {
                tapped = tapped == null && describe(n).contains(rest) ? n : tapped;
            }
            if (tapped == null) {
                throw new IllegalStateException("no notification showing \"" + rest + "\"");
            }
            say("  tap notification " + describe(tapped));
            // Sending the content intent leaves the notification shown even when it carries
            // FLAG_AUTO_CANCEL, while a tap on a phone removes such a notification.
            tapped.contentIntent.send();
        } else if (cmd.equals("boot")) {
            // Only alarms and services are dropped here: the activities stay on the stack and the
            // app's static state survives, whereas a phone restart ends the app's process and all
            // its activities before BOOT_COMPLETED arrives.
            AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms())) {
                if (alarm.operation != null) {
                    alarmManager.cancel(alarm.operation);
                }
            }
            for (ServiceController<? extends Service> controller : services.values()) {
                controller.destroy();
            }
            services.clear();
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        } else if (cmd.equals("sms")) {
            String[] a = two(rest);
            // A plain broadcast that any registered receiver gets, while the system sends
            // SMS_RECEIVED only to receivers that hold RECEIVE_SMS.
            Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
            intent.putExtra("pdus", new Object[] {pdu(a[0], a[1])});
            intent.putExtra("format", "3gpp");
            app.sendBroadcast(intent);
        } else if (cmd.equals("push")) {
            String[] a = two(rest);
            Intent intent = extras(new Intent(), a[1]);
            intent.setComponent(new ComponentName(app, serviceClass(a[0])));
            runService(intent);
        } else if (cmd.equals("result")) {
            result(rest);
        } else if (cmd.equals("allow") || cmd.equals("deny")) {
            permissions(cmd.equals("allow"), rest);
        } else if (cmd.equals("dump")) {
            dump();
        } else if (cmd.equals("shot")) {
            shot(rest);
        } else if (cmd.equals("launch")) {
            launch();
        } else if (cmd.equals("set")) {
            String[] a = two(rest);
            System.setProperty(a[0], a[1]);
        } else if (cmd.equals("log")) {
            ShadowLog.stream = rest.equals("on") ? System.out : null;
        } else {
            throw new IllegalArgumentException("unknown command " + cmd);
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        report();
        if (crash != null) {
            throw new IllegalStateException("the app crashed: " + crash);
        }
    }

    // ---------------------------------------------------------------- activities

    /** Opens the launcher activity, as the home screen does. */
    private void launch() {
        launched = true;
        // Each launch pushes a new instance of the launcher activity, even when the app is already
        // open; a phone's launcher brings the existing task to the front instead.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest has no launcher activity");
        }
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent, -1, null);
        follow();
    }

    /** Shows the activities the app started and closes the ones that finished, until none is left to do. */
    private void follow() {
        dropStoppedServices();
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                Screen caller = stack.isEmpty() ? null : top();
                open(started.intent, started.requestCode, caller);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).activity.isFinishing()) {
                    close(stack.get(i));
                    changed = true;
                }
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (service.getComponent() != null
                        && service.getComponent().getPackageName().equals(app.getPackageName())) {
                    runService(service);
                    changed = true;
                }
            }
        }
    }

    private void open(Intent intent, int requestCode, Screen caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
            caller.permissionRequest = intent;
            say("  app asks for permission " + String.join(", ",
                    intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                    + " (answer with `allow` or `deny`)");
            return;
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            say("  app opened outside activity: " + intent + " " + extrasOf(intent) + (requestCode >= 0 && caller != null
                    ? " (for result " + requestCode + ": answer with `result`)" : ""));
            if (requestCode >= 0 && caller != null) {
                caller.outsideRequest = intent;
            }
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + component.getClassName(), e);
        }
        int flags = intent.getFlags();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && s.activity.getClass() == cls;
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || clearTop) {
                for (int j = stack.size() - 1; j >= i; j--) {
                    stack.get(j).activity.finish();
                }
                break;
            }
        }
        Screen below = stack.isEmpty() ? null : top();
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        // Every start creates a new instance because FLAG_ACTIVITY_SINGLE_TOP and manifest launch
        // modes are not read here; for these, Android hands the intent to an existing instance's
        // onNewIntent.
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        s.caller = caller;
        Intent copy = new Intent(intent).setComponent(component);
        s.controller = Robolectric.buildActivity(cls, copy);
        s.activity = s.controller.get();
        stack.add(s);
        say("  -> " + cls.getSimpleName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
        s.controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).activity.isFinishing()) {
                close(stack.get(i));
            }
        }
    }

    /** Destroys a finished activity; when it was on top, the one below comes back and gets its result. */
    private void close(Screen s) {
        boolean wasTop = s == top();
        if (!s.stopped) {
            s.controller.pause().stop();
        }
        s.controller.destroy();
        stack.remove(s);
        ShadowActivity shadow = shadowOf(s.activity);
        say("  <- " + s.activity.getClass().getSimpleName() + " finished"
                + (s.requestCode >= 0 ? " (result " + shadow.getResultCode() + " "
                + extrasOf(shadow.getResultIntent()) + ")" : ""));
        if (!wasTop || stack.isEmpty()) {
            if (stack.isEmpty()) {
                say("  (no activity left: the app is closed; `launch` opens it again)");
            }
            return;
        }
        Screen back = top();
        if (back.stopped) {
            back.controller.restart();
        }
        // The result reaches the caller only when it is the screen directly below the finished
        // one; Android delivers it to the calling activity wherever it sits in the task.
        if (s.requestCode >= 0 && s.caller == back) {
            shadowOf(back.activity).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        back.controller.resume();
        back.stopped = false;
    }

    private Screen top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity is shown (`launch` opens the app)");
        }
        return stack.get(stack.size() - 1);
    }

    private void result(String rest) {
        Screen s = top();
        if (s.outsideRequest == null) {
            throw new IllegalStateException(s.activity.getClass().getSimpleName()
                    + " asked no outside activity for a result");
        }
        String[] a = two(rest);
        int code = a[0].equalsIgnoreCase("OK") ? Activity.RESULT_OK
                : a[0].equalsIgnoreCase("CANCELED") ? Activity.RESULT_CANCELED : Integer.parseInt(a[0]);
        Intent request = s.outsideRequest;
        s.outsideRequest = null;
        shadowOf(s.activity).receiveResult(request, code, extras(new Intent(), a[1]));
    }

    private void permissions(boolean allow, String rest) {
        if (!rest.isEmpty()) {
            for (String name : rest.split("\\s+")) {
                shadowOf(app).grantPermissions(name.contains(".") ? name : "android.permission." + name);
            }
            return;
        }
        Screen s = top();
        Intent request = s.permissionRequest;
        if (request == null) {
            throw new IllegalStateException(s.activity.getClass().getSimpleName() + " asked for no permission");
        }
        s.permissionRequest = null;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allow) {
                shadowOf(app).grantPermissions(names[i]);
            } else {
                shadowOf(app).denyPermissions(names[i]);
            }
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(s.activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    // ---------------------------------------------------------------- services

    private Class<?> serviceClass(String name) throws Exception {
        if (!name.contains(".") || name.startsWith(".")) {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
                if (service.name.endsWith("." + name.replaceFirst("^\\.", ""))) {
                    return Class.forName(service.name);
                }
            }
            throw new IllegalArgumentException("the manifest has no service " + name);
        }
        return Class.forName(name);
    }

    /** Creates the service once and passes it the start command; drops it when it stopped itself. */
    private void runService(Intent intent) {
        Class<? extends Service> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service class " + intent.getComponent().getClassName(), e);
        }
        say("  service " + cls.getSimpleName() + " started " + extrasOf(intent));
        dropStoppedServices();
        ServiceController<? extends Service> controller = services.get(cls);
        if (controller == null) {
            controller = Robolectric.buildService(cls, intent).create();
            services.put(cls, controller);
        } else {
            controller.withIntent(intent);
        }
        controller.startCommand(0, ++startId);
        dropStoppedServices();
    }

    /** Destroys the services that stopped themselves, on any thread and at any time, as the system does. */
    private void dropStoppedServices() {
        Iterator<ServiceController<? extends Service>> running = services.values().iterator();
        while (running.hasNext()) {
            ServiceController<? extends Service> controller = running.next();
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                running.remove();
                say("  service " + controller.get().getClass().getSimpleName() + " stopped itself");
            }
        }
    }

    // ---------------------------------------------------------------- time

    /** Runs the main looper until it is idle and no AsyncTask runs; the app's clock follows the wall clock. */
    private void settle(long limitMillis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + limitMillis;
        // quiet three rounds in a row: a task just handed to an idle pool thread is not counted yet
        for (int quiet = 0; quiet < 3; ) {
            looper.idle();
            follow();
            boolean busy = pool.getActiveCount() > 0 || pool.getTaskCount() > pool.getCompletedTaskCount()
                    || imagesLoading();
            quiet = busy || !looper.isIdle() ? 0 : quiet + 1;
            if (crash != null) {
                return;
            }
            if (quiet == 0 && System.currentTimeMillis() > end) {
                say("  still busy after " + limitMillis + " ms (" + pool.getActiveCount() + " AsyncTask(s) running)");
                return;
            }
            Thread.sleep(10);
            looper.idleFor(Duration.ofMillis(10));
            frame();
        }
    }

    /**
     * Whether Picasso has images still on their way to their views or targets. It hands them over
     * in batches a moment (200 ms) after they arrive, on the app's clock, which runs here only while
     * the device waits.
     */
    private static boolean imagesLoading() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Object picasso = singleton.get(null);
            Field targets = Picasso.class.getDeclaredField("targetToAction");
            targets.setAccessible(true);
            return picasso != null && !((Map<?, ?>) targets.get(picasso)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pass(long millis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long done = 0; done < millis; done += 10) {
            Thread.sleep(10);
            looper.idleFor(Duration.ofMillis(Math.min(10, millis - done)));
            follow();
            frame();
        }
    }

    /**
     * Draws the top window once, as the display does for each frame; views that move by scrolling
     * (a sliding drawer, a flung list) advance only when drawn.
     */
    private void frame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = top().activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    // ---------------------------------------------------------------- finding and clicking views

    /** The open dialog of the top activity (or of no activity), if any. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top().activity)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A view, or a row {adapterView or recyclerView, position}, in the open dialog or on the top activity. */
    /** The open drop-down list (a spinner's, a ListPopupWindow), if any. */
    private static ListPopupWindow dropDown() {
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        return popup != null && popup.isShowing() && popup.getListView() != null ? popup : null;
    }

    /** A view shown in a row of the open drop-down list (a check box, a label), or a row. */
    private Object searchDropDown(String key) {
        if (dropDown() == null) {
            return null;
        }
        ListView list = dropDown().getListView();
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            List<View> views = new ArrayList<View>();
            shown(list.getChildAt(i), views);
            for (View v : views) {
                if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(key)) {
                    return v;
                }
            }
        }
        return search(list.getRootView(), key);
    }

    /** The open pop-up window that is no drop-down list (a PopupWindow over the screen), if any. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return dropDown() == null && popup != null && popup.isShowing() && popup.getContentView() != null
                ? popup : null;
    }

    private Object find(String key) {
        Dialog dialog = dialog();
        Object hit = searchDropDown(key);
        if (hit == null && dialog != null) {
            hit = search(dialog.getWindow().getDecorView(), key);
        }
        if (hit == null && popup() != null) {
            layout(popup().getContentView().getRootView());
            hit = search(popup().getContentView(), key);
        }
        if (hit == null) {
            hit = search(top().activity.getWindow().getDecorView(), key);
        }
        if (hit == null) {
            throw new IllegalStateException("no shown view \"" + key + "\" on "
                    + top().activity.getClass().getSimpleName() + (dialog == null ? "" : " or its dialog")
                    + " (see `dump`)");
        }
        return hit;
    }

    private Object search(View root, String key) {
        int id = key.contains(":") ? app.getResources().getIdentifier(key, "id", null)
                : app.getResources().getIdentifier(key, "id", app.getPackageName());
        List<View> views = new ArrayList<View>();
        shown(root, views);
        if (id != 0) {
            for (View v : views) {
                if (v.getId() == id) {
                    return v;
                }
            }
            // a view inside a shown row of a list (a row's delete icon): the first row's
            for (View v : views) {
                for (int i = 0; v instanceof AdapterView && i < ((ViewGroup) v).getChildCount(); i++) {
                    List<View> inRow = new ArrayList<View>();
                    shown(((ViewGroup) v).getChildAt(i), inRow);
                    for (View r : inRow) {
                        if (r.getId() == id) {
                            return r;
                        }
                    }
                }
            }
        }
        for (int pass = 0; pass < 2; pass++) {
            for (View v : views) {
                CharSequence text = v instanceof TextView
                        ? (pass == 0 ? ((TextView) v).getText() : ((TextView) v).getHint()) : null;
                if (pass == 1 && text == null) {
                    text = v.getContentDescription();
                }
                if (text != null && text.toString().trim().equalsIgnoreCase(key)) {
                    return v;
                }
            }
        }
        for (View v : views) {
            if (v.getClass().getSimpleName().equals(key)) {
                return v;
            }
        }
        for (View v : views) {
            if (v instanceof AdapterView && !(v instanceof AbsSpinner) || v instanceof RecyclerView) {
                for (int p = 0; p < count(v); p++) {
                    View button = buttonInRow(v, p, key);
                    if (button != null) {
                        return button;
                    }
                }
            }
        }
        for (View v : views) {
            if (v instanceof AdapterView || v instanceof RecyclerView) {
                for (int p = 0; p < count(v); p++) {
                    if (rowText(v, p).toLowerCase().contains(key.toLowerCase())) {
                        return new Object[] {v, p};
                    }
                }
            }
        }
        return null;
    }

    /** A view with its own click listener (a button) shown in a row of a list with the text key. */
    private static View buttonInRow(View list, int position, String key) {
        View row;
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
        }
        if (row == null) {
            return null;
        }
        List<View> views = new ArrayList<View>();
        shown(row, views);
        for (View v : views) {
            if (v != row && v instanceof TextView && v.hasOnClickListeners()
                    && ((TextView) v).getText().toString().trim().equalsIgnoreCase(key)) {
                return v;
            }
        }
        return null;
    }

    /** The shown (VISIBLE) views under root, root first; of a ViewPager only the current page. */
    private static void shown(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(view instanceof ViewPager) || onCurrentPage((ViewPager) view, group.getChildAt(i))) {
                    shown(group.getChildAt(i), out);
                }
            }
        }
    }

    /** Whether a child of a pager is its current page (or a decoration such as a title strip). */
    private static boolean onCurrentPage(ViewPager pager, View child) {
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return params.isDecor || position.getInt(params) == pager.getCurrentItem();
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    private static View view(Object hit) {
        if (hit instanceof View) {
            return (View) hit;
        }
        return (View) ((Object[]) hit)[0];
    }

    /** Clicks a view (the nearest one that handles clicks, or the list row it is in) or a row. */
    private void click(Object hit, boolean longClick) {
        if (hit instanceof Object[]) {
            clickRow(view(hit), (Integer) ((Object[]) hit)[1], longClick);
            return;
        }
        View target = (View) hit;
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                clickRow(list, list.getPositionForView(v), longClick);
                return;
            }
            if (longClick ? v.isLongClickable() : (v.hasOnClickListeners() || v.isClickable())) {
                target = v;
                break;
            }
        }
        if (!target.isEnabled()) {
            throw new IllegalStateException(target.getClass().getSimpleName() + " " + name(target)
                    + (target instanceof TextView ? " \"" + ((TextView) target).getText() + "\"" : "")
                    + " is disabled");
        }
        touch(target, longClick);
    }

    /** A finger on the view's centre: down, then up (after the long-press time for a long tap). */
    private static void touch(View view, boolean longPress) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The events go straight to the view in its own coordinates, so a parent's
        // onInterceptTouchEvent and any views drawn over it are bypassed; on a phone a touch
        // enters at the window root and is routed by position.
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50));
        event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Down on one view's centre, held for the long-press time, moved to the other's centre and up. */
    private void drag(Object from, Object to) throws InterruptedException {
        View root = top().activity.getWindow().getDecorView();
        float[] a = centre(from);
        float[] b = centre(to);
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float[] at = i == 0 ? a : b;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], at[0], at[1], 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            // step by step: a list posts its long-press check only once its tap check has run
            pass(i == 0 ? ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100 : 50);
        }
    }

    /** The centre of a view, or of a list's row, in its window. */
    private static float[] centre(Object hit) {
        View view = hit instanceof Object[] ? row((AdapterView<?>) view(hit), (Integer) ((Object[]) hit)[1])
                : (View) hit;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** The back key, down and up, to a dialog or an activity. */
    private static void back(Window.Callback target) {
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void clickRow(View list, int position, boolean longClick) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                recycler.scrollToPosition(position);
                layout(recycler.getRootView());
                holder = recycler.findViewHolderForAdapterPosition(position);
            }
            if (holder == null) {
                throw new IllegalStateException("row " + position + " is not shown");
            }
            touch(holder.itemView, longClick);
            return;
        }
        AdapterView<?> adapterView = (AdapterView<?>) list;
        if (adapterView instanceof AbsSpinner) {
            adapterView.setSelection(position);
            layout(adapterView.getRootView());
            return;
        }
        View row = row(adapterView, position);
        if (!longClick && row.hasOnClickListeners()) {
            // a row with a click listener of its own takes the touch, as on a phone
            touch(row, false);
            return;
        }
        long id = adapterView.getItemIdAtPosition(position);
        if (longClick) {
            AdapterView.OnItemLongClickListener listener = adapterView.getOnItemLongClickListener();
            if (listener != null) {
                listener.onItemLongClick(adapterView, row, position, id);
            }
        } else {
            adapterView.performItemClick(row, position, id);
        }
    }

    /** Sets a date or time picker to an absolute or a relative (to now) date or time. */
    private static void pick(View view, String when) {
        Calendar at = Calendar.getInstance();
        Matcher relative = Pattern.compile("(today|now)([+-]\\d+)?").matcher(when);
        int shift = relative.matches() && relative.group(2) != null ? Integer.parseInt(relative.group(2)) : 0;
        if (view instanceof DatePicker) {
            if (relative.matches()) {
                at.add(Calendar.DAY_OF_MONTH, shift);
            } else {
                String[] d = when.split("-");
                at.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
            }
            ((DatePicker) view).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        } else if (view instanceof TimePicker) {
            if (relative.matches()) {
                at.add(Calendar.MINUTE, shift);
            } else {
                String[] t = when.split(":");
                at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
                at.set(Calendar.MINUTE, Integer.parseInt(t[1]));
            }
            ((TimePicker) view).setHour(at.get(Calendar.HOUR_OF_DAY));
            ((TimePicker) view).setMinute(at.get(Calendar.MINUTE));
        } else {
            throw new IllegalStateException(view.getClass().getName() + " is no date or time picker");
        }
    }

    /** Opens the suggestions of a text field that completes as one types and taps the one asked for. */
    private void suggestion(AutoCompleteTextView field, String key) throws Exception {
        ListAdapter adapter = field.getAdapter();
        int position = -1;
        for (int p = 0; adapter != null && p < adapter.getCount() && position < 0; p++) {
            String item = String.valueOf(adapter.getItem(p));
            if (key.equals(String.valueOf(p)) || item.toLowerCase().contains(key.toLowerCase())) {
                position = p;
            }
        }
        if (position < 0) {
            throw new IllegalStateException("no suggestion \"" + key + "\" for " + field.getText());
        }
        field.showDropDown();
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListPopupWindow dropDown = (ListPopupWindow) popup.get(field);
        layout(dropDown.getListView().getRootView());
        dropDown.performItemClick(position);
    }

    private int position(View list, String key, boolean spinner) {
        if (spinner && !(list instanceof AbsSpinner)) {
            throw new IllegalStateException(list.getClass().getName() + " is not a spinner");
        }
        if (!(list instanceof AdapterView) && !(list instanceof RecyclerView)) {
            throw new IllegalStateException(list.getClass().getName() + " is not a list");
        }
        if (!spinner && key.matches("\\d+")) {
            return Integer.parseInt(key);
        }
        for (int p = 0; p < count(list); p++) {
            Object item = list instanceof AdapterView ? ((AdapterView<?>) list).getItemAtPosition(p) : null;
            if ((item != null && String.valueOf(item).trim().equalsIgnoreCase(key))
                    || rowText(list, p).toLowerCase().contains(key.toLowerCase())) {
                return p;
            }
        }
        throw new IllegalStateException("no item \"" + key + "\" in " + name(list));
    }

    private static int count(View list) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        return ((AdapterView<?>) list).getCount();
    }

    /** The row's view: its child when shown, else a new one from the adapter. */
    private static View row(AdapterView<?> list, int position) {
        int child = position - list.getFirstVisiblePosition();
        if (child >= 0 && child < list.getChildCount() && !(list instanceof AbsSpinner)) {
            return list.getChildAt(child);
        }
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts shown in a row, joined by " | ". */
    private static String rowText(View list, int position) {
        View row;
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return "";
            }
            row = holder.itemView;
        } else {
            row = row((AdapterView<?>) list, position);
        }
        List<View> views = new ArrayList<View>();
        shown(row, views);
        StringBuilder text = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                text.append(text.length() == 0 ? "" : " | ").append(((TextView) v).getText());
            }
        }
        return text.toString();
    }

    /** Measures and lays out a window's views at the screen size when a layout is due. */
    private void layout(View root) {
        if (root.isLayoutRequested() || root.getWidth() == 0) {
            int w = app.getResources().getDisplayMetrics().widthPixels;
            int h = app.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
    }

    private void swipe(String rest) {
        String[] a = rest.split("\\s+");
        String dir = a[a.length - 1].toLowerCase();
        ViewPager pager = null;
        if (a.length > 1) {
            View view = view(find(rest.substring(0, rest.length() - dir.length()).trim()));
            pager = view instanceof ViewPager ? (ViewPager) view : null;
        } else {
            List<View> views = new ArrayList<View>();
            shown(top().activity.getWindow().getDecorView(), views);
            for (View v : views) {
                if (v instanceof ViewPager && pager == null) {
                    pager = (ViewPager) v;
                }
            }
        }
        if (pager == null || pager.getAdapter() == null) {
            throw new IllegalStateException("no page view (ViewPager) to swipe");
        }
        int page = pager.getCurrentItem() + (dir.equals("up") || dir.equals("left") ? 1 : -1);
        if (!dir.matches("up|down|left|right") || page < 0 || page >= pager.getAdapter().getCount()) {
            throw new IllegalStateException("cannot swipe " + dir + " from page " + pager.getCurrentItem()
                    + " of " + pager.getAdapter().getCount());
        }
        // The page changes without a drag or animation, so touch listeners on the pager get no
        // events, unlike a finger swipe on a phone.
        pager.setCurrentItem(page, false);
    }

    // ---------------------------------------------------------------- menu

    private void menu(String key) {
        Activity activity = top().activity;
        MenuItem item = null;
        if (key.equalsIgnoreCase("home")) {
            item = new RoboMenuItem(android.R.id.home);
        } else {
            // A new menu is built and onCreateOptionsMenu runs again for each `menu` command,
            // while a phone creates the options menu once and calls only onPrepareOptionsMenu
            // before showing it again; a MenuItem the app kept from an earlier creation is then
            // not the one selected.
            MenuBuilder menu = new MenuBuilder(activity);
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
            int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < menu.size() && item == null; i++) {
                MenuItem m = menu.getItem(i);
                names.append(" [").append(name(m.getItemId())).append(" \"").append(m.getTitle()).append("\"]");
                if ((id != 0 && m.getItemId() == id) || String.valueOf(m.getTitle()).equalsIgnoreCase(key)) {
                    item = m;
                }
            }
            if (item == null) {
                throw new IllegalStateException("no menu item " + key + "; the menu has"
                        + (names.length() == 0 ? " no items" : names));
            }
        }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    // ---------------------------------------------------------------- location, SMS, extras

    private void location(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /**
     * An SMS-DELIVER PDU (3GPP TS 23.040) without service centre, from sender (digits, with "+" for an
     * international number, or an alphanumeric name such as VM-EXMPLE), body in the GSM 7-bit alphabet.
     */
    public static byte[] pdu(String sender, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                               // no service centre address
        pdu.write(0x04);                               // SMS-DELIVER, no more messages
        String digits = sender.startsWith("+") ? sender.substring(1) : sender;
        if (digits.matches("\\d+")) {
            pdu.write(digits.length());
            pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
            for (int i = 0; i < digits.length(); i += 2) {
                int low = digits.charAt(i) - '0';
                int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
                pdu.write((high << 4) | low);
            }
        } else {
            byte[] packed = GsmAlphabet.stringToGsm7BitPacked(sender);   // [septet count, packed bytes...]
            pdu.write((packed[0] * 7 + 3) / 4);         // length in semi-octets
            pdu.write(0xD0);                           // alphanumeric
            pdu.write(packed, 1, packed.length - 1);
        }
        pdu.write(0x00);                               // protocol identifier
        pdu.write(0x00);                               // GSM 7-bit default alphabet
        Calendar now = Calendar.getInstance();
        int[] stamp = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), 0};
        for (int n : stamp) {
            pdu.write(((n % 10) << 4) | (n / 10));     // semi-octets, low digit first
        }
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(body)); // user data length (septets) and user data
        return pdu.toByteArray();
    }

    /** Adds "K=V K2=V two" pairs to intent (see the file comment for typed keys). */
    private static Intent extras(Intent intent, String pairs) {
        if (pairs.isEmpty()) {
            return intent;
        }
        for (String pair : pairs.split("\\s+(?=[\\w.:]+=)")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("not KEY=VALUE: " + pair);
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            String type = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "string";
            key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
            if (type.equals("double")) {
                intent.putExtra(key, Double.parseDouble(value));
            } else if (type.equals("int")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (type.equals("long")) {
                intent.putExtra(key, Long.parseLong(value));
            } else if (type.equals("boolean")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (type.equals("uri") && key.equals("data")) {
                intent.setData(Uri.parse(value));
            } else if (type.equals("uri")) {
                intent.putExtra(key, Uri.parse(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /**
     * Fetches the shown WebView's page (after loading URL, relative to that page, into it when one
     * is given) without following a redirect; a redirect's target goes to the view's WebViewClient,
     * as a WebView hands it on, and is loaded when the client does not take it.
     */
    private void web(String url) throws Exception {
        Dialog dialog = dialog();
        List<View> views = new ArrayList<View>();
        shown(dialog != null ? dialog.getWindow().getDecorView() : top().activity.getWindow().getDecorView(), views);
        WebView view = null;
        for (View v : views) {
            view = v instanceof WebView ? (WebView) v : view;
        }
        if (view == null) {
            throw new IllegalStateException("no web view is shown");
        }
        String page = shadowOf(view).getLastLoadedUrl();
        if (page == null && url.isEmpty()) {
            throw new IllegalStateException("the web view has loaded nothing");
        }
        if (!url.isEmpty()) {
            page = page == null ? url : java.net.URI.create(page).resolve(url).toString();
            view.loadUrl(page);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        int status = connection.getResponseCode();
        String target = connection.getHeaderField("Location");
        connection.disconnect();
        say("  web " + page + ": " + status + (target == null ? "" : " redirect to " + target));
        if (status / 100 == 3 && target != null) {
            android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(view, target)) {
                view.loadUrl(target);
            }
        }
    }

    // ---------------------------------------------------------------- output

    private void dump() {
        if (stack.isEmpty()) {
            say("  no activity is shown (the app is closed)");
        } else {
            Screen s = top();
            StringBuilder names = new StringBuilder();
            for (Screen screen : stack) {
                names.append(names.length() == 0 ? "" : " > ").append(screen.activity.getClass().getSimpleName());
            }
            say("  activity " + s.activity.getClass().getName() + " \"" + s.activity.getTitle()
                    + "\" (stack: " + names + ")");
            dumpViews(s.activity.getWindow().getDecorView(), "    ");
            Dialog dialog = dialog();
            if (dialog != null) {
                say("  dialog " + dialog.getClass().getName() + ":");
                dumpViews(dialog.getWindow().getDecorView(), "    ");
            }
            if (popup() != null) {
                layout(popup().getContentView().getRootView());
                say("  pop-up window:");
                dumpViews(popup().getContentView(), "    ");
            }
            if (dropDown() != null) {
                ListView list = dropDown().getListView();
                layout(list.getRootView());
                say("  drop-down list:");
                for (int i = 0; i < list.getChildCount(); i++) {
                    say("    row " + (list.getFirstVisiblePosition() + i) + ":");
                    dumpViews(list.getChildAt(i), "      ");
                }
            }
            if (s.outsideRequest != null) {
                say("  waiting for a result from outside: " + s.outsideRequest);
            }
            if (s.permissionRequest != null) {
                say("  waiting for permission: " + String.join(", ",
                        s.permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            say("  last toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        for (Class<?> service : services.keySet()) {
            say("  running service " + service.getName());
        }
        for (Notification n : notifications()) {
            say("  notification " + describe(n));
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            say("  alarm " + (alarm.interval > 0 ? "every " + alarm.interval + " ms " : "")
                    + shadowOf(alarm.operation).getSavedIntent());
        }
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * A web view's page: its URL and, for a page bundled in the app's assets or one of the stand-in
     * server (fetched as the web view would, with its HTTP status), its title and the start of its
     * text (Robolectric draws no web page).
     */
    private String page(String url) {
        String text = " loaded " + url;
        String assets = "file:///android_asset/";
        InputStream in = null;
        try {
            if (url.startsWith(assets)) {
                in = app.getAssets().open(url.substring(assets.length()));
            } else if (url.startsWith(server.url() + "/")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                text += " (HTTP " + connection.getResponseCode() + ")";
                in = connection.getResponseCode() == 200 ? connection.getInputStream() : null;
            }
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                String html = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                Matcher title = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
                String body = html.replaceAll("(?is)<head>.*?</head>", "").replaceAll("<[^>]*>", " ")
                        .replaceAll("\\s+", " ").trim();
                text += (title.find() ? " title \"" + title.group(1).trim() + "\"" : "") + " text \""
                        + (body.length() > 100 ? body.substring(0, 100) + "..." : body) + "\"";
            }
        } catch (IOException e) {
            text += url.startsWith(assets) ? " (no such asset)" : " (" + e + ")";
        }
        return text;
    }

    private void dumpViews(View root, String indent) {
        List<View> views = new ArrayList<View>();
        shown(root, views);
        for (View v : views) {
            StringBuilder line = new StringBuilder();
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                line.append(" \"").append(t.getText()).append('"');
                if (t.getText().length() == 0 && t.getHint() != null) {
                    line.append(" hint \"").append(t.getHint()).append('"');
                }
                if (t.getError() != null) {
                    line.append(" error \"").append(t.getError()).append('"');
                }
                if (v instanceof CompoundButton) {
                    line.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
                }
            }
            if (!v.isEnabled()) {
                line.append(" disabled");
            }
            boolean list = v instanceof AdapterView || v instanceof RecyclerView;
            if (v.getId() == View.NO_ID && line.length() == 0 && !list && !v.hasOnClickListeners()
                    && !(v instanceof ViewPager)) {
                continue;
            }
            if (v instanceof AutoCompleteTextView && ((AutoCompleteTextView) v).getAdapter() != null) {
                ListAdapter suggestions = ((AutoCompleteTextView) v).getAdapter();
                for (int p = 0; p < suggestions.getCount(); p++) {
                    line.append(p == 0 ? " suggests " : ", ").append('"').append(suggestions.getItem(p)).append('"');
                }
            }
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                line.append(" page ").append(((ViewPager) v).getCurrentItem() + 1).append(" of ")
                        .append(((ViewPager) v).getAdapter().getCount());
            }
            if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
                line.append(page(shadowOf((WebView) v).getLastLoadedUrl()));
            }
            say(indent + name(v) + " " + v.getClass().getSimpleName() + line
                    + (v.hasOnClickListeners() ? " (clickable)" : ""));
            if (list) {
                int n = count(v);
                for (int p = 0; p < Math.min(n, 30); p++) {
                    boolean selected = v instanceof AbsSpinner && ((AbsSpinner) v).getSelectedItemPosition() == p;
                    say(indent + "  row " + p + (selected ? " (selected)" : "") + ": " + rowText(v, p));
                }
                if (n > 30) {
                    say(indent + "  ... " + n + " rows");
                }
            }
        }
    }

    private String name(View v) {
        return v.getId() == View.NO_ID ? "-" : name(v.getId());
    }

    private String name(int id) {
        try {
            String pkg = app.getResources().getResourcePackageName(id);
            String entry = app.getResources().getResourceEntryName(id);
            return pkg.equals(app.getPackageName()) ? entry : pkg + ":" + entry;
        } catch (Exception e) {
            return "#" + Integer.toHexString(id);
        }
    }

    /** Prints what the app showed by itself since the last command: toasts and notifications. */
    private void report() {
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            say("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        List<Notification> all = notifications();
        for (int i = notificationsSeen; i < all.size(); i++) {
            say("  notification: " + describe(all.get(i)));
        }
        notificationsSeen = all.size();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms != null) {
            say("  SMS sent to " + sms.getDestinationAddress() + ": \"" + sms.getText() + "\"");
            shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        }
        ShadowSmsManager.TextMultipartParams parts = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        if (parts != null) {
            say("  SMS sent to " + parts.getDestinationAddress() + " in " + parts.getParts().size() + " parts: \""
                    + String.join("", parts.getParts()) + "\"");
            shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        }
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Its title and text; a notification with a view of its own shows its ticker text instead. */
    private static String describe(Notification n) {
        CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
        return "\"" + (title == null ? n.tickerText : title) + "\" \""
                + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"";
    }

    private static String extrasOf(Intent intent) {
        if (intent == null) {
            return "no data";
        }
        Bundle extras = intent.getExtras();
        return (intent.getData() == null ? "" : intent.getData() + " ") + (extras == null ? "{}" : extras.toString());
    }

    /** Draws the top activity's window, and the open dialog centred over it, into a PNG. */
    private void shot(String path) throws Exception {
        File file = new File(path).isAbsolute() ? new File(path) : new File(scriptDir, path);
        View root = top().activity.getWindow().getDecorView();
        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            if (view.getWidth() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (attributes.dimAmount * 255), 0, 0, 0));
            }
            canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("  saved " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** Replaces {code:WHO} with the stand-in server's last code for that e-mail, phone or user id. */
    private String codes(String line) {
        Matcher m = Pattern.compile("\\{code:([^}]*)\\}").matcher(line);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String code = server.lastCode(m.group(1));
            if (code == null) {
                throw new IllegalStateException("the server made no code for " + m.group(1));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(code));
        }
        return m.appendTail(out).toString();
    }

    private static String[] two(String rest) {
        String[] a = rest.split("\\s+", 2);
        return new String[] {a[0], a.length > 1 ? a[1] : ""};
    }

    private static void say(String text) {
        System.out.println("[device] " + text);
    }
}
