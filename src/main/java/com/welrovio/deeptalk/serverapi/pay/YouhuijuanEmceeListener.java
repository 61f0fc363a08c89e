/*
 * Callback pair: onSuccess receives an EmceeBean, and onError receives an int code with a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.EmceeBean;

public interface YouhuijuanEmceeListener {
    public void onSuccess(EmceeBean result);

    public void onError(int result, String errormsg);

}
