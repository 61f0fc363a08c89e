package com.welrovio.deeptalk.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

/**
 * Process-wide settings of the app shell: where the config/version databases and the update apk
 * are kept, the state of the update, the projection box's address and the phone identity sent to
 * the box.
 */
public class AppConfig {

    /** Folder (ending with a separator) that holds deeptalkconfig.db, appversion.db and the apk. */
    public static final String DB_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "DeepTalk" + File.separator + "db" + File.separator;

    /** Set from the config database's datatype-0 row: "0" turns the login heartbeat off. */
    public static boolean isStartHeartBeat = true;

    /** Download address and notes of the newest apk, from appversion.db. */
    public static String APK_URL = "";
    public static String APK_MSG = "";
    /** Newest version code that the server announces; empty until the check has run. */
    public static String APP_VERSION = "";
    /** True from the start of an apk download until it finishes or is cancelled. */
    public static boolean APP_UPDATING = false;

    /** Address of the projection box in use, and the one used before joining its hotspot. */
    public static String SERVER_IP = "";
    public static String LAST_SERVER_IP = "";
    /** Preference (default shared preferences) holding the box's address on its own hotspot. */
    public static final String KEY_AP_SERVER_IP = "ap_server_ip";

    /** The box's address on its hotspot: 192.168.43.1 unless the setting names another (a run on one machine: 127.0.0.1). */
    public static String apServerIp() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(getContext()).getString(KEY_AP_SERVER_IP, "192.168.43.1");
    }
    /** Password of the box's own hotspot, and of the Wi-Fi last handed to the box. */
    public static String AP_PWD = "12345678";
    public static String WIFI_PWD = "";

    /** "model|address|type" that the box URLs carry; filled before the first box request. */
    public static String PHONE_INFO = "";
    public static String PHONE_IMEI = "";
    public static String PHONE_MODEL = Build.MODEL;

    private static Context context;

    /**
     * Keeps the application context and fills the phone identity. The application class calls it
     * first; until then getContext() falls back to the running application.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PHONE_IMEI = id == null ? "" : id;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    init((Context) app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }
}
