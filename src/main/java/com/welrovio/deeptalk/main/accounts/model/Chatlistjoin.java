/*
 * Holds one joined chat list: a result code, the list of ChatsBean entries and an expand flag,
 * with getTestData building a fixed sample of five such lists. ChatsBean holds the fields of one
 * chat or meeting entry. ChatlistjoinBeanShort sorts and groups ChatsBean entries by their
 * start_time. Both types are Serializable, so a whole Chatlistjoin, entries included, can go
 * through Java serialization.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chatlistjoin implements Serializable {
    /**
     * Null until setChats is called; getChats hands back this same reference, so callers that
     * change the returned list change this object's contents.
     */
    private List<ChatsBean> chats;
    private int code;
    /**
     * Public as well as exposed through isopen() and setIsopen, so writing the field directly and
     * calling the setter change the same value; it is false until set.
     */
    public boolean isopen;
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

    public boolean isopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    /**
     * Builds five Chatlistjoin objects, each with code 100 and three ChatsBean entries, so the
     * result holds fifteen entries in all, each with the same field values.
     */
    public static ArrayList<Chatlistjoin> getTestData(){
        ArrayList<Chatlistjoin> lists = new ArrayList<>();
        ArrayList<ChatsBean> list = new ArrayList<>();
        for (int i = 0;i<5;i++){
            Chatlistjoin bean = new Chatlistjoin();
            bean.setCode(100);
            // A fresh list on each outer pass gives every Chatlistjoin its own entries; reusing
            // one list would make all five beans share, and show, the same fifteen entries.
            list = new ArrayList<>();
            for (int j = 0;j<3;j++){
                // Each entry is a new object, so changing one entry later does not affect its
                // siblings.
                ChatsBean a = new ChatsBean();
                a.setName("张三");
                a.setChatroomid("会议室ID");
                a.setButieprice(21.05);
                a.setDashangincome(20.05);
                a.setOrderprice(21.05);
                a.setPayType(1);
                a.setPrice(2.0);
                a.setPicurl("http://down.example/mypic.png");
                a.setStart_time("20日 12:30 ");
                a.setMeeting_id("001");
                a.setTopic("[xxx]会议室");
                a.setDuration(30);
                list.add(a);
            }

            bean.setChats(list);
            lists.add(bean);
        }
        return lists;
    }
    /**
     * Must be Serializable because serializing a Chatlistjoin also writes every object reachable
     * through chats.
     */
    public static class ChatsBean implements Serializable{
        private int isyb;
        /**
         * ChatlistjoinBeanShort parses this text with the pattern yyyy-MM-dd HH:mm:ss to sort and
         * with yyyy-MM to group, so values it receives need that leading shape.
         */
        private String start_time;
        private int duration;
        private String topic;
        private String meeting_id;
        /**
         * Kept as a String, unlike the double amounts below; nothing here converts between them.
         */
        private String price_platform;
        private String picurl;
        private String name;
        private String chatroomid;
        /**
         * The double amounts below default to 0.0 when never set, so an unset amount cannot be
         * told apart from a real zero.
         */
        private double orderprice;
        private double butieprice;
        private double dashangincome;
        private int payType;
        private double price;
        /**
         * Separate from start_time; nothing in this class derives one from the other.
         */
        private String chat_time;

        public int getIsyb() {
            return isyb;
        }

        public void setIsyb(int isyb) {
            this.isyb = isyb;
        }

        public String getName() {
            return name;
        }

        public String getChat_time() {
            return chat_time;
        }

        public void setChat_time(String chat_time) {
            this.chat_time = chat_time;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public String getPrice_platform() {
            return price_platform;
        }

        public void setPrice_platform(String price_platform) {
            this.price_platform = price_platform;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
