/*
 * Callback pair: onSuccess receives an AllBalancesBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.AllBalancesBean;

public interface AllBalancesListener {
    public void onSuccess(AllBalancesBean result);

    public void onError(int result, String errormsg);

}
