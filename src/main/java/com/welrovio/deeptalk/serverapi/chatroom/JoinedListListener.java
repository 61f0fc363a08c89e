/*
 * Callback for ChatRoomService.listJoined: JoinedListInfo on success, otherwise a code and
 * message.
 */
package com.welrovio.deeptalk.serverapi.chatroom;

import com.welrovio.deeptalk.group.model.JoinedListInfo;

public interface JoinedListListener {
    void onSuccess(JoinedListInfo listInfo);
    void onError(int code, String errorMessage);
}
