/*
 * Holds the same room fields as Room plus three more: a list of RoomInfoDetail time segments, an
 * Integer-to-Integer map, and an expansion flag. It is a ListItem with the same label format and
 * display type as Room, so both kinds of entry appear alike in a list. Only scheduledTimeList has
 * an explicit JSON key; the other fields map by their own names if Gson is used.
 */
package com.welrovio.videoconf.custom.model;

import com.google.gson.annotations.SerializedName;
import com.welrovio.videoconf.custom.serverapi.model.RoomInfoDetail;

import java.util.List;
import java.util.Map;

public class RoomDetail extends ListItem{
    private String roomName;
    private int meetingNums;
    private String email;
    private String isBuyer;
    private String zcode;
    private String failuretime;
    private String buyerName;
    private String buyerPhone;
    /**
     * Set only through setTimeSegmentList here; the getter returns the same list instance, so a
     * caller's edits show up in this object.
     */
    private List<RoomInfoDetail> timeSegmentList;

    /**
     * No meaning is given to the keys or values here; like the list above, the getter hands out
     * the stored map itself rather than a copy.
     */
    private Map<Integer, Integer> blockMap;
    //多时段信息
    @SerializedName("timelist")
    private List<ScheduledTime> scheduledTimeList;

    /**
     * Defaults to false. Because the accessors are named isExpansion and setExpansion, bean-style
     * tools see a property called "expansion".
     */
    private boolean isExpansion;


    public boolean isExpansion() {
        return isExpansion;
    }

    public void setExpansion(boolean expansion) {
        isExpansion = expansion;
    }

    public List<RoomInfoDetail> getTimeSegmentList() {
        return timeSegmentList;
    }

    public void setTimeSegmentList(List<RoomInfoDetail> timeSegmentList) {
        this.timeSegmentList = timeSegmentList;
    }

    public Map<Integer, Integer> getBlockMap() {
        return blockMap;
    }

    public void setBlockMap(Map<Integer, Integer> blockMap) {
        this.blockMap = blockMap;
    }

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
        // Same format as Room: "Alpha" with 3 participants gives "Alpha(3方)".
        return getRoomName() + "(" + getMeetingNums() + "方)";
    }

    @Override
    public int getDisplayType() {
        // Matches Room's display type of 1.
        return 1;
    }
}
