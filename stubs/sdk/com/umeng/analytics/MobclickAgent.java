// Stand-in for the Umeng analytics agent: logs locally in debug mode and counts sessions; sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;
    private static int sessions;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void onKillProcess(Context context) {
        if (debug) Log.d(TAG, "onKillProcess");
    }

    public static void onResume(Context context) {
        sessions++;
        if (debug) Log.d(TAG, "onResume " + context.getClass().getSimpleName() + " #" + sessions);
    }

    public static void onPause(Context context) {
        if (debug) Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
