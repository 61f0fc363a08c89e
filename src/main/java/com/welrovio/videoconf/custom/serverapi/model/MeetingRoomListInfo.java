package com.welrovio.videoconf.custom.serverapi.model;

import com.welrovio.videoconf.custom.model.Room;
import java.util.List;

/**
 * Reply of meeting/qrurymeetingroom: the rooms free for the asked time, each with its booked times
 * (timelist).
 */
public class MeetingRoomListInfo {

    private int code;
    private List<Room> meetings;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Room> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<Room> meetings) {
        this.meetings = meetings;
    }
}
