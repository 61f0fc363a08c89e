/*
 * Holds the fields of one unified-order request, filled through setters before it is sent. body,
 * total_fee, spbill_create_ip and notify_url have setters but no getters, so nothing in this class
 * reads them back; the other fields have both.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.model;

/**
 * A WeChat Pay unified order (pay/unifiedorder). The field names are the XML element names the
 * order is sent under.
 */
public class Unifiedorder {

    /**
     * Every field starts as null, and a field that is never set stays null.
     */
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String sign;
    private String body;
    private String out_trade_no;
    /**
     * total_fee is a String, so the amount is kept exactly as the caller formats it, and no
     * conversion or unit check happens here.
     */
    private String total_fee;
    private String spbill_create_ip;
    private String notify_url;
    private String trade_type;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
}
