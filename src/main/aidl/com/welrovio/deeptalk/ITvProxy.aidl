package com.welrovio.deeptalk;

import com.welrovio.deeptalk.ITvResponse;

// TvProxyService: watches the box's heartbeat and reports it to the registered ITvResponse.
interface ITvProxy {
    void startConnectionListener();
    void stopConnectionListener();
    void registerCallback(ITvResponse callback);
    void unregisterCallback(ITvResponse callback);
}
