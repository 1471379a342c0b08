/*
 * Reads app manifest meta-data and the installed version name through PackageManager, turning
 * every failure into null.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tellenix.global.EverStarApplication;

public class VersionUtil {
    /** Application meta-data value as a String, or null. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // A missing meta-data block or key gives null; non-string values such as integers come
            // back as their String.valueOf text.
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        try {
            // Uses the application singleton instead of a Context argument; any exception on the
            // way yields null.
            EverStarApplication app = EverStarApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
