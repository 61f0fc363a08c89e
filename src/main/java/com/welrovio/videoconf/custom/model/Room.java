/*
 * A room entry for a list: room name, participant count, buyer details and a list of scheduled
 * time slots, with fields filled by Gson from JSON. As a ListItem it supplies the label and
 * display type a list uses to show it.
 */
package com.welrovio.videoconf.custom.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Room extends ListItem{
    private String roomName;
    private int meetingNums;
    private String email;
    /**
     * Held as text, not a boolean, so any checks on it must compare strings.
     */
    private String isBuyer;
    private String zcode;
    private String failuretime;
    private String buyerName;
    private String buyerPhone;
    //多时段信息
    @SerializedName("timelist")
    private List<ScheduledTime> scheduledTimeList;

    public List<ScheduledTime> getScheduledTimeList() {
        return scheduledTimeList;
    }

    public void setScheduledTimeList(List<ScheduledTime> scheduledTimeList) {
        this.scheduledTimeList = scheduledTimeList;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsBuyer() {
        return isBuyer;
    }

    public void setIsBuyer(String isBuyer) {
        this.isBuyer = isBuyer;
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

    @Override
    public String getDisplayName() {
        // Builds the label from the name and count, e.g. "Alpha" with meetingNums 5 gives
        // "Alpha(5方)". A null name prints as "null".
        return getRoomName() + "(" + getMeetingNums() + "方)";
    }

    @Override
    public int getDisplayType() {
        // Rooms report display type 1; RoomDetail returns the same value.
        return 1;
    }
}
