package com.belnenex.api.callback;

/**
 * Called from HeartBeatThread: offline after a run of missed heartbeats, online when the device
 * answers again.
 */
public interface HeartBeatCallback {
    void onEventOffline();

    void onEventOline();
}
