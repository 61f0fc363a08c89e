/*
 * Holds the dashang total, a result code and a list of Dashang items, each with an amount and a
 * time string. Alongside the raw items it has slots for a month-grouped view, shaped like the
 * keyList, recharges and isOpens that ChatlistjoinBeanShort writes into ChatlistJoinBean, though
 * nothing in this class fills them. getTestData builds a fixed three-item sample.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashangBean implements Serializable{
    private List<Dashang> dashangItems;
    /**
     * Stored as its own value and not summed from dashangItems, so it stays unchanged when the
     * items change.
     */
    private double dashang;
    private int code;
    /**
     * keyList gives group keys in order, recharges maps each key to its items, and isOpens holds
     * Open flags; all three stay null until their setters run.
     */
    private List<String>    keyList;
    private List<Open> isOpens;
    private HashMap<String, List<Dashang>> recharges;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getDashang() {
        return dashang;
    }

    public void setDashang(double dashang) {
        this.dashang = dashang;
    }

    public List<Dashang> getDashangItems() {
        return dashangItems;
    }

    public void setDashangItems(List<Dashang> dashangItems) {
        this.dashangItems = dashangItems;
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public List<Open> getIsOpens() {
        return isOpens;
    }

    public void setIsOpens(List<Open> isOpens) {
        this.isOpens = isOpens;
    }

    public HashMap<String, List<Dashang>> getRecharges() {
        return recharges;
    }

    public void setRecharges(HashMap<String, List<Dashang>> recharges) {
        this.recharges = recharges;
    }

    /**
     * Returns code 100, a total of 720 and three items of 111, 222 and 333 in that order, with no
     * sorting or grouping applied.
     */
    public static DashangBean getTestData(){
        DashangBean dashangBean = new DashangBean();
        ArrayList<Dashang> list = new ArrayList<>();
        dashangBean.setCode(100);
        dashangBean.setDashang(720);
        Dashang a = new Dashang();
        a.setOrderprice(111);
        a.setDashang_time("2017-10-28 20:19:18");
        list.add(a);
        Dashang b = new Dashang();
        b.setOrderprice(222);
        b.setDashang_time("2017-10-27 20:19:18");
        list.add(b);
        Dashang c = new Dashang();
        c.setOrderprice(333);
        c.setDashang_time("2017-10-11 26:19:18");
        list.add(c);
        dashangBean.setDashangItems(list);
        return dashangBean;
    }

    /**
     * Serializable so a DashangBean holding these items can be serialized as a whole.
     */
    public static class Dashang implements Serializable{
        private double orderprice;

        public double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(double orderprice) {
            this.orderprice = orderprice;
        }

        public String getDashang_time() {
            return dashang_time;
        }

        public void setDashang_time(String dashang_time) {
            this.dashang_time = dashang_time;
        }

        /**
         * Backs getDashang_time and setDashang_time even though it is declared after them; the
         * time is kept as plain text and never parsed here.
         */
        private String dashang_time;
    }
}
