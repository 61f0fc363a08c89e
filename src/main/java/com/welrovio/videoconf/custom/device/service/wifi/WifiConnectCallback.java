/*
 * Listener for one Wi-Fi connection attempt, from start through connecting to connected, failed or
 * timed out, plus disconnect events.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import android.net.wifi.WifiInfo;

public interface WifiConnectCallback {

    void onStartWifiConnect(String ssid, String password, int type);

    void onWifiConnecting(String ssid, WifiInfo wifiInfo);

    void onWifiConnected(WifiInfo wifiInfo);

    void onWifiConnectFailed(WifiInfo wifiInfo);

    void onWifiConnectedTimeout();

    void onWifiDisconnecting();

    void onWifiDisconnected();
}
