/*
 * Receives HistoryService.listChatDetailsOther's parsed OtherChatDetailList, or an error code and
 * message.
 */
package com.welrovio.deeptalk.serverapi.history;

import com.welrovio.deeptalk.history.model.OtherChatDetailList;

public interface ChatDetailListOtherListener {
    void onSuccess(OtherChatDetailList list);

    void onError(int errorCode, String message);
}
