/*
 * Callback for AdService.getBootAd: a parsed BootAd on success, otherwise a code and message.
 */
package com.welrovio.deeptalk.serverapi.ad;

import com.welrovio.deeptalk.group.model.BootAd;

public interface BootAdListListener {
    void onSuccess(BootAd bootAd);
    void onError(int code, String errorMessage);
}
