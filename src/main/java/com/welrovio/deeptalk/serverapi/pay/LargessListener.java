/*
 * Callback: onSuccess takes a result string, and onError takes a code and a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

public interface LargessListener {
    public void onSuccess(String result);

    public void onError(int result, String errormsg);

}
