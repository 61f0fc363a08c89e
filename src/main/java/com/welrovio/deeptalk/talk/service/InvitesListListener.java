/*
 * Receives the Invites parsed for a room's invite list, or the error code and message.
 */
package com.welrovio.deeptalk.talk.service;

import com.welrovio.deeptalk.talk.model.Invites;

public interface InvitesListListener {

    void onSuccess(Invites invites);

    void onError(int error_code, String error_message);
}
