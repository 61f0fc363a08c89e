// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.android.zhumu.ZmStartMeetingOptions, the options of starting a meeting.
package com.android.zhumu;

import us.zoom.sdk.MeetingOptions;

public class ZmStartMeetingOptions extends MeetingOptions {
}
