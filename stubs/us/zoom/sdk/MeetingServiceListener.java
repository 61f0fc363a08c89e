// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.sdk.MeetingServiceListener, told of meeting events: 1 when a started or joined meeting is
// connected, 0 when it ends (errors 0: none).
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode);
}
