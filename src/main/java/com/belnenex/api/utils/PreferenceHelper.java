/*
 * Reads and writes named float and string values in the app's default SharedPreferences, and looks
 * up resource ids by name. All preference methods share one static SharedPreferences fetched on
 * the first call, so later calls do not use their Context to get it.
 */
package com.belnenex.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHelper {
    private static SharedPreferences preferences;

    public static float getFloatPreference(Context context, String name) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Returns 0.12 when the name has no stored value.
        return preferences.getFloat(name, 0.12f);
    }

    public static void putFloatPreference(Context context, String name, float value) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(name, value);
        // commit writes synchronously on the calling thread, and its boolean result is dropped.
        editor.commit();
    }

    public static void putStringPreference(Context context, String name, String value) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static String getStringPreference(Context context, String name, String defaultValue) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences.getString(name, defaultValue);
    }

    /**
     * Returns 0 for a null name, and getIdentifier also returns 0 when no resource matches.
     */
    public static int getResourceId(Context context, String type, String resName) {
        if (resName != null) {
            return context.getResources().getIdentifier(resName,
                    type, context.getPackageName());
        }
        return 0;
    }
}
