/*
 * Represents a Wi-Fi row in the shared list, adding a signal level, a cipher type, a password and
 * two password flags to the AListItem fields. It is passed between components as a Parcel:
 * writeToParcel writes it and CREATOR rebuilds it. The field order is name, status text, connected
 * flag, signal, cipher type, password, then the two flags. Type and tag are not written.
 */
package com.welrovio.deeptalk.setting.wifi;

import android.os.Parcel;
import android.os.Parcelable;

public class MWifiInfo extends AListItem {
    public static final Parcelable.Creator<MWifiInfo> CREATOR = new Parcelable.Creator<MWifiInfo>() {
        @Override
        public MWifiInfo createFromParcel(Parcel source) {
            // The read order must follow writeToParcel. The public constructor used here sets the
            // type back to TYPE_WIFI, and the tag stays null.
            MWifiInfo wifiInfo =  new MWifiInfo(source.readString(), source.readString(), source.readByte() != 0);
            wifiInfo.setSignal(source.readInt());
            wifiInfo.setCipherType(source.readInt());
            wifiInfo.setPsw(source.readString());
            wifiInfo.setHasPWD(source.readByte()!=0);
            wifiInfo.setSavePWD(source.readByte()!=0);
            return wifiInfo;
        }

        @Override
        public MWifiInfo[] newArray(int size) {
            return new MWifiInfo[size];
        }
    };
    int signal;
    int cipherType;
    String psw;
    boolean hasPWD;
    boolean isSavePWD;

    /**
     * isSelected becomes the inherited isConnected flag.
     */
    public MWifiInfo(String name, String connStateText,boolean isSelected) {
        super(name, connStateText,isSelected);
        setType(TYPE_WIFI);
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
                "hasPWD='" + hasPWD + '\'' +
                "}"+"---" + super.toString();
    }

    /**
     * Reads in the same order as CREATOR but assigns the fields directly, so type keeps its
     * default of 0 instead of being set to TYPE_WIFI.
     */
    protected MWifiInfo(Parcel in) {
        name = in.readString();
        connStateText = in.readString();
        isConnected = in.readByte() != 0;
        signal=in.readInt();
        cipherType=in.readInt();
        psw=in.readString();
        hasPWD=in.readByte()!=0;
        isSavePWD=in.readByte()!=0;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.connStateText);
        // Booleans are encoded as 1 for true and 0 for false.
        dest.writeByte((byte) (this.isConnected ? 1 : 0));
        dest.writeInt(this.signal);
        dest.writeInt(this.cipherType);
        dest.writeString(this.psw);
        dest.writeInt((byte) (this.hasPWD ? 1 : 0));
        dest.writeInt((byte) (this.isSavePWD ? 1 : 0));
    }




}
