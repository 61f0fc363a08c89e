package com.welrovio.deeptalk;

// Told by TvProxyService when the box's heartbeat goes online or offline.
interface ITvResponse {
    void onDeviceOnline();
    void onDeviceOffline();
    void notifyDeviceConnectionChanged(boolean online);
}
