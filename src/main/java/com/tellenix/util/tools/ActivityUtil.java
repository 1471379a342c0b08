/*
 * Starts an activity by its class from any Context.
 */
package com.tellenix.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    public static void start(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // A non-Activity context has no task for the new activity to join, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
