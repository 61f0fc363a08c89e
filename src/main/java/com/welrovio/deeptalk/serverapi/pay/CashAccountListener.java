/*
 * Callback pair: onSuccess receives a CashAccountBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.CashAccountBean;

public interface CashAccountListener {
    public void onSuccess(CashAccountBean result);

    public void onError(int result, String errormsg);

}
