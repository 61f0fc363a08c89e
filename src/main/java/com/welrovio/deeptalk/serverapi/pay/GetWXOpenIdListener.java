package com.welrovio.deeptalk.serverapi.pay;

/**
 * Success carries two strings in a fixed order: openId first, then jumpcode.
 */
public interface GetWXOpenIdListener {
    public void onSuccess(String openId, String jumpcode);

    public void onError(int result, String errormsg);

}
