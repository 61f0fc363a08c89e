/*
 * Callback that delivers a LargessBean on success; implementers must supply both onError
 * overloads, the code-only one and the code-with-message one.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.LargessBean;

public interface TicketlistListener {
    public void onSuccess(LargessBean result);

    public void onError(int getTICKETLIST_ERROR);

    public void onError(int result, String errormsg);

}
