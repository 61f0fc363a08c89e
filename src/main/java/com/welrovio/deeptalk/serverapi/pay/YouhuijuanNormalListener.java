/*
 * Callback pair: onSuccess receives a NormalBean, and onError receives an int code together with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.NormalBean;

public interface YouhuijuanNormalListener {
    public void onSuccess(NormalBean result);

    public void onError(int result, String errormsg);

}
