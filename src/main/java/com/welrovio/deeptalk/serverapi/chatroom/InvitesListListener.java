/*
 * Callback for ChatRoomService.listInvites: InvitesListInfo on success, otherwise a code and
 * message.
 */
package com.welrovio.deeptalk.serverapi.chatroom;

import com.welrovio.deeptalk.group.model.InvitesListInfo;

public interface InvitesListListener {
    void onSuccess(InvitesListInfo listInfo);
    void onError(int code, String errorMessage);
}
