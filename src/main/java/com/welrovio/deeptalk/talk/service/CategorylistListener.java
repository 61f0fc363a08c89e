/*
 * Callback pair that receives the parsed category list, or an error code and message, from
 * ChatRoomService.chatroom_categorylist.
 */
package com.welrovio.deeptalk.talk.service;

import com.welrovio.deeptalk.main.talk.mode.Categoryitem;

public interface CategorylistListener {

    void onSuccess(Categoryitem categorylist);

    void onError(int error_code, String error_message);
}
