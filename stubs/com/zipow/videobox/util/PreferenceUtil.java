// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.util.PreferenceUtil, the SDK's settings, kept in SharedPreferences. Before
// initialize it falls back on the SDK's global context; with none, reads answer the default and
// saves are dropped.
package com.zipow.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zipow.videobox.VideoBoxApplication;

public class PreferenceUtil {

    private static final String PREFERENCES = "meeting_sdk_preferences";

    private static Context s_context;

    public static void initialize(Context context) {
        s_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        VideoBoxApplication.setGlobalContext(context);
    }

    private static SharedPreferences preferences() {
        Context context = s_context != null ? s_context : VideoBoxApplication.getGlobalContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        SharedPreferences p = preferences();
        return p == null ? defaultValue : p.getBoolean(key, defaultValue);
    }

    public static void saveBooleanValue(String key, boolean value) {
        SharedPreferences p = preferences();
        if (p != null) p.edit().putBoolean(key, value).apply();
    }

    public static String readStringValue(String key, String defaultValue) {
        SharedPreferences p = preferences();
        return p == null ? defaultValue : p.getString(key, defaultValue);
    }

    public static void saveStringValue(String key, String value) {
        SharedPreferences p = preferences();
        if (p != null) p.edit().putString(key, value).apply();
    }

    public static int readIntValue(String key, int defaultValue) {
        SharedPreferences p = preferences();
        return p == null ? defaultValue : p.getInt(key, defaultValue);
    }
}
