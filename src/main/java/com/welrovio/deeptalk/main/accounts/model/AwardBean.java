package com.welrovio.deeptalk.main.accounts.model;

import java.io.Serializable;

/**
 * Reply of money/getaward: the gifts (in yuan) credited to the account and the text shown with
 * them. code 100 is success.
 */
public class AwardBean implements Serializable {

    private int code;
    private String msg;
    private float cashgift;
    private float largessgift;
    private String memo;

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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
