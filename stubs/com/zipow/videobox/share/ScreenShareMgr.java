// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.share.ScreenShareMgr, whether the phone's screen is being shared into the
// meeting (us.zoom.sdk.MeetingActivity starts and stops it).
package com.zipow.videobox.share;

import com.zipow.videobox.confapp.ConfMgr;

public class ScreenShareMgr {

    private static final ScreenShareMgr instance = new ScreenShareMgr();

    private volatile boolean sharing;

    public static ScreenShareMgr getInstance() {
        return instance;
    }

    /** Stand-in's own: the screen share began. */
    public void onShareStarted() {
        sharing = true;
        ConfMgr.getInstance().setSharingOut(true);
    }

    public boolean isSharing() {
        return sharing;
    }

    public void stopShare() {
        if (sharing) {
            sharing = false;
            ConfMgr.getInstance().setSharingOut(false);
        }
    }
}
