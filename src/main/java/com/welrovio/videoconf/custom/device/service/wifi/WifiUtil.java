package com.welrovio.videoconf.custom.device.service.wifi;

import android.content.Context;

/**
 * The shell's Wi-Fi helper, for the meeting package (TV lock, Wi-Fi lists, box hotspot).
 */
public class WifiUtil extends com.welrovio.deeptalk.setting.service.WifiUtil {

    private static WifiUtil instance;

    private WifiUtil() {
    }

    public static synchronized WifiUtil getInstance(Context context) {
        // Keeps the context for the static calls.
        com.welrovio.deeptalk.setting.service.WifiUtil.getInstance(context);
        if (instance == null) {
            instance = new WifiUtil();
        }
        return instance;
    }
}
