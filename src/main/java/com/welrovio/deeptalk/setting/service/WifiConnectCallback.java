/*
 * Callback contract for the stages of one Wi-Fi connection attempt: start, connecting, connected,
 * timeout, failure with the previous network, and disconnect events.
 */
package com.welrovio.deeptalk.setting.service;

import android.net.wifi.WifiInfo;

public interface WifiConnectCallback {
    void onStartWifiConnect(String SSID, String password, int cipherType);

    void onWifiConnecting(String SSID, WifiInfo connectingWifi);

    void onWifiConnectedTimeout();

    void onWifiConnected(WifiInfo connectedWifi);

    void onWifiDisconnected();

    void onWifiDisconnecting();

    void onWifiConnectFailed(WifiInfo oldWifi);
}
