/*
 * A plain holder for room fields, each bound to an explicit JSON key with SerializedName so
 * renaming a Java field does not change the wire name. objectFromData turns a JSON string into one
 * instance through Gson; the rest is accessors.
 */
package com.welrovio.videoconf.custom.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class T {

    @SerializedName("email")
    private String email;
    @SerializedName("isBuyer")
    private String isBuyer;
    @SerializedName("zcode")
    private String zcode;
    /**
     * An int, so a missing or null key in the JSON leaves 0 rather than null.
     */
    @SerializedName("meetingNums")
    private int meetingNums;
    @SerializedName("roomName")
    private String roomName;
    @SerializedName("failuretime")
    private String failuretime;
    @SerializedName("buyerName")
    private String buyerName;
    @SerializedName("buyerPhone")
    private String buyerPhone;

    /**
     * Creates a new Gson on each call and maps the text onto T. Keys missing from the JSON leave
     * their fields null (or 0), and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static T objectFromData(String str) {

        return new Gson().fromJson(str, T.class);
    }

    public void test(){
        JSONArray scheduledTimeList = new JSONArray();
        scheduledTimeList.put("aaa");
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
}
