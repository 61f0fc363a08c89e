/*
 * Callback with a string result on success and two onError overloads, one taking only a code and
 * one taking a code plus message.
 */
package com.welrovio.deeptalk.serverapi.pay;

public interface CashListener {

    public void onSuccess(String result);

    public void onError(int result, String errormsg);

    public void onError(int GET_CASHPASSWORD_ERROR);

}
