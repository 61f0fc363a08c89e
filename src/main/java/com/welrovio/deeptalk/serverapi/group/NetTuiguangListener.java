/*
 * Receives GroupService.NetTuiguang's parsed NetTuiguang, or an error.
 */
package com.welrovio.deeptalk.serverapi.group;

import com.welrovio.deeptalk.group.model.NetTuiguang;

public interface NetTuiguangListener {
    void onSuccess(NetTuiguang info);
    void onError(int errorCode, String message);
}
