/*
 * Callback that delivers a Balance on success; an error arrives either as a code alone or as a
 * code with a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.pay.model.Balance;

public interface BalanceListener {
    public void onSuccess(Balance result);

    public void onError(int result);

    public void onError(int result, String errormsg);

}
