package com.belnenex.api.utils;

import android.util.Log;

/**
 * The SDK's log: D for debug, E for errors; the arguments are joined with spaces.
 */
public final class LogHelper {
    private static final String TAG = "BelneNex";

    private LogHelper() {
    }

    public static void D(Object... args) {
        Log.d(TAG, join(args));
    }

    public static void E(Object... args) {
        Log.e(TAG, join(args));
    }

    private static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object o : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
