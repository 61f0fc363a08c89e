package com.welrovio.videoconf.custom.serverapi.model;

/**
 * Reply of meeting/meetingroominfo as MeetingRequestService reads it; the same body (code,
 * hostinfo) as the purchase screens'.
 */
public class MeetingRoomInfo extends com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomInfo {
}
