/*
 * Holds one remote device and the state kept for it. A device is built from a WiFi scan result,
 * which marks it as an access point, or from a name, an address and port strings, or from an
 * address alone. Identity rests on name and address only, so a set or map treats two devices with
 * equal name and address as one entry. A score from 0 to 10 can be lowered one step at a time and
 * restored to full.
 */
package com.belnenex.api.bean;

import android.net.wifi.ScanResult;

public class Device {
    private boolean ap;
    private String name;
    private String ipAddress;
    private int port;
    private int speakerPort;
    private int score;
    private ScanResult scanResult;  // 只有AP模式下该变量才会被赋值
    private String extraInfo;

    /**
     * Leaves score and both ports at 0, so isScoreFull is false until setScoreFull is called.
     */
    public Device(String ipAddress) {
        this.ipAddress = ipAddress;
    }


    // 设备发现的通道： WiFi AP
    public Device(ScanResult result) {
        this.scanResult = result;
        this.ap = true;
        this.score = 10;
    }

    /**
     * A port string that does not parse, including null, leaves that port at 0 after the stack
     * trace is printed; e.g. port "abc" gives getPort() 0.
     */
    public Device(String name, String ipAddress, String port, String speakPort, String extra) {
        this.name = name;
        this.ipAddress = ipAddress;
        try {
            this.port = Integer.valueOf(port);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            this.speakerPort = Integer.valueOf(speakPort);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.extraInfo = extra;
        this.ap = false;
        this.score = 10;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Only address and name are compared, matching hashCode. A device from the ScanResult
        // constructor has both null, so any two such devices are equal whatever their scan
        // results.
        Device other = (Device) obj;
        if (ipAddress == null) {
            if (other.ipAddress != null) {
                return false;
            }
        } else if (!ipAddress.equals(other.ipAddress)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public String getDetailString() {
        return "Device <" + name + " - " + ipAddress + " - " + port + " - " + speakerPort + " - " + extraInfo + " - " + ap + " - " + score + ">";
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public int getScore() {
        return score;
    }

    public int getSpeakerPort() {
        return speakerPort;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((ipAddress == null) ? 0 : ipAddress.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public boolean isAp() {
        return ap;
    }

    public final boolean isScoreFull() {
        return this.score == 10 ? true : false;
    }

    /**
     * Lowers the score by one and clamps it at 0. From 10, three calls leave 7, and a call at 0
     * keeps 0.
     */
    public final void reduceScore() {
        if (--score < 0) {
            score = 0;
        }
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public final void setScoreFull() {
        this.score = 10;
    }

    public void setSpeakerPort(int speakerPort) {
        this.speakerPort = speakerPort;
    }

    @Override
    public String toString() {
        return "Device <" + name + " - " + ipAddress + " - " + port + ">";
    }
}
