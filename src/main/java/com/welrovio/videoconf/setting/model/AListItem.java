/*
 * Base model for one row of the settings list: display name, connection state text, connected
 * flag, a type of TYPE_DEVICE or TYPE_WIFI, and a tag naming the screen that shows it.
 * DeviceAdapter reads these fields to bind rows, and subclasses supply the Parcelable methods.
 */
package com.welrovio.videoconf.setting.model;

import android.os.Parcelable;

public abstract class AListItem implements Parcelable {
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_WIFI = 1;

    String name;
    String connStateText;
    boolean isConnected;
    /**
     * Defaults to 0, which is TYPE_DEVICE, unless a subclass or caller sets it; MWifiInfo sets
     * TYPE_WIFI in its constructor.
     */
    int type;
    String tag;//标记由哪个activity展示(如LocalMeetingActivity)

    public AListItem() {
    }

    /**
     * onOff becomes the state text shown beside the name.
     */
    public AListItem(String name, String onOff, boolean connected) {
        this.name = name;
        this.connStateText = onOff;
        this.isConnected = connected;
    }

    public String getName() {
        return name;
    }

    public String getConnStateText() {
        return connStateText;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConnStateText(String connStateText) {
        this.connStateText = connStateText;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "AListItem{" +
                "name='" + name + '\'' +
                ", connStateText='" + connStateText + '\'' +
                ", isConnected=" + isConnected +
                '}';
    }
}
