/*
 * Callback for MeetingRequestService.meetingroominfo: a converted MeetingRoomInfo, or
 * REQUEST_ERROR_CODE_M1 on failure.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

import com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomInfo;

public interface MeetingRoomInfoListener {

    void onSuccess(MeetingRoomInfo returnData);

    void onError(int err);

}
