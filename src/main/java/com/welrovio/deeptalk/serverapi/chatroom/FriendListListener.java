/*
 * Callback for ChatRoomService.listFriend: FriendListInfo on success, otherwise a code and
 * message.
 */
package com.welrovio.deeptalk.serverapi.chatroom;

import com.welrovio.deeptalk.group.model.FriendListInfo;

public interface FriendListListener {
    void onSuccess(FriendListInfo listInfo);
    void onError(int code, String errorMessage);
}
