/*
 * Builds plain HTTP URLs for the device service on port 18283 by joining the IP and, for voice
 * commands, an action and a parameter.
 */
package com.welrovio.videoconf.custom.device.service;

import android.util.Log;

public class ApiUtils {

    public static String getVcOpenAppUrl(String ip, String app_name) {
        return "http://"+ip+ ":18283/voice_cmd/?action=open_app&app_name="+app_name;
    }

    /**
     * The key string is inserted exactly as passed.
     */
    public static String getVcKeyeventUrl(String ip, String key) {
        return "http://"+ip + ":18283/voice_cmd/?action=key_event&key="+key;
    }

    public static String getVcDownloadUrl(String ip, String app_name) {
        return "http://"+ip + ":18283/voice_cmd/?action=download&app_name="+app_name;
    }

    public static String getVcUninstallUrl(String ip, String app_name) {
        return "http://"+ip + ":18283/voice_cmd/?action=uninstall&app_name="+app_name;
    }

    public static String getLiveRecordUrl(String ip) {
        // Unlike the voice_cmd builders, this one and getMeetingUrl log the URL they build at
        // error level.
        String url ="http://"+ip+ ":18283/audio";
        Log.e("getLiveRecordUrl", "url: "+url);
        return url;
    }

    public static String getMeetingUrl(String ip) {
        String url ="http://"+ip + ":18283/join_cof";
        Log.e("getMeetingUrl", "url: "+url);
        return url;
    }
}
