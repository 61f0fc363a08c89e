/*
 * Callback pair: onSuccess receives a CashLargessBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.CashLargessBean;

public interface CashLargessListener {
    public void onSuccess(CashLargessBean result);

    public void onError(int result, String errormsg);

}
