/*
 * Callback pair that delivers a DashangBean result or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.main.accounts.model.DashangBean;

public interface DashangListListener {
    void onSuccess(DashangBean info);
    void onError(int errorCode, String message);
}
