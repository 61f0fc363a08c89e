// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.sdk.MeetingItem, a scheduled meeting (only the type is used).
package us.zoom.sdk;

public class MeetingItem {
}
