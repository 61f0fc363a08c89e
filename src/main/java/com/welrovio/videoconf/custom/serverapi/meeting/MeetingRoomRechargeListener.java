/*
 * Callback for MeetingRequestService.getmeetingstyle: a converted MeetingRoomRechargeType, or
 * REQUEST_ERROR_CODE_M1 on failure.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomRechargeType;

public interface MeetingRoomRechargeListener {

    void onSuccess(MeetingRoomRechargeType returnData);

    void onError(int err);

}
