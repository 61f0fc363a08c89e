/*
 * Receives payListGroup's PayedBean, or a bare error code with no message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.history.model.PayedBean;

public interface PayListListener {
    void onSuccess(PayedBean list);

    void onError(int code);
}
