package com.welrovio.deeptalk;

import com.welrovio.videoconf.custom.YLDevice;

// BelnenexService's events: devices found, connection result, cast result.
interface IeshareCallback {
    void onFindDevice(in List<YLDevice> list);
    void onConnectSuccess(in YLDevice device);
    void onConnectFailed(in YLDevice device);
    void onCastScreen(int result, String message);
}
