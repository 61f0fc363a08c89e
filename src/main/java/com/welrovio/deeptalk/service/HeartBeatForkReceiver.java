/*
 * Broadcast receiver with an empty onReceive, so any broadcast it is registered for is accepted
 * and ignored.
 */
package com.welrovio.deeptalk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeartBeatForkReceiver extends BroadcastReceiver {

    private static final String TAG = "HeartBeatForkReceiver";

    public HeartBeatForkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
