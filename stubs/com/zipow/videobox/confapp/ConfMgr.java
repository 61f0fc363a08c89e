// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.confapp.ConfMgr, the conference in progress. us.zoom.sdk.MeetingService
// records a started or joined meeting here (number, password, the user's name and role) and clears
// it when the meeting ends; everything else answers from that record. Another user joining the
// meeting (the projection box stand-in, after /join_cof) or leaving it is told to the meeting
// screen's onUserEvent (0 joined, 1 left). Conference status: 0 idle, 1
// in a meeting (this stand-in's own numbering).
package com.zipow.videobox.confapp;

import android.content.Context;

import com.zipow.videobox.ConfActivityNormal;
import com.zipow.videobox.VideoBoxApplication;

import java.lang.ref.WeakReference;

public class ConfMgr {

    public static final int CONF_STATUS_IDLE = 0;
    public static final int CONF_STATUS_CONNECTED = 1;
    /** Conference command: leave the meeting but keep the telephone call. */
    public static final int CMD_LEAVE_KEEP_CALL = 46;

    /** The id of the phone's own user in a stand-in meeting. */
    private static final long MY_USER_ID = 1L;
    private static final ConfMgr instance = new ConfMgr();

    private CmmConfContext confContext;
    private CmmUser myself;
    private final java.util.Map<Long, CmmUser> others = new java.util.concurrent.ConcurrentHashMap<>();
    private String leaveReason;
    private final ShareObj shareObj = new ShareObj();
    private final BOMgr boMgr = new BOMgr();
    private WeakReference<ConfActivityNormal> confActivity = new WeakReference<>(null);

    public static ConfMgr getInstance() {
        return instance;
    }

    public static Context getApplicationContext() {
        return VideoBoxApplication.getGlobalContext();
    }

    /** Stand-in's own: records the meeting that was started (host) or joined. */
    public synchronized void onConfStarted(long meetingNumber, String password, String screenName,
                                           boolean host, boolean audioMuted, boolean videoStarted) {
        confContext = new CmmConfContext(meetingNumber, password, screenName);
        myself = new CmmUser(MY_USER_ID, screenName, host);
        myself.audioMuted = audioMuted;
        myself.videoStarted = videoStarted;
        shareObj.activeUserId = 0;
        leaveReason = null;
    }

    /** Stand-in's own: forgets the meeting that ended. */
    public synchronized void onConfEnded() {
        confContext = null;
        myself = null;
        others.clear();
        shareObj.activeUserId = 0;
    }

    /** Stand-in's own: a user named screenName joined the meeting numbered meetingNumber, if it runs. */
    public synchronized void onUserJoined(String meetingNumber, String screenName) {
        CmmConfContext c = confContext;
        if (c == null || !String.valueOf(c.getMeetingItem().getMeetingNumber()).equals(meetingNumber)) return;
        CmmUser user = new CmmUser(MY_USER_ID + 1 + others.size(), screenName, false);
        others.put(user.getUserId(), user);
        reportUserEvent(0, user.getUserId());
    }

    /** Stand-in's own: the user named screenName left the meeting. */
    public synchronized void onUserLeft(String screenName) {
        for (CmmUser user : others.values()) {
            if (user.getScreenName().equals(screenName)) {
                reportUserEvent(1, user.getUserId());
                others.remove(user.getUserId());
            }
        }
    }

    private void reportUserEvent(final int event, final long userId) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConfActivityNormal activity = confActivity.get();
                if (activity instanceof us.zoom.sdk.MeetingActivity) {
                    ((us.zoom.sdk.MeetingActivity) activity).onUserEvent(event, userId, 0);
                }
            }
        });
    }

    /** Stand-in's own: the meeting screen showing the conference, or null to forget it. */
    public void setConfActivity(ConfActivityNormal activity) {
        confActivity = new WeakReference<>(activity);
    }

    public CmmConfContext getConfContext() {
        return confContext;
    }

    public CmmUser getMyself() {
        return myself;
    }

    public CmmUser getUserById(long userId) {
        CmmUser me = myself;
        return me != null && me.getUserId() == userId ? me : others.get(userId);
    }

    public int getConfStatus() {
        return confContext == null ? CONF_STATUS_IDLE : CONF_STATUS_CONNECTED;
    }

    /** The reason given for the coming leave (kept until the next meeting). */
    public void notifyConfLeaveReason(String reason, boolean notifyOthers) {
        leaveReason = reason;
    }

    /** Runs a conference command; only 46 (leave, keeping the call) is known to this stand-in. */
    public boolean handleConfCmd(int cmd) {
        return cmd == CMD_LEAVE_KEEP_CALL && leaveConf();
    }

    /** Stand-in's own: makes the meeting screen leave the meeting; false when none shows one. */
    public boolean leaveConf() {
        ConfActivityNormal activity = confActivity.get();
        if (activity == null || confContext == null) {
            return false;
        }
        activity.leaveCall();
        return true;
    }

    /** The name of whoever speaks: the phone's user while its audio is on, else empty. */
    public String getTalkingUserName() {
        CmmUser me = myself;
        return me != null && !me.audioMuted ? me.getScreenName() : "";
    }

    public ShareObj getShareObj() {
        return shareObj;
    }

    public BOMgr getBOMgr() {
        return boMgr;
    }

    /** Stand-in's own: marks the phone's user as sharing (true) or no one (false). */
    public void setSharingOut(boolean sharing) {
        CmmUser me = myself;
        shareObj.activeUserId = sharing && me != null ? me.getUserId() : 0;
    }

    /** Stand-in's own: whether the phone's user is sharing. */
    public boolean isSharingOut() {
        CmmUser me = myself;
        return me != null && shareObj.activeUserId == me.getUserId();
    }

    /** Stand-in's own: mutes or unmutes the phone user's audio. */
    public void setAudioMuted(boolean muted) {
        CmmUser me = myself;
        if (me != null) me.audioMuted = muted;
    }

    /** Stand-in's own: whether the phone user's audio is muted (true with no meeting). */
    public boolean isAudioMuted() {
        CmmUser me = myself;
        return me == null || me.audioMuted;
    }

    /** Stand-in's own: starts or stops the phone user's video. */
    public void setVideoStarted(boolean started) {
        CmmUser me = myself;
        if (me != null) me.videoStarted = started;
    }

    /** Stand-in's own: whether the phone user's video is on. */
    public boolean isVideoStarted() {
        CmmUser me = myself;
        return me != null && me.videoStarted;
    }

    /** Who shares in the meeting. */
    public static class ShareObj {
        volatile long activeUserId;

        /** The sharing user's id, 0 when no one shares. */
        public long getActiveUserID() {
            return activeUserId;
        }
    }

    /** Breakout rooms; a stand-in meeting has none. */
    public static class BOMgr {
    }
}
