package com.welrovio.videoconf.custom;

import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.videoconf.custom.ServerTimeCallback;

// YLConfService: what the meeting screen asks of the app while a meeting runs.
interface IConfProxy {
    void onMeetingConnected(long meetingId);
    boolean onConfLeaveComplete(long ret);
    void onLeaveMeeting(long meetingId);
    void onEndMeeting(long meetingId);
    void onMeetingForceEnded(long meetingId, String message);
    boolean readBooleanValue(String key, boolean defaultVal);
    String readStringValue(String key, String defaultVal);
    int readIntValue(String key, int defaultVal);
    int getMeetingDistance(long meetingId);
    boolean isCastingScreen();
    YLDevice getCurrentDevice();
    void startCastScreen(in YLDevice device);
    boolean stopCastScreen();
    YLDevice getCurrentMeetingDevice();
    void setCurrentMeetingDevice(in YLDevice device);
    long getMeetingEndTime(long meetingId);
    long getServerCurrentTime();
    void registerCallback(ServerTimeCallback callback);
    void unregisterCallback(ServerTimeCallback callback);
    String getBaseUrl();
}
