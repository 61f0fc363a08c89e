package com.welrovio.deeptalk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between times in milliseconds and formatted text.
 */
public class TimeUtil {

    public static String getCurrentTimeString(String pattern) {
        return longToString(System.currentTimeMillis(), pattern);
    }

    public static String longToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 0 when the text is null or does not match the pattern. */
    public static long stringToLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
