/*
 * Holds one cash entry as a time string and a double amount; CashBeanShort sorts by cash_time,
 * which must follow yyyy-MM-dd HH:mm:ss for that sort to use the real time.
 */
package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

public class CashItem implements Serializable {

    private String cash_time;
    private double orderprice;

    public String getCash_time() {
        return cash_time;
    }

    public void setCash_time(String cash_time) {
        this.cash_time = cash_time;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }


}
