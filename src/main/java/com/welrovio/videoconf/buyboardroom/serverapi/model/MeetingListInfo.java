package com.welrovio.videoconf.buyboardroom.serverapi.model;

/**
 * The meeting-list reply (code and meetings) as the purchase screens' MeetingListListener receives
 * it.
 */
public class MeetingListInfo extends com.welrovio.videoconf.custom.serverapi.model.MeetingListInfo {
}
