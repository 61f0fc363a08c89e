/*
 * Callback pair: onSuccess receives a WithdrawalNumBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.WithdrawalNumBean;

public interface WithdrawalNumListener {

    public void onSuccess(WithdrawalNumBean result);

    public void onError(int result, String errormsg);

}
