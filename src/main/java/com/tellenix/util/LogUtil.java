/*
 * Forwards messages to android.util.Log at four levels. A Throwable becomes its full stack-trace
 * text, and any other object becomes String.valueOf, so null logs as "null".
 */
package com.tellenix.util;

import android.util.Log;

public class LogUtil {
    public static void info(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void verbose(Class<?> cls, Object msg) {
        Log.v(cls.getSimpleName(), text(msg));
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
