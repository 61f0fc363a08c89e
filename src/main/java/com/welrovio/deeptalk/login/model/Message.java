/*
 * Holds one backend reply as a mutable bean with a getter and a setter for each field. The only
 * logic is toString, which prints a subset of the fields.
 */
package com.welrovio.deeptalk.login.model;

import java.io.Serializable;

/**
 * Reply of user/login and the other user/ calls: code 100 is success, any other code carries msg.
 * The profile fields are filled on login only; cashgift and largessgift are the sign-up gifts in
 * yuan.
 */
public class Message implements Serializable {

    /**
     * An int that stays 0 until set, so a Message whose code was never filled is not a success
     * reply.
     */
    private int code;
    private String msg;
    private String account;
    private String pic;
    private String username;
    private String unit;
    private String job;
    private String dept;
    /**
     * The session token of the signed-in account; toString leaves it out.
     */
    private String token;
    /**
     * Gift amounts are floats, so a value such as 0.1 is held only approximately.
     */
    private float cashgift;
    private float largessgift;
    private String chatroomid;
    /**
     * Read through isHasPwd, not getHasPwd, which follows the JavaBean naming for booleans.
     */
    private boolean hasPwd;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public float getCashgift() {
        return cashgift;
    }

    public void setCashgift(float cashgift) {
        this.cashgift = cashgift;
    }

    public float getLargessgift() {
        return largessgift;
    }

    public void setLargessgift(float largessgift) {
        this.largessgift = largessgift;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    @Override
    public String toString() {
        // Prints only code, msg, account, username, chatroomid and hasPwd. The token, picture,
        // unit, job, department and both gift amounts are never part of the string.
        return "Message{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", account='" + account + '\'' +
                ", username='" + username + '\'' +
                ", chatroomid='" + chatroomid + '\'' +
                ", hasPwd=" + hasPwd +
                '}';
    }
}
