/*
 * Provides hooks that a request body can call when an upload starts and as bytes are written.
 * OkCallback implements it.
 */
package com.welrovio.pinye.http;

public interface ProgressRequestListener {
    void onRequestStart();
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
