/*
 * Holds one recharge record with whole-number amounts and an int settlement type, while
 * RechargeItem keeps its amount as a double and its type as a String.
 */
package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

public class MonthRechargeBean implements Serializable {
    private String recharge_time;
    private int settlementType;
    /**
     * orderprice and largess are ints, so this class cannot hold fractional amounts.
     */
    private int orderprice;
    private int largess;

    public String getRecharge_time() {
        return recharge_time;
    }

    public void setRecharge_time(String recharge_time) {
        this.recharge_time = recharge_time;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public int getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(int orderprice) {
        this.orderprice = orderprice;
    }

    public int getLargess() {
        return largess;
    }

    public void setLargess(int largess) {
        this.largess = largess;
    }
}
