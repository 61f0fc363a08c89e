package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;

/**
 * Reply of money/listcashedwaiting: cash waiting to be credited (yuan), the monthly meeting hours
 * that release it (cashswitch) and the meeting minutes so far this month (chattime).
 */
public class CashedwaitingBean implements Serializable {

    private int code;
    private double cash;
    private int cashswitch;
    private int chattime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public int getCashswitch() {
        return cashswitch;
    }

    public int getChattime() {
        return chattime;
    }
}
