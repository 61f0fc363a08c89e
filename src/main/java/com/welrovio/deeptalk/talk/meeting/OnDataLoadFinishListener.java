/*
 * Load-cycle callbacks: loading indicator, single update, keyed success map, or failure.
 */
package com.welrovio.deeptalk.talk.meeting;

import java.util.Map;

public interface OnDataLoadFinishListener<T> {

    void showLoading();

    void hideLoading();

    void updateMedia(T albumList);

    void onSuccess(Map<String,T> albumList);

    void onFailure();

}
