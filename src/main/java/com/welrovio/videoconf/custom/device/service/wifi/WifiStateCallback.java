/*
 * Listener contract for Wi-Fi radio and hotspot state changes, with constants for the integer
 * states that WifiService delivers to each method.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import android.net.wifi.WifiManager;

/**
 * wifi状态监听器
 */

public interface WifiStateCallback {

    /**
     * Mirror WifiManager's values so listeners can compare the state they receive without
     * importing WifiManager.
     */
    int WIFI_STATE_DISABLED = WifiManager.WIFI_STATE_DISABLED;

    int WIFI_STATE_DISABLING = WifiManager.WIFI_STATE_DISABLING;

    int WIFI_STATE_ENABLED = WifiManager.WIFI_STATE_ENABLED;

    int WIFI_STATE_ENABLING = WifiManager.WIFI_STATE_ENABLING;

    int WIFI_STATE_UNKNOWN = WifiManager.WIFI_STATE_UNKNOWN;

    /**
     * Values compared with the argument of onWifiApStateChanged.
     */
    int WIFI_AP_STATE_DISABLED = 11;

    int WIFI_AP_STATE_DISABLING = 10;

    int WIFI_AP_STATE_ENABLED = 13;

    int WIFI_AP_STATE_ENABLING = 12;

    int WIFI_AP_STATE_FAILED = 14;

    /**
     * 该回调会在主线程回调
     * @param wifiState
     */
    void onWifiStateChanged(int wifiState);

    /**
     * Receives the raw AP state from the broadcast, or 0 if the extra is missing.
     */
    void onWifiApStateChanged(int wifiApState);

}
