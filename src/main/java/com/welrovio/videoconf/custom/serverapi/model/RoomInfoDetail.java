package com.welrovio.videoconf.custom.serverapi.model;

import java.io.Serializable;

/**
 * One booked or free time segment of a meeting room on one day. The day is cut into 48 half-hour
 * blocks (0-47): startBlock and endBlock (inclusive) place the segment; hour, minute and duration
 * (minutes) give its start and length, startTime and endTime its "HH:mm" text.
 */
public class RoomInfoDetail implements Serializable {

    private int hour;
    private int minute;
    private int duration;
    private int startBlock;
    private int endBlock;
    private String startTime;
    private String endTime;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStartBlock() {
        return startBlock;
    }

    public void setStartBlock(int startBlock) {
        this.startBlock = startBlock;
    }

    public int getEndBlock() {
        return endBlock;
    }

    public void setEndBlock(int endBlock) {
        this.endBlock = endBlock;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "RoomInfoDetail{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", duration=" + duration +
                ", startBlock=" + startBlock +
                ", endBlock=" + endBlock +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
