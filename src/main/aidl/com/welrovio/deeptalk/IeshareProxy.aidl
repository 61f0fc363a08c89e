package com.welrovio.deeptalk;

import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.deeptalk.IeshareCallback;

// BelnenexService: the box (find, connect, cast, mirror) for the meeting screens.
interface IeshareProxy {
    void findDevice();
    YLDevice getCurrentDevice();
    void connect(in YLDevice device);
    List<YLDevice> getDeviceList();
    void startCastScreen(in YLDevice device);
    void startTvMirror();
    void stopTvMirror();
    boolean stopCastScreen();
    boolean isCastingScreen();
    YLDevice getCurrentMeetingDevice();
    void setCurrentMeetingDevice(in YLDevice device);
    String getAccount();
    String getMeetingEndTime(long meetingId);
    void registerCallback(IeshareCallback callback);
    void unregisterCallback(IeshareCallback callback);
}
