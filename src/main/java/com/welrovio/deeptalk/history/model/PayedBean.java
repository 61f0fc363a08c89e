package com.welrovio.deeptalk.history.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Reply of chat/paylist: the payments (monthPayedBean), and, once grouped, the month keys in
 * display order (keyList) with each month's payments (payeds).
 */
public class PayedBean implements Serializable {

    private int code;
    private List<MonthPayedBean> monthPayedBean;
    private List<String> keyList;
    private HashMap<String, List<MonthPayedBean>> payeds;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMonthPayedBean(List<MonthPayedBean> monthPayedBean) {
        this.monthPayedBean = monthPayedBean;
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public HashMap<String, List<MonthPayedBean>> getPayeds() {
        return payeds;
    }

    public void setPayeds(HashMap<String, List<MonthPayedBean>> payeds) {
        this.payeds = payeds;
    }
}
