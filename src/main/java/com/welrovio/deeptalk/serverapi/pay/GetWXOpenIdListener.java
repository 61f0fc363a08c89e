package com.welrovio.deeptalk.serverapi.pay;

/**
 * Success carries two strings in a fixed order: openId first, then nickname.
 */
public interface GetWXOpenIdListener {
    public void onSuccess(String openId, String nickname);

    public void onError(int result, String errormsg);

}
