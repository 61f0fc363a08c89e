// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.android.zhumu.ZmMeetingService, the Zhumu front of us.zoom.sdk.MeetingService: meetings start
// and join through it, and status and number answer from com.zipow.videobox.confapp.ConfMgr (status
// 0 idle, 1 in a meeting).
package com.android.zhumu;

import android.content.Context;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.ConfMgr;

import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.ZoomSDK;

public class ZmMeetingService {

    ZmMeetingService() {
    }

    public int getMeetingStatus() {
        return ConfMgr.getInstance().getConfStatus();
    }

    /** The number of the meeting in progress, 0 with none. */
    public long getCurrentMeetingID() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? 0 : context.getMeetingItem().getMeetingNumber();
    }

    /** Brings the meeting screen back when a meeting is in progress. */
    public void returnToMeeting(Context context) {
        if (ConfMgr.getInstance().getConfContext() != null) {
            MeetingActivity.show(context);
        }
    }

    public int startMeeting(Context context, String userId, String zoomToken, int userType,
                            String meetingNo, String displayName, ZmStartMeetingOptions options) {
        return ZoomSDK.getInstance().getMeetingService()
                .startMeeting(context, userId, zoomToken, userType, meetingNo, displayName, options);
    }

    public int joinMeeting(Context context, String meetingNo, String displayName, String password,
                           ZmJoinMeetingOptions options) {
        return ZoomSDK.getInstance().getMeetingService()
                .joinMeeting(context, meetingNo, displayName, password, options);
    }
}
