package com.welrovio.deeptalk.setting.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnenex.api.bean.Device;

/**
 * A device row of the device list: the box's name, its connection text and state, its IP address
 * and the Device to connect to. The public constructor always sets the type to TYPE_DEVICE.
 * The Device is not parcelled; a row read back from a parcel gets a Device rebuilt from the name
 * and the IP address.
 */
public class DeviceInfo extends AListItem {

    String ip;
    Device device;

    public DeviceInfo(String name, String connStateText, boolean isConnected) {
        super(name, connStateText, isConnected);
        setType(TYPE_DEVICE);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "ip='" + ip + '\'' + "}---" +
                super.toString();
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            // Reads follow writeToParcel: name, state text, connected, ip.
            DeviceInfo info = new DeviceInfo(in.readString(), in.readString(), in.readByte() != 0);
            info.setIp(in.readString());
            if (info.getIp() != null) {
                Device device = new Device(info.getIp());
                device.setName(info.getName());
                info.setDevice(device);
            }
            return info;
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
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
        dest.writeByte((byte) (this.isConnected ? 1 : 0));
        dest.writeString(this.ip);
    }
}
