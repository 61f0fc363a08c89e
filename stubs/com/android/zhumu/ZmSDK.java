// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.android.zhumu.ZmSDK, the Zhumu front of the meeting SDK. It shares us.zoom.sdk.ZoomSDK's
// state: initSDK initializes it and reports success to its listener.
package com.android.zhumu;

import android.content.Context;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class ZmSDK {

    private static final ZmSDK instance = new ZmSDK();

    private final ZmMeetingService meetingService = new ZmMeetingService();

    public static ZmSDK getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return ZoomSDK.getInstance().isInitialized();
    }

    public void initSDK(Context context, String appKey, String appSecret, String domain,
                        final ZmSDKInitializeListener listener) {
        ZoomSDK.getInstance().initialize(context, appKey, appSecret, domain, new ZoomSDKInitializeListener() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                if (listener != null) listener.onZmSDKInitializeResult(errorCode, internalErrorCode);
            }
        });
    }

    /** The meeting service, or null before initSDK. */
    public ZmMeetingService getMeetingService() {
        return isInitialized() ? meetingService : null;
    }
}
