/*
 * Serializable bean for one payment: amount, largess amount, pay time and settlement type code.
 * Both amounts are ints, unlike the double amounts in the meeting beans, and paytime is never
 * parsed here.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;

/**
 * One payment: settlementType 1 is WeChat Pay, 2 Alipay; paytime is "yyyy-MM-dd HH:mm:ss".
 */
public class MonthPayedBean implements Serializable {

    private int orderprice;
    private int largess;
    private String paytime;
    /**
     * 0, the default, and any other value match neither of the two known types.
     */
    private int settlementType;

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

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }
}
