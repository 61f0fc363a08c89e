package com.welrovio.deeptalk.talk.service;

import com.welrovio.deeptalk.talk.model.Checkinfo;

/**
 * chatroom/check: a room's pay type, prices and the caller's balance. Both run on the main thread.
 */
public interface RoomCheakListener {

    void onSuccess(Checkinfo checkinfo);

    void onError(int errCode, String message);
}
