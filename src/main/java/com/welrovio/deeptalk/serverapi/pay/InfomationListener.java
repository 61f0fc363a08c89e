/*
 * Callback with a string result; errors come as a code alone or a code with a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

public interface InfomationListener {
    public void onSuccess(String result);

    public void onError(int result);

    public void onError(int result, String errormsg);

}
