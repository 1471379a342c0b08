/*
 * Each test gets a fresh ApiServer before it runs. After each test, the server is stopped, the
 * scheduled query and background work are drained, and the listed static singletons are set back
 * to null. The static helpers drive Robolectric's paused main looper by hand: waitFor polls a
 * condition, waitForDialog and texts read what is on screen, advance moves the clock, and
 * storeLogin puts a saved login in place.
 */
package com.tellenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.url.WebUrl;
import com.tellenix.util.BackgroundExecutor;
import com.tellenix.util.PreferenceUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app keeps singletons in static fields, which outlive the application that Robolectric
 * creates for each test: they are cleared after each test. Server calls go to the server stand-in
 * on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set in startServer; subclasses read its port or what it received.
     */
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        // Stored before each test body runs, so every request the app makes goes to this test's
        // server.
        PreferenceUtil.put(WebUrl.KEY_BASE_URL, "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void clearSingletons() throws Exception {
        server.stop();
        // Cancelled first, so the scheduled message query stops adding work while the drain below
        // waits for the pools to empty.
        AppMessageManager.getInstance().cancelScheduledQuery();
        // Background work ends and posts its result while this test's application stands, not in the next test's set-up.
        waitForBackgroundWork();
        // Each pair names a class and its static field. Setting it to null makes the next
        // getInstance build a new object inside the next test's application. getDeclaredField
        // throws if a field is renamed.
        Object[][] singletons = {{AppProductManager.class, "INSTANCE"}, {UserInfo.class, "INSTANCE"},
                {AppMessageManager.class, "INSTANCE"}, {Picasso.class, "singleton"}, {EventBus.class, "defaultInstance"}};
        for (Object[] singleton : singletons) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (background threads get up to 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1000 rounds with a 10 ms sleep bound the wait to about 10 s of real time. Each round
        // first runs everything queued on the main looper, so work on the main thread needs no
        // sleep.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Waits until no AsyncTask or BackgroundExecutor work runs, then runs what it posted to the main looper. Work
     * handed to an idle thread is seen only once that thread takes it up, so call this after the work has started.
     */
    public static void waitForBackgroundWork() throws Exception {
        // BackgroundExecutor's pool sits in a private static field, so it is read by reflection.
        Field executor = BackgroundExecutor.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        final ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR, (ThreadPoolExecutor) executor.get(null)};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ThreadPoolExecutor pool : pools) {
                    // A pool counts as busy while a task runs or waits in its queue; both pools
                    // must be idle in the same check.
                    if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                        return false;
                    }
                }
                return true;
            }
        });
        // A final idle runs whatever the last task posted to the main thread just before the check
        // passed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A login kept from an earlier start, as the app stores it after logging in. */
    public static void storeLogin(String phone, String device) {
        // The username is "u" followed by the phone number, and the QQ number and key are fixed.
        // The JSON uses single quotes, which Gson accepts here.
        UserInfo user = new Gson().fromJson("{username: 'u" + phone + "', phoneNum: '" + phone + "', nickName: '小明',"
                + " qq: '123456789', key: 'k1'}", UserInfo.class);
        // Logging in through UserInfo stores the login the way the app does, with password 123456
        // and the given device id.
        UserInfo.getInstance().login(user, "123456", device, false);
    }

    /** Waits for a showing dialog with the text. */
    public static Dialog waitForDialog(final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // If several showing dialogs hold the text, the last one in the list is returned.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Lets the app's clock run on, as the home's delayed start-up work needs. */
    public static void advance(long millis) {
        // idleFor moves the shadow clock forward and runs everything due within it; 0 runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the visible views under root, in order. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides all of its children, so the walk stops here; both INVISIBLE and GONE
        // count as hidden.
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each non-empty text becomes one line; buttons and other TextView subclasses count too.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            // The walk goes depth-first in child order, so lines follow the layout. For example, a
            // group holding TextViews "A" and "B" gives "A\nB\n".
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
