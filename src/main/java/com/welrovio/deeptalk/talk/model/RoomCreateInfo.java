/*
 * Holds the reply of the room-create call: a numeric code and a list of meetings, each with an id,
 * a zcode and an int timespan. ChatRoomService.chatroomCreate fills it through JsonUtils.toEntity
 * and hands it to RoomCreateListener.
 */
package com.welrovio.deeptalk.talk.model;

import java.util.List;

public class RoomCreateInfo {

    private int code;
    /**
     * Null until setMeeting is called, so callers should check it before iterating.
     */
    private List<MeetingBean> meeting;

    public int getCode() {
        return code;
    }


    public void setcode(int code) {
        this.code = code;
    }

    public List<MeetingBean> getMeeting() {
        return meeting;
    }

    public void setMeeting(List<MeetingBean> meeting) {
        this.meeting = meeting;
    }

    @Override
    public String toString() {
        // meeting may still be unset here; string concatenation then prints it as "null".
        return "RoomCreateInfo{" +
                "code=" + code +
                ", meeting=" + meeting +
                '}';
    }

    /**
     * One meeting entry. It is static, so it can be created without an enclosing RoomCreateInfo.
     */
    public static class MeetingBean {

        private String meeting_id;
        private String zcode;
        /**
         * Left at 0 when never set.
         */
        private int timespan;

        public int getTimespan() {
            return timespan;
        }

        public void setTimespan(int timespan) {
            this.timespan = timespan;
        }

        public String getMeeting_id() {
            return meeting_id;
        }

        public void setMeeting_id(String meeting_id) {
            this.meeting_id = meeting_id;
        }

        public String getZcode() {
            return zcode;
        }

        public void setZcode(String zcode) {
            this.zcode = zcode;
        }

        @Override
        public String toString() {
            return "MeetingBean{" +
                    "meeting_id='" + meeting_id + '\'' +
                    ", zcode='" + zcode + '\'' +
                    ", timespan=" + timespan +
                    '}';
        }
    }
}
