/*
 * Delivers one parsed meeting room's details, or an integer error code instead.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.meeting;

import com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomInfo;

public interface MeetingRoomInfoListener {
    void onSuccess(MeetingRoomInfo meetingRoomInfo);
    void onError(int err);
}
