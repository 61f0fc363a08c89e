/*
 * Static helpers that read this device's WiFi address and MAC and pick a display name for this
 * client.
 */
package com.belnenex.api.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public final class NetworkHelper {
    public static String getLocalIpAddress(Context context) {
        String ip = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Turns WiFi on as a side effect when it is off, then reads the address.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int wifiIpAddress = wifiManager.getConnectionInfo().getIpAddress();
        ip = (wifiIpAddress & 0xFF) + "." + ((wifiIpAddress >> 8) & 0xFF) + "."
                + ((wifiIpAddress >> 16) & 0xFF) + "." + ((wifiIpAddress >> 24) & 0xFF);

        return ip;
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress() != null ? wifiInfo.getMacAddress() : "null";
    }

    public static String getClientName(Context context) {

        // A saved "Client_Name" in the "settings" preferences wins. Otherwise the device model is
        // used, or "AndroidClient" if the model is null.
        String model = Build.MODEL != null ? Build.MODEL : "AndroidClient";
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("Client_Name", model);
    }
}
