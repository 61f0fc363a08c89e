/*
 * Callback pair that delivers a WithdrawBean result or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.main.accounts.model.WithdrawBean;

public interface CrashListListener {
    void onSuccess(WithdrawBean info);
    void onError(int errorCode, String message);
}
