/*
 * Holds one recharge entry: the time text that RechargeBeanShort sorts and groups by, a settlement
 * type kept as a String, and a double amount.
 */
package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

public class RechargeItem  implements Serializable {


    /**
     * Must follow yyyy-MM-dd HH:mm:ss for the newest-first sort to use the real time.
     */
    private String recharge_time;
    private String settlementType;
    private double orderprice;

    public String getRecharge_time() {
        return recharge_time;
    }

    public void setRecharge_time(String recharge_time) {
        this.recharge_time = recharge_time;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }


}
