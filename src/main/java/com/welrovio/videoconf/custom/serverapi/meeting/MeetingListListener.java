/*
 * Callback for MeetingRequestService.listMeeting: receives a MeetingListInfo, or
 * REQUEST_ERROR_CODE_M1 on failure.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

import com.welrovio.videoconf.custom.serverapi.model.MeetingListInfo;

public interface MeetingListListener {
    void onSuccess(MeetingListInfo retData);
    void onError(int err);
}
