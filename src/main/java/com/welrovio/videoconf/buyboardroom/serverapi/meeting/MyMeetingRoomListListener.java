/*
 * Callback pair for the meeting-room order list: either the parsed list info or an error code.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.meeting;

import com.welrovio.videoconf.buyboardroom.serverapi.model.MyMeetingRoomListInfo;

public interface MyMeetingRoomListListener {
    void onSuccess(MyMeetingRoomListInfo Info);
    void onError(int errorCode);
}
