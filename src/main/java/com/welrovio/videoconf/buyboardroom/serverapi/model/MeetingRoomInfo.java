/*
 * Holds a numeric result code and at most one nested room record. Every member is a plain
 * getter/setter pair with no validation or conversion, so values come back exactly as last set.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.model;

public class MeetingRoomInfo {

    /**
     * Stays 0 until setCode is called, since int fields default to zero.
     */
    private int code;
    /**
     * Null until setHostinfo is called, so callers must check it before reading nested fields.
     */
    private HostinfoBean hostinfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HostinfoBean getHostinfo() {
        return hostinfo;
    }

    public void setHostinfo(HostinfoBean hostinfo) {
        this.hostinfo = hostinfo;
    }

    /**
     * Static nested class, so instances can be created without an outer MeetingRoomInfo.
     */
    public static class HostinfoBean {
        private String email;
        private String zcode;
        private String roomName;
        /**
         * The only numeric field of the nested record. The other values, including failuretime,
         * are kept as raw strings and never parsed here.
         */
        private int meetingNums;
        private String failuretime;
        private String buyerName;
        private String buyerPhone;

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
