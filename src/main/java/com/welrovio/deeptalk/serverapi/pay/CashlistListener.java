/*
 * Callback that delivers a CashBean; implementers must supply both onError overloads, the
 * code-only one and the code-with-message one.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.pay.model.CashBean;

public interface CashlistListener {
    public void onSuccess(CashBean result);

    public void onError(int result);

    public void onError(int result, String errormsg);

}
