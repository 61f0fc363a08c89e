/*
 * Delivers parsed meeting room recharge type data, or an integer error code on failure.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.meeting;

import com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomRechargeType;

public interface MeetingRoomRechargeListener {
    void onSuccess(MeetingRoomRechargeType meetingRoomRechargeType);
    void onError(int err);
}
