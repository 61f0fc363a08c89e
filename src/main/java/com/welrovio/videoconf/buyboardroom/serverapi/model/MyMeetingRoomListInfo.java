/*
 * Holds a result code and a list of order records. Each record has a meeting count, purchase and
 * expiry text, an order state, a recharge type, two order identifiers, two room-name spellings, an
 * email and an open flag. Every field except the flag is a String with a plain accessor pair.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.model;

import java.io.Serializable;
import java.util.List;

public class MyMeetingRoomListInfo implements Serializable {

    private int code;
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

    public static class MeetingsBean {

        private String meetingNums;
        private String buydate;
        private String failuretime;
        private String orderstate;
        private String rechargeType;
        /**
         * out_trade_no and orderNo are independent strings, and nothing here links or copies one
         * to the other.
         */
        private String out_trade_no;
        private String orderNo;
        /**
         * roomname and roomName are separate fields with separate accessors. Setting one leaves
         * the other untouched, so readers must use whichever one was filled.
         */
        private String roomname;
        private String roomName;
        private String email;
        /**
         * The only field with an explicit initializer, so every new record starts with it false
         * until setIsopen is called.
         */
        private boolean isopen = false;

        /**
         * A boolean getter named after the field itself, with no get or is prefix added.
         */
        public boolean isopen() {
            return isopen;
        }

        public void setIsopen(boolean isopen) {
            this.isopen = isopen;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getBuydate() {
            return buydate;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getMeetingNums() {
            return meetingNums;
        }

        public void setMeetingNums(String meetingNums) {
            this.meetingNums = meetingNums;
        }

        /**
         * This setter sits apart from getBuydate in the class, but the pair still reads and writes
         * the same field.
         */
        public void setBuydate(String buydate) {
            this.buydate = buydate;
        }

        public String getFailuretime() {
            return failuretime;
        }

        public void setFailuretime(String failuretime) {
            this.failuretime = failuretime;
        }

        public String getOrderstate() {
            return orderstate;
        }

        public void setOrderstate(String orderstate) {
            this.orderstate = orderstate;
        }

        public String getRechargeType() {
            return rechargeType;
        }

        public void setRechargeType(String rechargeType) {
            this.rechargeType = rechargeType;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }
    }
}
