/*
 * Base for Robolectric tests. Before each test it starts a fresh server, points the app at it
 * through a system property, grants the phone-state and account permissions, and gives the
 * shadowed device an IMEI and a Google account. After each test it stops the server and clears the
 * property. waitFor and settle let tests drive asynchronous work by running the main looper and
 * waiting for the AsyncTask pool to drain.
 */
package com.valvavan;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valvavan.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server (stubs/server), the way the app reaches its own
 * server: through the "valvavan.server" setting, on a device that has an IMEI and a Google account
 * and lets the app read them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String DEVICE_IMEI = "356938035643809";
    public static final String DEVICE_ACCOUNT = "device.owner@example.com";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start(0);
        // Set before any activity is built, so the app reads this server's address.
        System.setProperty("valvavan.server", server.url());
        Context context = context();
        shadowOf(context()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, DEVICE_IMEI);
        shadowOf(AccountManager.get(context)).addAccount(new Account(DEVICE_ACCOUNT, "com.google"));
    }

    protected static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test never sees this server's address.
        System.clearProperty("valvavan.server");
    }

    /** Lets the app run until the condition holds, for at most fifteen seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Settles once before the first check, so a condition that already holds returns after
        // that single settle. The deadline is checked only between settles, and each settle can
        // take up to twenty seconds, so a failing wait can run past fifteen.
        settle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            settle();
        }
    }

    /**
     * Lets the main looper and the background AsyncTasks run until all are idle, for at most
     * twenty seconds.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Three quiet rounds in a row are required, each followed by a 20 ms sleep, so settle
        // takes at least about 60 ms even when nothing is running.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
