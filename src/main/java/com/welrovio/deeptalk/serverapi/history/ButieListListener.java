/*
 * Callback pair that delivers a ButieBean result or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.main.accounts.model.ButieBean;

public interface ButieListListener {
    void onSuccess(ButieBean info);
    void onError(int errorCode, String message);
}
