/*
 * Callback pair: onSuccess receives an AwardBean, and onError receives a code with a message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.AwardBean;

public interface AwardListener {
    public void onSuccess(AwardBean result);

    public void onError(int result, String errormsg);

}
