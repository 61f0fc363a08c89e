package com.welrovio.deeptalk.talk.service;

import com.welrovio.deeptalk.talk.model.RoomCreateInfo;

/**
 * chatroom/create: the meeting opened for a room (meeting id and zcode). Both run on the main
 * thread.
 */
public interface RoomCreateListener {

    void onSuccess(RoomCreateInfo info);

    void onError(int errCode, String message);
}
