/*
 * Callback pair: onSuccess receives a CardBean, and onError receives a code and message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.pay.model.CardBean;

public interface CardlistListener {
    public void onSuccess(CardBean result);

    public void onError(int result, String errormsg);

}
