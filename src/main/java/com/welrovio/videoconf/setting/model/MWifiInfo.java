/*
 * Wi-Fi row that adds signal level, cipher type, password and two password flags to AListItem and
 * fixes its type to TYPE_WIFI. It is passed between components as a Parcelable: writeToParcel
 * writes the name, state text, connected flag, signal, cipher type, password and the two flags in
 * that order. CREATOR reads them back in the same order through the public constructor.
 */
package com.welrovio.videoconf.setting.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MWifiInfo extends AListItem {
    int signal;
    int cipherType;//密钥类型
    String psw;
    boolean hasPWD;
    boolean isSavePWD;

    public MWifiInfo(String name, String onOff, boolean checked) {
        super(name, onOff, checked);
        // Every instance, including one rebuilt by CREATOR, gets TYPE_WIFI here, because type is
        // not written to the parcel.
        setType(AListItem.TYPE_WIFI);
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getCipherType() {
        return cipherType;
    }

    public void setCipherType(int cipherType) {
        this.cipherType = cipherType;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public boolean isHasPWD() {
        return hasPWD;
    }

    public void setHasPWD(boolean hasPWD) {
        this.hasPWD = hasPWD;
    }

    public boolean isSavePWD() {
        return isSavePWD;
    }

    public void setSavePWD(boolean savePWD) {
        isSavePWD = savePWD;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "signal='" + signal + '\'' +
                "hasPWD='" + hasPWD + '\'' + "}---" +
                super.toString();
    }

    /**
     * Reads the same fields in the same order as writeToParcel and assigns them directly.
     */
    protected MWifiInfo(Parcel in) {
        this.name = in.readString();
        this.connStateText = in.readString();
        this.isConnected = in.readByte() != 0;

        this.signal = in.readInt();
        this.cipherType = in.readInt();
        this.psw = in.readString();

        this.hasPWD = in.readByte() != 0;
        this.isSavePWD = in.readByte() != 0;

    }

    public static final Parcelable.Creator<MWifiInfo> CREATOR = new Parcelable.Creator<MWifiInfo>() {
        @Override
        public MWifiInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads take the name, the state
            // text and the connected byte in parcel order.
            MWifiInfo info = new MWifiInfo(in.readString(), in.readString(), in.readByte() != 0);
            info.setSignal(in.readInt());
            info.setCipherType(in.readInt());
            info.setPsw(in.readString());
            info.setHasPWD(in.readByte() != 0);
            info.setSavePWD(in.readByte() != 0);
            return info;
        }

        @Override
        public MWifiInfo[] newArray(int size) {
            return new MWifiInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.connStateText);
        // Booleans are stored as 1 or 0, and readers treat any nonzero value as true.
        dest.writeByte((byte) (this.isConnected ? 1 : 0));

        dest.writeInt(this.signal);
        dest.writeInt(this.cipherType);
        dest.writeString(this.psw);

        dest.writeInt((byte) (this.hasPWD ? 1 : 0));
        dest.writeInt((byte) (this.isSavePWD ? 1 : 0));
    }
}
