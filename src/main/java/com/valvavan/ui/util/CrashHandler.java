/*
 * Uncaught-exception handler that logs one line with the thread, the installing screen and the app
 * version, then passes the exception to the handler that preceded it. The constructor records the
 * current default handler, unwrapping a CrashHandler so repeated installs never nest.
 */
package com.valvavan.ui.util;

import android.content.Context;
import android.util.Log;

/**
 * Process-wide handler installed by the screens with
 * {@code Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this))}.
 * <p>
 * It logs the crash with the app version and the screen that installed it, then hands the
 * exception on to the handler that was in place before, so the crash still ends the process (and
 * still fails a test). Screens install a new one on every create; the previous handler is taken
 * from behind any CrashHandler already installed, so the crash is logged once and no screen is
 * kept alive by the chain.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final Context appContext;
    private final String screenName;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context) {
        // The application context is kept rather than the screen, so the handler does not hold on
        // to a finished activity; a context with no application context falls back to itself.
        Context app = context == null ? null : context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.screenName = context == null ? "unknown" : context.getClass().getSimpleName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Unwrapping one level is enough: every CrashHandler's previousHandler was unwrapped the
        // same way when it was built, so it is never itself a CrashHandler.
        this.previousHandler = current instanceof CrashHandler
                ? ((CrashHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String version = appContext == null ? "" : UiHelper.getAppVersionName(appContext);
            Log.e(TAG, "Uncaught exception in thread \"" + thread.getName() + "\" (installed by "
                    + screenName + ", version " + version + ")", throwable);
        } catch (Throwable loggingFailure) {
            // Logging must never hide the original crash.
        }
        // Delegating after logging keeps the platform's own crash behaviour, such as ending the
        // process.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            // No platform handler (plain JVM): report the crash the way the JVM itself does.
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace(System.err);
        }
    }
}
