/*
 * A Parcelable record of one box. Only the name and address go through the constructor; the URL,
 * port, raw JSON and the room and price fields are set afterwards. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a parcel carries no field
 * names. Adding, dropping or reordering a field on one side only shifts every later value on
 * read-back.
 */
package com.welrovio.videoconf.custom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A box as the binder services hand it to the meeting screens: its name and address, the
 * backend URL, and the chat room fields that the box is sent when it joins a meeting. Lists show
 * it by name. The selected flag is list state and does not travel in the parcel.
 */
public class YLDevice implements Parcelable {
    private String name;
    private String ipAddress;
    private String url;
    private int port;
    /**
     * jsonString has a setter but no getter, yet it still travels in the parcel.
     */
    private String jsonString;
    private String account;
    private String chatroomid;
    private String role;
    private String paytype;
    private String price;
    private String price_platform;
    private String timespan;
    private String ispreferential;
    /**
     * selected is not written to the parcel, so a YLDevice rebuilt from a parcel always starts
     * with selected false.
     */
    private boolean selected;

    public YLDevice(String name, String ipAddress) {
        this.name = name;
        this.ipAddress = ipAddress;
    }

    protected YLDevice(Parcel in) {
        name = in.readString();
        ipAddress = in.readString();
        url = in.readString();
        // port is the only int in the sequence and sits fourth on both the write and read sides.
        // Reading it with any other type or at any other position would misread every field after
        // it.
        port = in.readInt();
        jsonString = in.readString();
        account = in.readString();
        chatroomid = in.readString();
        role = in.readString();
        paytype = in.readString();
        price = in.readString();
        price_platform = in.readString();
        timespan = in.readString();
        ispreferential = in.readString();
    }

    /**
     * Android locates this public static field by the name CREATOR when it unparcels a YLDevice.
     */
    public static final Creator<YLDevice> CREATOR = new Creator<YLDevice>() {
        @Override
        public YLDevice createFromParcel(Parcel in) {
            return new YLDevice(in);
        }

        @Override
        public YLDevice[] newArray(int size) {
            // newArray only allocates the array, and its slots stay null until they are filled.
            return new YLDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ipAddress);
        dest.writeString(url);
        dest.writeInt(port);
        dest.writeString(jsonString);
        dest.writeString(account);
        dest.writeString(chatroomid);
        dest.writeString(role);
        dest.writeString(paytype);
        dest.writeString(price);
        dest.writeString(price_platform);
        dest.writeString(timespan);
        dest.writeString(ispreferential);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * getDisplayName returns name unchanged, the same text toString gives, so a null name yields
     * null here as well.
     */
    public String getDisplayName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_platform() {
        return price_platform;
    }

    public void setPrice_platform(String price_platform) {
        this.price_platform = price_platform;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getIspreferential() {
        return ispreferential;
    }

    public void setIspreferential(String ispreferential) {
        this.ispreferential = ispreferential;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The device lists show this text.
     */
    @Override
    public String toString() {
        // toString returns the name field itself, so a YLDevice built with a null name shows as
        // null.
        return name;
    }
}
