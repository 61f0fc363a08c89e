/*
 * Holds the shared state of one row in the device or Wi-Fi list: a display name, a status text, a
 * selected flag, a kind and an optional tag, with plain getters and setters. Parceling is left to
 * subclasses, which must write and read these fields themselves.
 */
package com.welrovio.deeptalk.setting.wifi;

import android.os.Parcelable;

/**
 * 设备/wifi列表项的公共基类.
 */
public abstract class AListItem implements Parcelable {

    /**
     * The type field defaults to 0, so an item whose setType is never called is treated as
     * TYPE_DEVICE by the list adapter.
     */
    public  final static int TYPE_DEVICE=0;
    public  final static int TYPE_WIFI=1;

    String name;
    String connStateText;
    boolean isConnected;//确定选中状态
    int type;//确定类型,是设备还是wifi

    String tag;//额外的信息,如果值为"LocalMeetingActivity"就隐藏箭头

    public AListItem() {
    }

    public AListItem(String name, String connStateText, boolean isConnected) {
        this.name = name;
        this.connStateText = connStateText;
        this.isConnected = isConnected;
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
        // Leaves out type and tag, so two items that differ only in those print the same.
        return "AListItem{" +
                "name='" + name + '\'' +
                ", connStateText='" + connStateText + '\'' +
                ", isConnected=" + isConnected +
                '}';
    }
}
