/*
 * Callback for MeetingRequestService.queryRoomDetailList; onError receives REQUEST_ERROR_CODE_M1
 * when the request fails.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomDetailListInfo;

public interface MeetingRoomDetailListListener {

    void onSuccess(MeetingRoomDetailListInfo returnData);

    void onError(int err);

}
