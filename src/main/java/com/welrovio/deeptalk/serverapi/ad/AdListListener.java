/*
 * Callback for AdService.getADlist: a parsed AdBean on success, otherwise a code and message.
 */
package com.welrovio.deeptalk.serverapi.ad;

import com.welrovio.deeptalk.main.welfare.model.AdBean;

public interface AdListListener {
    void onSuccess(AdBean adBean);
    void onError(int code, String errorMessage);
}
