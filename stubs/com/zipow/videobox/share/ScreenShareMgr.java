// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.share.ScreenShareMgr, whether the phone's screen is being shared into the
// meeting (us.zoom.sdk.MeetingActivity starts and stops it, and hears when it stops).
package com.zipow.videobox.share;

import com.zipow.videobox.confapp.ConfMgr;

public class ScreenShareMgr {

    private static final ScreenShareMgr instance = new ScreenShareMgr();

    private volatile boolean sharing;
    private Runnable onStopped;

    public static ScreenShareMgr getInstance() {
        return instance;
    }

    /** Stand-in's own: the screen share began. */
    public void onShareStarted() {
        sharing = true;
        ConfMgr.getInstance().setSharingOut(true);
    }

    /** Stand-in's own: what runs when the screen share stops (the meeting screen's onStopShare). */
    public void setOnStoppedListener(Runnable onStopped) {
        this.onStopped = onStopped;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void stopShare() {
        if (sharing) {
            sharing = false;
            ConfMgr.getInstance().setSharingOut(false);
            Runnable stopped = onStopped;
            if (stopped != null) stopped.run();
        }
    }
}
