/*
 * init installs the one shared instance as the JVM's default uncaught-exception handler and
 * remembers whatever handler was set before.
 */
package com.tellenix.global;

import android.content.Context;

import com.tellenix.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/** Logs uncaught exceptions, posts AppEvent.Crash, then defers to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This check stops a second init from storing this handler as its own previous, which
        // would loop forever on a crash.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.error(TAG, e);
        // Posting is guarded so that a failure in the event bus or its subscribers still lets the
        // previous handler run.
        try {
            EventBus.getDefault().post(EverStarApplication.AppEvent.Crash);
        } catch (Exception ex) {
            LogUtil.error(TAG, ex);
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
