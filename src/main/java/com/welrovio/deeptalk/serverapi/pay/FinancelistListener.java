/*
 * Callback pair: onSuccess receives a FinanceBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.FinanceBean;

public interface FinancelistListener {
    public void onSuccess(FinanceBean result);

    public void onError(int result, String errormsg);

}
