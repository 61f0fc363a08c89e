/*
 * Load callback with success, failure and destroy signals, carrying no data.
 */
package com.welrovio.deeptalk.talk.meeting;

public interface OnDataLoadListener{

    void onSuccess();
    void onFailure();
    void onDestroy();
}
