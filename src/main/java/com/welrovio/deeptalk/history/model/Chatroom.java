/*
 * Serializable bean for one row of the meeting history: ids, topic, picture, the viewer's role,
 * pay settings, two time strings, duration and amounts. The times stay as strings.
 * HistoryBeanShort parses start_time to sort rows and group them by month, so one start_time of
 * another shape or a null makes that grouping fail for the whole list.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;

/**
 * One meeting of chat/chatlist. payType 1 is a custom rate, 0 the standard one; with role 1 and
 * payType 1 the details list each participant. start_time is "yyyy-MM-dd HH:mm:ss"; duration is in
 * minutes, amounts in yuan.
 */
public class Chatroom implements Serializable {

    private String chatroomid;
    private String meeting_id;
    private String topic;
    private String picurl;
    /**
     * Has no setter, so it keeps the value it was filled with; the default is 0.
     */
    private int role;
    private int payType;
    private double price;
    /**
     * HistoryBeanShort parses this with the pattern in the class comment, and the row is filed
     * under that time's year and month key.
     */
    private String start_time;
    /**
     * Unlike start_time, this field is never parsed here.
     */
    private String chat_time;
    /**
     * An int here, while ChatDetail keeps duration as a double.
     */
    private int duration;
    private double orderprice;
    private double income;

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getRole() {
        return role;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getChat_time() {
        return chat_time;
    }

    public void setChat_time(String chat_time) {
        this.chat_time = chat_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }
}
