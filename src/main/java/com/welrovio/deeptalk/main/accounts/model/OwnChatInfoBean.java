/*
 * Carries one day of a room as plain fields: the meeting's topic, payType and price, plus a list
 * of participants. Every field of both classes is read and written only through its accessors. The
 * list and its Detail entries are Serializable like the outer bean.
 */
package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of chat/chatdetaillist for one day of a room: the meeting and each participant's income and
 * expense. Amounts come as text or numbers and are kept as text (yuan); the screens parse them with
 * Double.valueOf.
 */
public class OwnChatInfoBean implements Serializable {

    /**
     * Stays 0 until it is set.
     */
    private int code;
    private String topic;
    private int payType;
    /**
     * Kept as the text received. Double.valueOf throws NullPointerException when the value is
     * missing and NumberFormatException when it is not numeric.
     */
    private String price;
    /**
     * May be null when the reply carries no participants. Callers that iterate must check it.
     */
    private List<Detail> details;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * One participant; isyb 1 means they took part from a big screen (TV box). duration is in
     * minutes.
     */
    public static class Detail implements Serializable {

        /**
         * Identifies the participant, while name and picurl are only shown.
         */
        private String account;
        private String name;
        private String picurl;
        private int isyb;
        /**
         * An int in minutes, for example 90 for an hour and a half.
         */
        private int duration;
        /**
         * Like the other amounts below, this keeps the backend's text, for example "1.50", which
         * parses to 1.5 with Double.valueOf.
         */
        private String orderprice;
        private String liaotianincome;
        private String butieprice;
        private String dashangincome;
        private String price_platform;
        /**
         * Unlike the other fields, this one has a getter but no setter.
         */
        private String liaotian_rate;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public int getIsyb() {
            return isyb;
        }

        public void setIsyb(int isyb) {
            this.isyb = isyb;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(String orderprice) {
            this.orderprice = orderprice;
        }

        public String getLiaotianincome() {
            return liaotianincome;
        }

        public void setLiaotianincome(String liaotianincome) {
            this.liaotianincome = liaotianincome;
        }

        public String getButieprice() {
            return butieprice;
        }

        public void setButieprice(String butieprice) {
            this.butieprice = butieprice;
        }

        public String getDashangincome() {
            return dashangincome;
        }

        public void setDashangincome(String dashangincome) {
            this.dashangincome = dashangincome;
        }

        public String getPrice_platform() {
            return price_platform;
        }

        public void setPrice_platform(String price_platform) {
            this.price_platform = price_platform;
        }

        public String getLiaotian_rate() {
            return liaotian_rate;
        }
    }
}
