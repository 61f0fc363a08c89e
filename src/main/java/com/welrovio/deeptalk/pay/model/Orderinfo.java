package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

/**
 * Alipay order of money/rechargeAlipay: the signed order string for PayTask and the backend's order
 * id.
 */
public class Orderinfo implements Serializable {

    private String orderString;
    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
