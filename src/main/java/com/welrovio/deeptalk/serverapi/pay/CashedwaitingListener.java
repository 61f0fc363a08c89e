/*
 * Callback pair: onSuccess receives a CashedwaitingBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.CashedwaitingBean;

public interface CashedwaitingListener {
    public void onSuccess(CashedwaitingBean result);

    public void onError(int result, String errormsg);

}
