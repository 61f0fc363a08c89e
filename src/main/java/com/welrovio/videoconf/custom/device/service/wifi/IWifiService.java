/*
 * Declares Wi-Fi operations: listing and scanning access points, connecting to an SSID with an
 * optional timeout and start delay, reporting connect state, and opening or closing a hotspot.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * WiFi
 */
public interface IWifiService {

    List<ScanResult> getWifiList(Context context);

    /**
     * Progress and outcome reach the given WifiConnectCallback; the overloads add a timeout in
     * seconds and a delay before connecting.
     */
    boolean connect(String ssid, String password, int type, WifiConnectCallback callback);

    boolean connect(String ssid, String password, int type, int timeoutInSeconds, WifiConnectCallback callback);

    boolean connectDelayed(String ssid, String password, int type, int timeoutInSeconds, int delayInSeconds, WifiConnectCallback callback);

    /**
     * 是否有正在连接的Wi-Fi
     */
    boolean isWifiConnecting();

    /**
     * 是否已连接到wifi
     */
    boolean isWifiConnected();

    /**
     * 搜索Wi-Fi
     */
    void startScan(Context context, WifiScanCallback callback);

    /**
     * 打开热点
     */
    boolean openWifiAp(String apSsid, String password);

    boolean closeWifiAp();

}
