/*
 * Receives HistoryService.listGroup's parsed HistoryBean, or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.history.model.HistoryBean;

public interface HistoryListListener {
    void onSuccess(HistoryBean list);

    void onError(int errorCode, String message);
}
