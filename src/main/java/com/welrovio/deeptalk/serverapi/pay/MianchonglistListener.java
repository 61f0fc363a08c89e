/*
 * Callback that delivers a Mianchong on success; implementers must handle both onError overloads,
 * the code-only one and the code-with-message one.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.Mianchong;

public interface MianchonglistListener {
    public void onSuccess(Mianchong result);

    public void onError(int result);

    public void onError(int result, String errormsg);

}
