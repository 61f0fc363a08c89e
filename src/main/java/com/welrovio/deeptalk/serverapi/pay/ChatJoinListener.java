/*
 * Callback pair: onSuccess receives a Chatlistjoin, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.Chatlistjoin;

public interface ChatJoinListener {
    public void onSuccess(Chatlistjoin result);

    public void onError(int result, String errormsg);

}
