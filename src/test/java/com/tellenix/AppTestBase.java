package com.tellenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.url.WebUrl;
import com.tellenix.util.PreferenceUtil;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The app keeps singletons in static fields, which outlive the application that Robolectric
 * creates for each test: they are cleared after each test. Server calls go to 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void pointServerAtThisMachine() {
        PreferenceUtil.put(WebUrl.KEY_BASE_URL, "http://127.0.0.1:" + serverPort() + "/");
    }

    protected int serverPort() {
        return 9;
    }

    @After
    public void clearSingletons() throws Exception {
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
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** The texts of the visible views under root, in order. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
