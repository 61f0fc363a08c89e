/*
 * Serializable reply bean holding a code, three lists of users by level, and one Topuser. The
 * three level types are empty subclasses of Fan, so they share the same fields and differ only in
 * their class. That keeps the three lists from being mixed at compile time. Topuser repeats Fan's
 * account, name and picurl, but it has no chat_time or duration and is not a Fan.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of extend/extendlist: the users the account brought in, on three levels, and the user who
 * brought the account in (topuser).
 */
public class NetTuiguang implements Serializable {

    private int code;
    /**
     * Null when the reply has no list at this level. Each list is stored exactly as given.
     */
    private List<oneItems> oneItems;
    private List<twoItems> twoItems;
    private List<threeItems> threeItems;
    /**
     * Has a getter but no setter, so callers can read it but cannot replace it; it is null until
     * filled.
     */
    private Topuser topuser;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<oneItems> getOneItems() {
        return oneItems;
    }

    public void setOneItems(List<oneItems> oneItems) {
        this.oneItems = oneItems;
    }

    public List<twoItems> getTwoItems() {
        return twoItems;
    }

    public void setTwoItems(List<twoItems> twoItems) {
        this.twoItems = twoItems;
    }

    public List<threeItems> getThreeItems() {
        return threeItems;
    }

    public void setThreeItems(List<threeItems> threeItems) {
        this.threeItems = threeItems;
    }

    public Topuser getTopuser() {
        return topuser;
    }

    /**
     * A user the account brought in: chat_time is when their account was set up, duration their
     * total meeting minutes.
     */
    public static class Fan implements Serializable {

        private String account;
        private String name;
        private String picurl;
        /**
         * Kept as the raw string and never parsed here.
         */
        private String chat_time;
        /**
         * Minutes as an int, defaulting to 0.
         */
        private int duration;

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
    }

    /**
     * A first-level user (gold fan).
     */
    public static class oneItems extends Fan {
    }

    /**
     * A second-level user (silver fan), brought in by a first-level one.
     */
    public static class twoItems extends Fan {
    }

    /**
     * A third-level user (bronze fan).
     */
    public static class threeItems extends Fan {
    }

    /**
     * Not a Fan subclass, so a Topuser cannot be placed in any of the level lists.
     */
    public static class Topuser implements Serializable {

        private String account;
        private String name;
        private String picurl;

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
    }
}
