/*
 * Callback pair that delivers a TuiguangBean result or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.main.accounts.model.TuiguangBean;

public interface TuiguangListListener {
    void onSuccess(TuiguangBean info);
    void onError(int errorCode, String message);
}
