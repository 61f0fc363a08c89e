/*
 * Callback pair: onSuccess receives an OwnChatInfoBean, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.OwnChatInfoBean;

public interface ChatdetailListener {
    public void onSuccess(OwnChatInfoBean result);

    public void onError(int result, String errormsg);

}
