/*
 * Date helpers: a day-range check on yyyy-MM-dd strings and HH:mm:ss text for durations.
 */
package com.tellenix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    /** True when "yyyy-MM-dd" date is today or at most days calendar days before it. */
    public static boolean isWithinDays(String date, int days) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        // today is midnight of the current day, so a parsed date equal to today passes both
        // checks.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (day.after(today)) {
            return false;
        }
        // With days 3, a date four days back plus 3 is yesterday, which is before today, so the
        // result is false; a date three days back plus 3 equals today, so it is true.
        day.add(Calendar.DAY_OF_MONTH, days);
        return !day.before(today);
    }

    /** "HH:mm:ss"; negative counts as 0. */
    public static String formatDuration(long millis) {
        long s = Math.max(0, millis) / 1000;
        // Hours do not wrap at 24: 90061000 ms gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
