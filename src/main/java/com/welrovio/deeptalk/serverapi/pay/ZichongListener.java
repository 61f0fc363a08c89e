/*
 * Callback pair: onSuccess receives a ZichongBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.ZichongBean;

public interface ZichongListener {
    public void onSuccess(ZichongBean result);

    public void onError(int result, String errormsg);

}
