// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.android.zhumu.ZmJoinMeetingOptions, the options of joining a meeting.
package com.android.zhumu;

import us.zoom.sdk.JoinMeetingOptions;

public class ZmJoinMeetingOptions extends JoinMeetingOptions {
}
