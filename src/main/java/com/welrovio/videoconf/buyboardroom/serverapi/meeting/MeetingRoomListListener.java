/*
 * Delivers a parsed list of meeting rooms, or an integer error code on failure.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.meeting;

import com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomListInfo;

public interface MeetingRoomListListener {
    void onSuccess(MeetingRoomListInfo meetingRoomListInfo);
    void onError(int err);
}
