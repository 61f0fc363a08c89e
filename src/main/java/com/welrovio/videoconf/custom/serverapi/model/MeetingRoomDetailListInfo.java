/*
 * Holds a server reply for room details: a status code plus a list of RoomDetail entries. The list
 * is stored under the name meetings, not rooms, so the reply key it binds to is meetings.
 */
package com.welrovio.videoconf.custom.serverapi.model;

import com.welrovio.videoconf.custom.model.RoomDetail;

import java.util.List;

/**
 * 服务器返回的会议室详情列表数据结构
 */
public class MeetingRoomDetailListInfo {
    private int code;
    private List<RoomDetail> meetings;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public List<RoomDetail> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<RoomDetail> meetings) {
        this.meetings = meetings;
    }


}
