package com.welrovio.deeptalk;

// Receives the server's current time (seconds since the epoch) or the error of that request.
interface ServerTimeCallback {
    void onSuccess(long currentTime);
    void onError(int code, String errorMsg);
}
