/*
 * Callback for MeetingRequestService.qrurymeetingroom: a converted MeetingRoomListInfo, or
 * REQUEST_ERROR_CODE_M1 on failure.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomListInfo;

public interface MeetingRoomListListener {

    void onSuccess(MeetingRoomListInfo returnData);

    void onError(int err);

}
