/*
 * Subclasses the SDK MeetingActivity with no overrides, so all its behavior is inherited
 * unchanged.
 */
package com.welrovio.videoconf.custom;

import us.zoom.sdk.MeetingActivity;

public class CustomMeetingActivity extends MeetingActivity {
}
