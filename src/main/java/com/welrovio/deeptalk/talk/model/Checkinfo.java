package com.welrovio.deeptalk.talk.model;

import java.io.Serializable;

/**
 * Reply of chatroom/check: the room's pay type (-1 when no meeting was created yet, 0 everyone pays
 * the platform rate, 1 attendees pay the host's price), the prices (yuan per minute) and the
 * account's balance, all as text.
 */
public class Checkinfo implements Serializable {

    private int code;
    private String msg;
    private int payType;
    private String price;
    private String price_platform;
    private String balance;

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

    public String getPrice_platform() {
        return price_platform;
    }

    public void setPrice_platform(String price_platform) {
        this.price_platform = price_platform;
    }

    public String getBalance() {
        return balance;
    }
}
