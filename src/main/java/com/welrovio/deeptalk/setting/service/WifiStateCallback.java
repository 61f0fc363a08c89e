/*
 * Declares the listener for Wi-Fi and hotspot state broadcasts, with constants for both sets of
 * states.
 */
package com.welrovio.deeptalk.setting.service;

import android.net.wifi.WifiManager;

/**
 * deal with the callback of wifi status change
 */
public interface WifiStateCallback {

    int WIFI_STATE_DISABLING = WifiManager.WIFI_STATE_DISABLING;
    int WIFI_STATE_DISABLED = WifiManager.WIFI_STATE_DISABLED;
    int WIFI_STATE_ENABLING = WifiManager.WIFI_STATE_ENABLING;
    int WIFI_STATE_ENABLED = WifiManager.WIFI_STATE_ENABLED;
    int WIFI_STATE_UNKNOWN = WifiManager.WIFI_STATE_UNKNOWN;

    /**
     * Hotspot constants are the Wi-Fi ones offset by 10, so WIFI_STATE_ENABLED of 3 gives
     * WIFI_AP_STATE_ENABLED of 13.
     */
    int WIFI_AP_STATE_DISABLING = WifiManager.WIFI_STATE_DISABLING + 10;
    int WIFI_AP_STATE_DISABLED = WifiManager.WIFI_STATE_DISABLED + 10;
    int WIFI_AP_STATE_ENABLING = WifiManager.WIFI_STATE_ENABLING + 10;
    int WIFI_AP_STATE_ENABLED = WifiManager.WIFI_STATE_ENABLED + 10;
    int WIFI_AP_STATE_FAILED = WifiManager.WIFI_STATE_UNKNOWN + 10;

    void onWifiStateChanged(int state);

    void onWifiApStateChanged(int state);

}
