/*
 * Holds a withdrawal list reply: an int code and a list of nested entries.
 */
package com.welrovio.deeptalk.pay.model;

import java.util.List;

public class WithdrawList {


    /**
     * code is an int here, while RechargeBean keeps its code as a String.
     */
    private int code;
    private List<RechargeItemsBean> rechargeItems;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RechargeItemsBean> getRechargeItems() {
        return rechargeItems;
    }

    public void setRechargeItems(List<RechargeItemsBean> rechargeItems) {
        this.rechargeItems = rechargeItems;
    }

    /**
     * Each entry keeps both the amount and the time as Strings, so orderprice must be parsed
     * before any arithmetic, unlike CashItem, which holds it as a double.
     */
    public static class RechargeItemsBean {

        private String orderprice;
        private String cash_time;

        public String getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(String orderprice) {
            this.orderprice = orderprice;
        }

        public String getCash_time() {
            return cash_time;
        }

        public void setCash_time(String cash_time) {
            this.cash_time = cash_time;
        }
    }
}
