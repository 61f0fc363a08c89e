package com.welrovio.deeptalk.login.service;

/**
 * Outcome of LoginService's user/logout and user/clearaccount, on the main thread: onError gets
 * the backend's code and msg, or -1 when the request failed.
 */
public interface LogoutListener {

    void onSuccess();

    void onError(int code, String error);
}
