// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.sdk.JoinMeetingOptions, the options of joining a meeting.
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
}
