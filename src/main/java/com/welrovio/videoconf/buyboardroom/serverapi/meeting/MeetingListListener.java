/*
 * Delivers a parsed meeting list, or an integer error code on failure.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.meeting;

import com.welrovio.videoconf.custom.serverapi.model.MeetingListInfo;

public interface MeetingListListener {
    void onSuccess(MeetingListInfo meetingListInfo);
    void onError(int err);
}
