// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.android.zhumu.ZmInstantMeetingOptions, the options of starting an instant meeting.
package com.android.zhumu;

import us.zoom.sdk.MeetingOptions;

public class ZmInstantMeetingOptions extends MeetingOptions {
}
