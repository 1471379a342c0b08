/*
 * Null-safe text checks: hasText needs at least one non-whitespace character, so "  " gives false,
 * while isNotEmpty needs only a length above zero, so "  " gives true.
 */
package com.tellenix.util;

public class StringUtil {
    public static boolean hasText(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
