/*
 * init stores the application context that every toast uses, so it must run before show.
 */
package com.tellenix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows toasts from any thread, always on the main thread. */
public class ToastUtil {
    private static Context appContext;
    private static Handler mainHandler;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(final CharSequence text, final int duration) {
        // On the main thread the toast is shown at once; from any other thread it is posted to a
        // Handler on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
            return;
        }
        // The handler is created lazily under a class lock, so two background threads cannot each
        // build one.
        synchronized (ToastUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }

    public static void show(CharSequence text, boolean longDuration) {
        // Maps the flag to Toast.LENGTH_LONG or Toast.LENGTH_SHORT.
        show(text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
