/*
 * Callback pair that delivers a LiaotianBean result or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.main.accounts.model.LiaotianBean;

public interface LiaotianListListener {
    void onSuccess(LiaotianBean info);
    void onError(int errorCode, String message);
}
