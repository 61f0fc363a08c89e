package com.welrovio.deeptalk.pay.model;

import java.io.Serializable;

/**
 * WeChat order of money/rechargeWX (the reply's data): what a PayReq needs, and the backend's order
 * id for money/rechargeResult.
 */
public class WXOrderinfo implements Serializable {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestampnow;
    private String signforios;
    private String orderID;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestampnow() {
        return timestampnow;
    }

    public String getSignforios() {
        return signforios;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
