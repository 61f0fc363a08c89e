/*
 * Serializable response model for chats a user started: an integer code plus a list of ChatsBean
 * records, each giving the room, topic, meeting, start time, duration, prices and incomes.
 * ChatlistStartBean reuses ChatsBean, and ChatlistStartBeanShort sorts and groups these records by
 * their start_time.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

public class ChatListStart implements Serializable{

    /**
     * code : 100
     * chats : [{"start_time":"2017-10-03 14:00:00","duration":3,"orderprice":100,"butieprice":101,"dashangincome":102,"liaotianincome":3000},{"start_time":"2017-10-03 16:00:00","duration":5,"orderprice":200,"butieprice":201,"dashangincome":202,"liaotianincome":5000}]
     */

    private int code;
    /**
     * May be null when absent.
     */
    private List<ChatsBean> chats;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ChatsBean> getChats() {
        return chats;
    }

    public void setChats(List<ChatsBean> chats) {
        this.chats = chats;
    }

    /**
     * One chat record. It holds more fields than the sample in the comment below shows: payType,
     * chatroomid, topic, meeting_id and chat_time are also carried.
     */
    public static class ChatsBean implements Serializable{
        /**
         * start_time : 2017-10-03 14:00:00
         * duration : 3
         * orderprice : 100.0
         * butieprice : 101.0
         * dashangincome : 102.0
         * liaotianincome : 3000.0
         */

        private int payType;

        /**
         * Identifiers and the topic are kept as raw strings and are not parsed.
         */
        private String chatroomid;
        private String topic;
        private String meeting_id;
        /**
         * ChatlistStartBeanShort parses this with the pattern yyyy-MM-dd HH:mm:ss. A value in any
         * other format makes its grouping return false.
         */
        private String start_time;
        /**
         * An int, unlike the money fields below, which are doubles.
         */
        private int duration;
        /**
         * The four amounts are primitives, so any that are missing read as 0.0. Nothing here adds
         * them together or links one to another.
         */
        private double orderprice;
        private double butieprice;
        private double dashangincome;
        private double liaotianincome;
        /**
         * Stored separately from start_time. ChatlistStartBeanShort sorts and groups only by
         * start_time, never by this field.
         */
        private String chat_time;

        public String getChat_time() {
            return chat_time;
        }

        public void setChat_time(String chat_time) {
            this.chat_time = chat_time;
        }

        public String getChatroomid() {
            return chatroomid;
        }

        public void setChatroomid(String chatroomid) {
            this.chatroomid = chatroomid;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getMeeting_id() {
            return meeting_id;
        }

        public void setMeeting_id(String meeting_id) {
            this.meeting_id = meeting_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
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

        public double getButieprice() {
            return butieprice;
        }

        public void setButieprice(double butieprice) {
            this.butieprice = butieprice;
        }

        public double getDashangincome() {
            return dashangincome;
        }

        public void setDashangincome(double dashangincome) {
            this.dashangincome = dashangincome;
        }

        public double getLiaotianincome() {
            return liaotianincome;
        }

        public void setLiaotianincome(double liaotianincome) {
            this.liaotianincome = liaotianincome;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }
    }
}
