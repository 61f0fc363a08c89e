/*
 * Callback pair: onSuccess receives a ChatListStart, and onError receives an int code with a
 * message.
 */
package com.welrovio.deeptalk.serverapi.pay;

import com.welrovio.deeptalk.main.accounts.model.ChatListStart;

public interface ChatListener {
    public void onSuccess(ChatListStart result);

    public void onError(int result, String errormsg);

}
