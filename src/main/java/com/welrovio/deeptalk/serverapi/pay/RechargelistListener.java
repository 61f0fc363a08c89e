/*
 * Callback pair: onSuccess receives a RechargeBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.pay.model.RechargeBean;

public interface RechargelistListener {
    public void onSuccess(RechargeBean result);

    public void onError(int result, String errormsg);

}
