/*
 * Holds a result code plus a list of room records with the same fields as MeetingRoomInfo's nested
 * record and an extra isBuyer string. All members are getter/setter pairs with no checks.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.model;

import java.util.List;

public class MeetingRoomListInfo {

    private int code;
    /**
     * Null until setMeetings is called. The getter returns the stored list itself, so changes a
     * caller makes to it are seen here too.
     */
    private List<MeetingsBean> meetings;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MeetingsBean> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<MeetingsBean> meetings) {
        this.meetings = meetings;
    }

    /**
     * A separate static nested class that shares no type with MeetingRoomInfo.HostinfoBean, so
     * values must be copied field by field between the two.
     */
    public static class MeetingsBean {
        private String email;
        private String zcode;
        private String roomName;
        /**
         * An int here, so it defaults to 0 when never set.
         */
        private int meetingNums;
        private String failuretime;
        private String buyerName;
        private String buyerPhone;
        /**
         * Kept as a String rather than a boolean, so callers must compare its text themselves; it
         * is null until set.
         */
        private String isBuyer;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getZcode() {
            return zcode;
        }

        public void setZcode(String zcode) {
            this.zcode = zcode;
        }

        public String getIsBuyer() {
            return isBuyer;
        }

        public void setIsBuyer(String isBuyer) {
            this.isBuyer = isBuyer;
        }

        public int getMeetingNums() {
            return meetingNums;
        }

        public void setMeetingNums(int meetingNums) {
            this.meetingNums = meetingNums;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getFailuretime() {
            return failuretime;
        }

        public void setFailuretime(String failuretime) {
            this.failuretime = failuretime;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getBuyerPhone() {
            return buyerPhone;
        }

        public void setBuyerPhone(String buyerPhone) {
            this.buyerPhone = buyerPhone;
        }
    }
}
