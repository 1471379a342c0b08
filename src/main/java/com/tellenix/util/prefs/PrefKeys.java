/*
 * Holds preference key names shared across the app, such as startupReset.
 */
package com.tellenix.util.prefs;

public class PrefKeys {
    public static final String startupResetKey = "startupReset";
}
