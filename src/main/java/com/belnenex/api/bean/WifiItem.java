/*
 * Holds one network's ssid, bssid, signal level and capabilities as parsed from a /wifi_list line;
 * only the level has a getter, and toString prints everything except capabilities.
 */
package com.belnenex.api.bean;

/**
 * A Wi-Fi network as the device reports it from its scan.
 */
public class WifiItem {
    private String ssid;
    private String bssid;
    private int level;
    private String capabilities;

    public WifiItem(String ssid, String bssid, int level, String capabilities) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.level = level;
        this.capabilities = capabilities;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "WifiItem <" + ssid + " - " + bssid + " - " + level + ">";
    }
}
