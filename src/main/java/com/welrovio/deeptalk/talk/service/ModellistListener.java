package com.welrovio.deeptalk.talk.service;

import com.welrovio.deeptalk.main.talk.mode.Modellist;

/**
 * chatroom/modellist: the room templates. Both run on the main thread.
 */
public interface ModellistListener {

    void onSuccess(Modellist modellist);

    void onError(int errCode, String message);
}
