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

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestampnow() {
        return timestampnow;
    }

    public void setTimestampnow(String timestampnow) {
        this.timestampnow = timestampnow;
    }

    public String getSignforios() {
        return signforios;
    }

    public void setSignforios(String signforios) {
        this.signforios = signforios;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
