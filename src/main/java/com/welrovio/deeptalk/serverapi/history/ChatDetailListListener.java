/*
 * Receives HistoryService.listChatDetails' parsed ChatDetailList, or an error code and message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.history.model.ChatDetailList;

public interface ChatDetailListListener {
    void onSuccess(ChatDetailList list);

    void onError(int errorCode, String message);
}
