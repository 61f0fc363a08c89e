/*
 * A serializable holder for one network's SSID, password and encryption type, with a getter and
 * setter for each field. Until they are set, the Strings are null and the type is 0.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import java.io.Serializable;

/**
 * A saved Wi-Fi network: its SSID, password and encryption type. Stored serialized by
 * SharedPreUtil.
 */
public class WiFiInfo implements Serializable {

    private String SSID;
    private String password;
    private int type;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The password is left out, so a logged WiFiInfo shows only its SSID and type.
     */
    @Override
    public String toString() {
        return "WiFiInfo{" +
                "SSID='" + SSID + '\'' +
                ", type=" + type +
                '}';
    }
}
