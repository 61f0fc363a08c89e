package com.welrovio.deeptalk;

import android.os.Parcel;

/**
 * The app shell's binder interfaces carry the box under this name; it is the videoconf one, so
 * DeviceManager takes it as it is.
 */
public class YLDevice extends com.welrovio.videoconf.custom.YLDevice {

    public YLDevice(String name, String ipAddress) {
        super(name, ipAddress);
    }

    protected YLDevice(Parcel in) {
        super(in);
    }

    public static final Creator<YLDevice> CREATOR = new Creator<YLDevice>() {
        @Override
        public YLDevice createFromParcel(Parcel in) {
            return new YLDevice(in);
        }

        @Override
        public YLDevice[] newArray(int size) {
            return new YLDevice[size];
        }
    };
}
