// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.ConfActivityNormal, the meeting screen as the conference knows it: a support
// FragmentActivity that can leave or end the call (us.zoom.sdk.MeetingActivity does both).
package com.zipow.videobox;

import android.support.v4.app.FragmentActivity;

public abstract class ConfActivityNormal extends FragmentActivity {

    /** Leaves the meeting; it goes on for the others. */
    public abstract void leaveCall();

    /** Ends the meeting for everyone. */
    public abstract void endCall();
}
