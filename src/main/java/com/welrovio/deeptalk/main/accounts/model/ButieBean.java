/*
 * Serializable model for an allowance total and its line items. It adds three fields (keyList,
 * isOpens, recharges) that hold the same items grouped under string keys with a flag per entry,
 * the same shape that ChatlistStartBeanShort fills in for chat lists. getTestData builds a fixed
 * sample instance.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ButieBean implements Serializable {

    private int code;
    /**
     * A primitive double, so a missing value reads as 0.0 rather than null.
     */
    private double butie;
    private List<Butie> butieItems;
    /**
     * The order of keys for recharges. These grouped fields stay null until some caller fills
     * them.
     */
    private List<String> keyList;
    private List<Open> isOpens;
    private HashMap<String, List<Butie>> recharges;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getButie() {
        return butie;
    }

    public void setButie(double butie) {
        this.butie = butie;
    }

    public List<Butie> getButieItems() {
        return butieItems;
    }

    public void setButieItems(List<Butie> butieItems) {
        this.butieItems = butieItems;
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

    public HashMap<String, List<Butie>> getRecharges() {
        return recharges;
    }

    public void setRecharges(HashMap<String, List<Butie>> recharges) {
        this.recharges = recharges;
    }
    /**
     * Returns code 100, a butie total of 720.0, and three items with order prices 123, 321 and 11,
     * each with a fixed time string. keyList, isOpens and recharges are left null, so a caller
     * that expects grouped data must group it first.
     */
    public static ButieBean getTestData(){

        ButieBean bean=new ButieBean();
        List<Butie> items=new ArrayList<Butie>();
        ButieBean.Butie item=null;
        bean.setCode(100);
        bean.setButie(720.0);
        item=new ButieBean.Butie();
        item.setOrderprice(123);
        item.setCash_time_time("2017-10-2 20:19:18");
        items.add(item);
        item=new ButieBean.Butie();
        item.setOrderprice(321);
        item.setCash_time_time("2017-10-23 20:19:18");
        items.add(item);
        item=new ButieBean.Butie();
        item.setOrderprice(11);
        item.setCash_time_time("2017-10-11 26:19:18");
        items.add(item);
        bean.setButieItems(items);
        return bean;

    }

    /**
     * A single allowance entry: an amount plus a time kept as an unparsed string.
     */
    public static class Butie implements Serializable {

        private String butie_time;
        private double orderprice;

        public double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(double orderprice) {
            this.orderprice = orderprice;
        }

        /**
         * Reads butie_time, even though the accessor is named for a cash time.
         */
        public String getCash_time() {
            return butie_time;
        }

        /**
         * Writes butie_time. It pairs with getCash_time above. There is no setter named
         * setButie_time.
         */
        public void setCash_time_time(String end_time) {
            this.butie_time = end_time;
        }
    }

}
