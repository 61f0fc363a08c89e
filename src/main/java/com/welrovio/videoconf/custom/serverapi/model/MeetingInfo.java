/*
 * Holds a server reply made of a status code and a list of meeting items. The field is named
 * meeting, but its accessors are named getMeetings and setMeetings. A mapper that binds by
 * property name sees meetings; one that binds by field name sees meeting.
 */
package com.welrovio.videoconf.custom.serverapi.model;

import com.welrovio.videoconf.custom.premeeting.MeetingItem;

import java.util.List;

/**
 * 获取某个会议的会议信息
 */
public class MeetingInfo {
    private int code;
    private List<MeetingItem> meeting;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public List<MeetingItem> getMeetings() {
        return meeting;
    }

    public void setMeetings(List<MeetingItem> meetings) {
        this.meeting = meetings;
    }


}
