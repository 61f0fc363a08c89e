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
}
