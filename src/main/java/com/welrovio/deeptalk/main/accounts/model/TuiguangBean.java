/*
 * Holds the tuiguang total, a result code and a list of Tuiguang items, each carrying three
 * separate amounts and a time string. It also has slots for a month-grouped view shaped like the
 * one ChatlistjoinBeanShort builds for ChatlistJoinBean, though nothing in this class fills them.
 * getTestData returns a fixed three-item sample. The total is never derived from the items.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuiguangBean implements Serializable{
    /**
     * Set directly through setTuiguang; changing tuiguangItems never updates it.
     */
    private double tuiguang;
    private int code;
    private List<Tuiguang> tuiguangItems;
    /**
     * Grouping slots, null until set: keyList lists keys in order, recharges maps each key to its
     * items, isOpens holds Open flags.
     */
    private List<String>    keyList;
    private List<Open> isOpens;
    private HashMap<String, List<Tuiguang>> recharges;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getTuiguang() {
        return tuiguang;
    }

    public void setTuiguang(double tuiguang) {
        this.tuiguang = tuiguang;
    }

    public List<Tuiguang> getTuiguangItems() {
        return tuiguangItems;
    }

    public void setTuiguangItems(List<Tuiguang> tuiguangItems) {
        this.tuiguangItems = tuiguangItems;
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

    public HashMap<String, List<Tuiguang>> getRecharges() {
        return recharges;
    }

    public void setRecharges(HashMap<String, List<Tuiguang>> recharges) {
        this.recharges = recharges;
    }

    /**
     * Returns code 100, a total of 666 and three items in insertion order, with amounts of
     * 12/22/32, 1/2/3 and 111/222/333; the time strings are stored as given and never parsed here.
     */
    public static  TuiguangBean getTestData(){
        TuiguangBean tuiguangBean = new TuiguangBean();
        ArrayList<Tuiguang> list = new ArrayList<>();
        tuiguangBean.setCode(100);
        tuiguangBean.setTuiguang(666);
        Tuiguang a = new Tuiguang();
        // Each of the three amounts is set on its own; nothing here sums them or stores a combined
        // figure.
        a.setOrderprice_one(12);
        a.setOrderprice_two(22);
        a.setOrderprice_three(32);
        a.setTuiguang_time("2017-1-2 20:19:18");
        list.add(a);
        Tuiguang b = new Tuiguang();
        b.setOrderprice_one(1);
        b.setOrderprice_two(2);
        b.setOrderprice_three(3);
        b.setTuiguang_time("2017-09-23 20:19:18");
        list.add(b);
        Tuiguang c = new Tuiguang();
        c.setOrderprice_one(111);
        c.setOrderprice_two(222);
        c.setOrderprice_three(333);
        c.setTuiguang_time("2017-10-11 26:19:18");
        list.add(c);
        tuiguangBean.setTuiguangItems(list);
        return tuiguangBean;
    }

    /**
     * Serializable so a TuiguangBean can be serialized together with its items.
     */
    public static class Tuiguang implements Serializable{
        /**
         * The three amounts are primitive doubles, so any one left unset reads as 0.0.
         */
        private double orderprice_one;
        private double orderprice_two;
        private double orderprice_three;
        /**
         * Kept as plain text; any date parsing or grouping by this value happens outside this
         * class.
         */
        private String tuiguang_time;

        public double getOrderprice_one() {
            return orderprice_one;
        }

        public void setOrderprice_one(double orderprice_one) {
            this.orderprice_one = orderprice_one;
        }

        public double getOrderprice_two() {
            return orderprice_two;
        }

        public void setOrderprice_two(double orderprice_two) {
            this.orderprice_two = orderprice_two;
        }

        public double getOrderprice_three() {
            return orderprice_three;
        }

        public void setOrderprice_three(double orderprice_three) {
            this.orderprice_three = orderprice_three;
        }

        public String getTuiguang_time() {
            return tuiguang_time;
        }

        public void setTuiguang_time(String tuiguang_time) {
            this.tuiguang_time = tuiguang_time;
        }
    }
}
