/*
 * Receives the Chatrooms mapped by the list, pushed-list and room-info calls, or their error code
 * and message.
 */
package com.welrovio.deeptalk.talk.service;

import com.welrovio.deeptalk.talk.model.Chatrooms;

public interface ChatroomsListener {

    void onSuccess(Chatrooms chatroomlist);

    void onError(int error_code, String error_message);
}
