package com.welrovio.deeptalk.talk.service;

/**
 * chatroom/add: joining a room by its id. onSuccess gets the reply's msg; both run on the main
 * thread.
 */
public interface RoomAddListener {

    void onSuccess(String msg);

    void onError(int errCode, String message);
}
