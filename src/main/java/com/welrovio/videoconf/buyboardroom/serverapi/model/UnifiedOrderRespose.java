/*
 * Holds the fields of a unified-order reply, filled through setters by whatever reads the XML.
 * return_msg, device_info, err_code and err_code_des have setters only. Of these, return_msg,
 * err_code and err_code_des can be seen only through toString.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.model;

/**
 * WeChat Pay's answer to a unified order, read from its XML. return_code and result_code are
 * "SUCCESS" when the order was taken; prepay_id then identifies it.
 */
public class UnifiedOrderRespose {

    /**
     * Every field is a String that stays null when its element is absent, so a check written as
     * "SUCCESS".equals(getReturn_code()) cannot throw.
     */
    private String return_code;
    private String return_msg;
    private String appid;
    private String mch_id;
    private String device_info;
    private String nonce_str;
    private String sign;
    /**
     * result_code is kept apart from return_code, and the two are checked separately. When the
     * order fails, err_code and err_code_des hold the reason, and they can only be read through
     * toString.
     */
    private String result_code;
    private String err_code;
    private String err_code_des;
    private String trade_type;
    private String prepay_id;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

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

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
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

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    @Override
    public String toString() {
        // toString prints only the status, error and prepay fields, leaving out appid, mch_id,
        // device_info, nonce_str, sign and trade_type. A logged reply therefore shows the outcome
        // without those values.
        return "UnifiedOrderRespose{" +
                "return_code='" + return_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                ", result_code='" + result_code + '\'' +
                ", err_code='" + err_code + '\'' +
                ", err_code_des='" + err_code_des + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                '}';
    }
}
