// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.sdk.ZoomSDK. initialize reports success to its listener (on the main thread) and makes
// the meeting service available; a login is accepted once initialized and reported as a success
// (0) to the authentication listeners on the main thread, as no sign-in service is reachable.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.util.PreferenceUtil;

public class ZoomSDK {

    private static final ZoomSDK instance = new ZoomSDK();

    final MeetingService meetingService = new MeetingService();
    private volatile boolean initialized;
    private final java.util.List<ZoomSDKAuthenticationListener> authListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static ZoomSDK getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, String appKey, String appSecret, String domain,
                           final ZoomSDKInitializeListener listener) {
        VideoBoxApplication.setGlobalContext(context);
        PreferenceUtil.initialize(context);
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onZoomSDKInitializeResult(0, 0);
                }
            });
        }
    }

    /** The meeting service, or null before initialize. */
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.add(listener);
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.remove(listener);
    }

    /** 0 when the login is accepted (the SDK is initialized), 1 otherwise. */
    public int loginWithZoom(String userName, String password) {
        if (!initialized) return 1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ZoomSDKAuthenticationListener l : authListeners) l.onZoomSDKLoginResult(0);
            }
        });
        return 0;
    }
}
