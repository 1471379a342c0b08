/*
 * Sets the window's status bar color on Lollipop and later, where setStatusBarColor exists; older
 * versions are left as they are.
 */
package com.tellenix.util;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
