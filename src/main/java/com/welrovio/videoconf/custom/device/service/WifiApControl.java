package com.welrovio.videoconf.custom.device.service;

import android.net.wifi.WifiManager;

/**
 * The shell's hotspot control, for the Wi-Fi service of the meeting package.
 */
public class WifiApControl extends com.welrovio.deeptalk.setting.service.WifiApControl {

    private WifiApControl(WifiManager wifiManager) {
        super(wifiManager);
    }

    /** null when there is no WifiManager. */
    public static WifiApControl getApControl(WifiManager wifiManager) {
        return wifiManager == null ? null : new WifiApControl(wifiManager);
    }
}
