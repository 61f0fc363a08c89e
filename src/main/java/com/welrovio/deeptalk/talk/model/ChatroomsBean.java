/*
 * Models one chat room as a Serializable bean, so a whole room can travel in an Intent extra, as
 * the join waiting screen reads it. Besides plain getters and setters it derives start-time values
 * from the start_time string, and its natural ordering sorts rooms by role, highest first. The
 * nested TimespansBean holds a pair of time strings plus Calendar values and a latest flag, and
 * orders itself by parsed start time, latest first.
 */
package com.welrovio.deeptalk.talk.model;

import android.support.annotation.NonNull;

import com.welrovio.deeptalk.tools.TimeUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Raw Comparable, so compareTo takes Object and casts it; putting any other type into a sorted
 * collection with these throws ClassCastException.
 */
public class ChatroomsBean implements Comparable, Serializable {

    private String account;
    private String chatroom_id;
    private String infopicurl;
    private String memo;
    private int option_invited_count;
    private int option_invited_count_expreferential;
    private int option_joined_count;
    /**
     * In the join waiting screen, 0 selects the price_platform label and 1 the price label.
     */
    private int payType;
    private String picurl;
    /**
     * Per-minute price shown for payType 1, formatted to two decimals by the join waiting screen.
     */
    private double price;
    /**
     * Per-minute price shown for payType 0.
     */
    private double price_platform;
    /**
     * The only sort key used by compareTo.
     */
    private int role;
    /**
     * Expected in yyyy-MM-dd HH:mm:ss form, the pattern getStartTimeMillis parses with.
     */
    private String start_time;
    private String thumbpicurl;
    private String topic;
    private String username;
    private int chatroomtype;
    private int isadded;
    private int iscollected;
    private int ispreferential;
    private int chatType;
    private String intructionurl;
    private int isOpenCanera;
    private int isOpenMicrophone;
    private int duration_room;//会议时长
    private int duration_self;//单人时长
    /**
     * Time windows whose compareTo orders them by timespan, latest first.
     */
    private List<TimespansBean> timespans;
    private List<JoinedUser> option_joined_list;
    private String catename;
    private int history_invited_count;//邀请的人数
    private String bgurl;//会议室背景图
    private String joinusercaninvite;

    public int getIsOpenCanera() {
        return isOpenCanera;
    }

    @Override
    public String toString() {
        return "ChatroomsBean{" +
                "picurl='" + picurl + '\'' +
                ", account='" + account + '\'' +
                ", chatroom_id='" + chatroom_id + '\'' +
                ", option_joined_count=" + option_joined_count +
                ", role=" + role +

                ", topic='" + topic + '\'' +
                ", start_time='" + start_time + '\'' +
                ", payType=" + payType +
                ", chatType=" + chatType +


                ", option_invited_count=" + option_invited_count +


                ", price=" + price +
                ", price_platform=" + price_platform +

                ", memo='" + memo + '\'' +

                ", duration_room=" + duration_room +
                ", duration_self=" + duration_self +
                ", username='" + username + '\'' +
                ", bgurl='" + bgurl + '\'' +
                ", joinusercaninvite='" + joinusercaninvite + '\'' +
                ", option_joined_list=" + option_joined_list +
                ", thumbpicurl='" + thumbpicurl + '\'' +
                ", infopicurl='" + infopicurl + '\'' +
                ", chatroomtype=" + chatroomtype +
                ", timespans=" + timespans +
                ", catename='" + catename + '\'' +
                ", isadded=" + isadded +
                ", iscollected=" + iscollected +
                ", history_invited_count=" + history_invited_count +
                ", option_invited_count_expreferential=" + option_invited_count_expreferential +
                ", ispreferential=" + ispreferential +

                ", intructionurl='" + intructionurl + '\'' +
                ", isOpenCanera=" + isOpenCanera +
                ", isOpenMicrophone=" + isOpenMicrophone +
                '}';
    }

    public void setIsOpenCanera(int isOpenCanera) {
        this.isOpenCanera = isOpenCanera;
    }

    public int getIsOpenMicrophone() {
        return isOpenMicrophone;
    }

    public void setIsOpenMicrophone(int isOpenMicrophone) {
        this.isOpenMicrophone = isOpenMicrophone;
    }

    public String getThumbpicurl() {
        return thumbpicurl;
    }

    public void setThumbpicurl(String thumbpicurl) {
        this.thumbpicurl = thumbpicurl;
    }

    public String getInfopicurl() {
        return infopicurl;
    }

    public void setInfopicurl(String infopicurl) {
        this.infopicurl = infopicurl;
    }

    public List<TimespansBean> getTimespans() {
        return timespans;
    }

    public void setTimespans(List<TimespansBean> timespans) {
        this.timespans = timespans;
    }

    public int getOption_invited_count() {
        return option_invited_count;
    }

    public void setOption_invited_count(int option_invited_count) {
        this.option_invited_count = option_invited_count;
    }

    public int getOption_invited_count_expreferential() {
        return option_invited_count_expreferential;
    }

    public void setOption_invited_count_expreferential(int option_invited_count_expreferential) {
        this.option_invited_count_expreferential = option_invited_count_expreferential;
    }

    public int getIspreferential() {
        return ispreferential;
    }

    public void setIspreferential(int ispreferential) {
        this.ispreferential = ispreferential;
    }

    public String getIntructionurl() {
        return intructionurl;
    }

    public void setIntructionurl(String intructionurl) {
        this.intructionurl = intructionurl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public int getOption_joined_count() {
        return option_joined_count;
    }

    public void setOption_joined_count(int option_joined_count) {
        this.option_joined_count = option_joined_count;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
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

    /**
     * Converts start_time to millis and back to a date-only year, month and day pattern, so the
     * hours, minutes and seconds are dropped.
     */
    public String getStartTimeNoHour() {
        return TimeUtil.longToString(getStartTimeMillis(), "yyyy年MM月dd日");
    }

    /**
     * Parsing is done by TimeUtil; start_time must use the dash-separated pattern, which differs
     * from the slash-separated one TimespansBean parses.
     */
    public long getStartTimeMillis() {
        return TimeUtil.stringToLong(start_time, "yyyy-MM-dd HH:mm:ss");
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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

    public double getPrice_platform() {
        return price_platform;
    }

    public void setPrice_platform(double price_platform) {
        this.price_platform = price_platform;
    }

    public String getMemo() {
        return memo;
    }

    public int getChatroomtype() {
        return chatroomtype;
    }

    public void setChatroomtype(int chatroomtype) {
        this.chatroomtype = chatroomtype;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getDuration_room() {
        return duration_room;
    }

    public void setDuration_room(int duration_room) {
        this.duration_room = duration_room;
    }

    public int getDuration_self() {
        return duration_self;
    }

    public void setDuration_self(int duration_self) {
        this.duration_self = duration_self;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    public String getJoinusercaninvite() {
        return joinusercaninvite;
    }

    public void setJoinusercaninvite(String joinusercaninvite) {
        this.joinusercaninvite = joinusercaninvite;
    }

    public List<JoinedUser> getOption_joined_list() {
        return option_joined_list;
    }

    public void setOption_joined_list(List<JoinedUser> option_joined_list) {
        this.option_joined_list = option_joined_list;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public int getIsadded() {
        return isadded;
    }

    public void setIsadded(int isadded) {
        this.isadded = isadded;
    }

    public int getIscollected() {
        return iscollected;
    }

    public void setIscollected(int iscollected) {
        this.iscollected = iscollected;
    }

    public int getHistory_invited_count() {
        return history_invited_count;
    }

    public void setHistory_invited_count(int history_invited_count) {
        this.history_invited_count = history_invited_count;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // The argument must be a ChatroomsBean; any other object fails at this cast.
        ChatroomsBean other = (ChatroomsBean) o;

        // Returns the other room's role minus this one's, so higher roles sort first: with this
        // role 1 and the other role 3 the result is 2, placing this room after the other; equal
        // roles give 0.
        return Integer.valueOf(other.getRole()) - Integer.valueOf(role);

    }

    /**
     * Serializable so it travels with its enclosing room; ordered by its parsed timespan string.
     */
    public static class TimespansBean implements Serializable, Comparable {
        /**
         * timespan : 2019/04/18 09:00:00
         * timespanend : 2019/04/18 09:00:00
         */
        protected Calendar startcal;
        /**
         * startcal and endcal are separate from the strings: nothing here fills them from timespan
         * or timespanend, and toString leaves them out.
         */
        protected Calendar endcal;
        private String timespan;
        private String timespanend;
        /**
         * Set from outside through setLatest; compareTo does not read it.
         */
        protected boolean isLatest;

        @Override
        public String toString() {
            return "TimespansBean{" +
                    ", timespan='" + timespan + '\'' +
                    ", timespanend='" + timespanend + '\'' +
                    ", isLatest=" + isLatest +
                    '}';
        }

        public Calendar getStartcal() {
            return startcal;
        }

        public void setStartcal(Calendar startcal) {
            this.startcal = startcal;
        }

        public Calendar getEndcal() {
            return endcal;
        }

        public void setEndcal(Calendar endcal) {
            this.endcal = endcal;
        }

        public boolean isLatest() {
            return isLatest;
        }

        public void setLatest(boolean latest) {
            isLatest = latest;
        }

        public String getTimespan() {
            return timespan;
        }

        public void setTimespan(String timespan) {
            this.timespan = timespan;
        }

        public String getTimespanend() {
            return timespanend;
        }

        public void setTimespanend(String timespanend) {
            this.timespanend = timespanend;
        }

        @Override
        public int compareTo(@NonNull Object o) {

            // New formatters are built on every call, so no formatter state is shared between
            // comparisons.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // Value returned when either string fails to parse, which places this span before the
            // other whatever the times.
            int result = -1;
            TimespansBean other = (TimespansBean) o;

            try {
                // Compares the other span's time to this one's, reversing natural order: if this
                // span starts at 09:00 and the other at 10:00 the result is positive, so later
                // starts sort first.
                result = dateFormat.parse(other.timespan).compareTo(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(timespan));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;

        }
    }


}
