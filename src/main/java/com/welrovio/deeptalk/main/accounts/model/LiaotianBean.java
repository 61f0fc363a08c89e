/*
 * Holds the liaotian total, a result code and a list of Liantian items, each with an amount and a
 * time string. It also has slots for a month-grouped view shaped like the one
 * ChatlistjoinBeanShort builds for ChatlistJoinBean, though nothing in this class fills them.
 * getTestData builds a fixed three-item sample.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiaotianBean implements Serializable{
    /**
     * Set directly and never computed from liaotianItems.
     */
    private double liaotian;
    private int code;
    private List<Liantian> liaotianItems;
    /**
     * Grouping slots that stay null until their setters run: ordered keys, items per key in
     * recharges, and Open flags.
     */
    private List<String>    keyList;
    private List<Open> isOpens;
    private HashMap<String, List<Liantian>> recharges;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getLiaotian() {
        return liaotian;
    }

    public void setLiaotian(double liaotian) {
        this.liaotian = liaotian;
    }

    public List<Liantian> getLiaotianItems() {
        return liaotianItems;
    }

    public void setLiaotianItems(List<Liantian> liaotianItems) {
        this.liaotianItems = liaotianItems;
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

    public HashMap<String, List<Liantian>> getRecharges() {
        return recharges;
    }

    public void setRecharges(HashMap<String, List<Liantian>> recharges) {
        this.recharges = recharges;
    }

    /**
     * Returns code 100, a total of 888 and items of 12, 333 and 555 in insertion order; the time
     * strings are stored as given and not parsed.
     */
    public static LiaotianBean getTestData(){
        LiaotianBean liaotianBean = new LiaotianBean();
        ArrayList<Liantian> list = new ArrayList<>();
        liaotianBean.setCode(100);
        liaotianBean.setLiaotian(888);
        Liantian a = new Liantian();
        a.setOrderprice(12);
        a.setCash_time_time("2017-1-2 20:19:18");
        list.add(a);
        Liantian b = new Liantian();
        b.setOrderprice(333);
        b.setCash_time_time("2017-10-23 20:19:18");
        list.add(b);
        Liantian c = new Liantian();
        c.setOrderprice(555);
        c.setCash_time_time("2017-10-11 26:19:18");
        list.add(c);
        liaotianBean.setLiaotianItems(list);
        return liaotianBean;
    }

    public static class Liantian implements Serializable{
        private double orderprice;
        /**
         * The only time field: getCash_time reads it and setCash_time_time writes it, so code
         * looking for a liaotian_time accessor must use those names.
         */
        private String liaotian_time;

        public double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(double orderprice) {
            this.orderprice = orderprice;
        }

        public String getCash_time() {
            return liaotian_time;
        }

        /**
         * The parameter name end_time does not change the target; the value always lands in
         * liaotian_time.
         */
        public void setCash_time_time(String end_time) {
            this.liaotian_time = end_time;
        }
    }
}
