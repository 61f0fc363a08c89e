package com.welrovio.deeptalk;

import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.deeptalk.ServerTimeCallback;

// YLConfService: the box, the settings and the meeting's time for MyMeetingActivity.
interface IConfProxy {
    boolean readBooleanValue(String key, boolean defaultVal);
    YLDevice getCurrentDevice();
    boolean stopCastScreen();
    YLDevice getCurrentMeetingDevice();
    void setCurrentMeetingDevice(in YLDevice device);
    void registerCallback(ServerTimeCallback callback);
    void unregisterCallback(ServerTimeCallback callback);
    String getBaseUrl();
}
