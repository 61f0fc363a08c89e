/*
 * Callback with a string result on success and an int code plus message on error.
 */
package com.welrovio.deeptalk.serverapi.pay;

public interface AddOrDeletecashAccountListener {
    public void onSuccess(String result);

    public void onError(int result, String errormsg);

}
