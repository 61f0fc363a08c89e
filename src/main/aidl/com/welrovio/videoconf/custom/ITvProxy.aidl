package com.welrovio.videoconf.custom;

import com.welrovio.videoconf.custom.ITvResponse;

// TvProxyService: watches the box's heartbeat and reports it to the registered ITvResponse.
interface ITvProxy {
    void startConnectionListener();
    void stopConnectionListener();
    void registerCallback(ITvResponse callback);
    void unregisterCallback(ITvResponse callback);
}
