/*
 * Static wrapper over one private SharedPreferences file. init must run before any getter or put,
 * since prefs stays null until then.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.SharedPreferences;

/** App settings kept in the "everstar" preferences file. */
public class PreferenceUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is used so the static field holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences("everstar", Context.MODE_PRIVATE);
    }

    /**
     * Chooses the typed setter from the value's runtime type. Any other type is stored as its
     * String.valueOf text, so a Double must be read back with getString.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes asynchronously and reports no failure to the caller.
        editor.apply();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
