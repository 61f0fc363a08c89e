/*
 * Holds a server reply for a meeting list: a status code plus the meeting items. Field and
 * accessor names agree on meetings, so field-based and property-based mapping give the same key.
 */
package com.welrovio.videoconf.custom.serverapi.model;

import com.welrovio.videoconf.custom.premeeting.MeetingItem;

import java.util.List;

/**
 * 服务器返回的会议列表数据结构
 */
public class MeetingListInfo {
    private int code;
    private List<MeetingItem> meetings;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public List<MeetingItem> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<MeetingItem> meetings) {
        this.meetings = meetings;
    }


}
