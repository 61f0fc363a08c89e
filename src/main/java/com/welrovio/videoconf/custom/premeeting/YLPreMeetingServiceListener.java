/*
 * Callbacks fired by YLPreMeetingServiceImpl after each request; result is 0 on success, otherwise
 * an error code.
 */
package com.welrovio.videoconf.custom.premeeting;

import us.zoom.androidlib.util.IListener;

public interface YLPreMeetingServiceListener extends IListener {
    void onListMeeting(int result);
    void onDeleteMeeting(int result);
    void onScheduleMeeting(int result, MeetingItem item);
    void onUpdateMeeting(int result, MeetingItem item);
    void onListRooms(int result);
}
