/*
 * Declares Wi-Fi scanning, hotspot control and joining a network. Each operation returns a boolean
 * result or reports through callbacks.
 */
package com.welrovio.deeptalk.setting.service;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

public interface IWifiService {

    void startScan(Context context, WifiScanCallback callback);
    boolean openWifiAp(String ssid, String password);
    boolean closeWifiAp();

    /**
     * The overloads below add a timeout, and then a start delay, to this same call.
     */
    boolean connect(String ssid, String password, int wifiType, WifiConnectCallback callback);

    boolean connect(String ssid, String password, int wifiType, int timeout, WifiConnectCallback callback);

    /**
     * delay sets a start delay in milliseconds. The other values are passed through as in
     * connect.
     */
    boolean connectDelayed(String ssid, String password, int wifiType, int timeout, int delay, WifiConnectCallback callback);

    boolean isWifiConnecting();
    boolean isWifiConnected();

   List<ScanResult> getWifiList(Context context);

}
