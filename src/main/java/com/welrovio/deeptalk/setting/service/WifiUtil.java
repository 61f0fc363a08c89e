package com.welrovio.deeptalk.setting.service;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.welrovio.deeptalk.base.AppConfig;

import java.util.List;

/**
 * The phone's Wi-Fi: the network it is on, joining a network the box or the user names, and the
 * hotspot it opens for the box. The static calls use the application context.
 */
public class WifiUtil {

    /** Cipher types as the Wi-Fi lists and the box use them. */
    public static final int TYPE_WPA = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_NO_PASSWD = 2;

    /** Password of the phone's hotspot, as the device screen shows it. */
    public static final String AP_PASSWORD = "12345678";

    private static Context context;
    private static WifiUtil instance;

    protected WifiUtil() {
    }

    public static synchronized WifiUtil getInstance(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        if (instance == null) {
            instance = new WifiUtil();
        }
        return instance;
    }

    private static Context context() {
        return context != null ? context : AppConfig.getContext();
    }

    public static WifiManager getWifiManager() {
        Context ctx = context();
        return ctx == null ? null : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The network the phone is on; null without Wi-Fi. */
    public static WifiInfo getWifiInfo() {
        WifiManager wm = getWifiManager();
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** The phone's Wi-Fi address as text, "0.0.0.0" when it has none. */
    public String getLocalIp() {
        WifiInfo info = getWifiInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** TYPE_WPA, TYPE_WEP or TYPE_NO_PASSWD, from the capabilities the scan reports. */
    public static int getCipherType(ScanResult result) {
        String caps = result == null || result.capabilities == null ? "" : result.capabilities;
        if (caps.contains("WPA") || caps.contains("PSK") || caps.contains("SAE")) {
            return TYPE_WPA;
        }
        if (caps.contains("WEP")) {
            return TYPE_WEP;
        }
        return TYPE_NO_PASSWD;
    }

    private static String quoted(String s) {
        return "\"" + s + "\"";
    }

    /**
     * Joins ssid with password (type is a TYPE_* value), replacing a saved network of the same
     * name. True when the system took the network and started joining it; whether it succeeds
     * arrives later as a connectivity change.
     */
    public static boolean connect(String ssid, String password, int type) {
        WifiManager wm = getWifiManager();
        if (wm == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        List<WifiConfiguration> saved = wm.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration c : saved) {
                if (quoted(ssid).equals(c.SSID)) {
                    wm.removeNetwork(c.networkId);
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(ssid);
        if (type == TYPE_WPA) {
            config.preSharedKey = quoted(password == null ? "" : password);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == TYPE_WEP) {
            config.wepKeys[0] = quoted(password == null ? "" : password);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = wm.addNetwork(config);
        if (netId == -1) {
            return false;
        }
        wm.disconnect();
        boolean enabled = wm.enableNetwork(netId, true);
        wm.reconnect();
        return enabled;
    }

    /** Name of the phone's hotspot: "DeepTalk_" and the last four characters of the phone id. */
    public static String getApSSID() {
        String id = AppConfig.PHONE_IMEI == null ? "" : AppConfig.PHONE_IMEI;
        return "DeepTalk_" + (id.length() > 4 ? id.substring(id.length() - 4) : id);
    }

    /** A WPA2 hotspot named getApSSID() with AP_PASSWORD. */
    public static WifiConfiguration createAPConfig() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = getApSSID();
        config.preSharedKey = AP_PASSWORD;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        return config;
    }

    public static boolean isWifiApEnabled() {
        WifiApControl ap = WifiApControl.getApControl(getWifiManager());
        return ap != null && ap.isWifiApEnabled();
    }

    /** Turns the phone's hotspot off. */
    public static boolean closeWifiAp() {
        WifiApControl ap = WifiApControl.getApControl(getWifiManager());
        return ap != null && ap.setWifiApEnabled(ap.getWifiApConfiguration(), false);
    }
}
