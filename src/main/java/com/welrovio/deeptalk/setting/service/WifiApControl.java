package com.welrovio.deeptalk.setting.service;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * The phone's own hotspot, through WifiManager's hidden hotspot calls. Where the system refuses
 * them (no permission, newer Android) the calls report failure instead of throwing.
 */
public class WifiApControl {

    private static final String TAG = "WifiApControl";

    /** WifiManager.WIFI_AP_STATE_* values. */
    public static final int WIFI_AP_STATE_DISABLING = 10;
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    public static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;

    protected final WifiManager wifiManager;

    protected WifiApControl(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /** null when there is no WifiManager. */
    public static WifiApControl getApControl(WifiManager wifiManager) {
        return wifiManager == null ? null : new WifiApControl(wifiManager);
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = wifiManager.getClass().getMethod(name, types);
            return method.invoke(wifiManager, args);
        } catch (Exception e) {
            Log.w(TAG, name + ": " + e);
            return null;
        }
    }

    /** Turns the hotspot on with config, or off; true when the system accepted it. */
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        if (enabled) {
            // A phone can't be a hotspot and a Wi-Fi client at once.
            wifiManager.setWifiEnabled(false);
        }
        Object result = call("setWifiApEnabled", new Class<?>[]{WifiConfiguration.class, boolean.class}, config, enabled);
        return Boolean.TRUE.equals(result);
    }

    public WifiConfiguration getWifiApConfiguration() {
        return (WifiConfiguration) call("getWifiApConfiguration", new Class<?>[0]);
    }

    public boolean isWifiApEnabled() {
        return Boolean.TRUE.equals(call("isWifiApEnabled", new Class<?>[0]));
    }

    /** One of WIFI_AP_STATE_*; WIFI_AP_STATE_FAILED when it cannot be read. */
    public int getWifiApState() {
        Object state = call("getWifiApState", new Class<?>[0]);
        return state instanceof Integer ? (Integer) state : WIFI_AP_STATE_FAILED;
    }
}
