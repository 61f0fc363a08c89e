/*
 * Polls a ConnectionClient heartbeat about every 2 seconds on its own thread and tells a
 * HeartBeatCallback when the device goes offline and when it answers again. startHeartBeat sets
 * the loop flag and then starts the thread. stopHeartBeat clears the flag and interrupts any
 * sleep, so the loop ends at its next check.
 */
package com.belnenex.api.poll;

import android.text.TextUtils;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.callback.HeartBeatCallback;
import com.belnenex.api.utils.LogHelper;

public final class HeartBeatThread extends Thread {
    private ConnectionClient client;
    private HeartBeatCallback callback;
    private boolean running;
    /**
     * Count of empty replies since the last non-empty one that marks the device offline. With a 2
     * s poll, five misses take about 10 s.
     */
    private final int offlineThreshold = 5;

    public HeartBeatThread(ConnectionClient client,
            HeartBeatCallback callback) {
        this.callback = callback;
        this.client = client;
    }

    public final void startHeartBeat() {
        this.running = true;
        this.start();
    }

    public final void stopHeartBeat() {
        this.running = false;
        this.interrupt();
    }

    @Override
    public final void run() {
        LogHelper.D("HeartBeatThread start");
        int count = 0;
        long pollTime = System.currentTimeMillis();
        while (this.running) {
            try {
                if (System.currentTimeMillis() - pollTime >= 2000) {
                    pollTime = System.currentTimeMillis();
                    String result = client.heartBeat();
                    if (TextUtils.isEmpty(result)) {
                        count ++;
                        // Testing equality rather than >= makes onEventOffline fire once per
                        // outage, because the sixth and later misses push count past the
                        // threshold.
                        if (count == offlineThreshold) {
                            LogHelper.D("设备掉线了，通知一下");
                            if (callback != null) {
                                callback.onEventOffline();
                            }
                        }
                    } else {
                        // a reply arrived, so the miss counter starts over
                        if (count >= offlineThreshold && callback != null) callback.onEventOline();
                        count = 0;
                    }
                } else {
                    // An interrupt from stopHeartBeat lands here and is swallowed by the empty
                    // catch. That catch also drops any exception from heartBeat without counting
                    // it as a miss.
                    Thread.sleep(100);
                }
            } catch (Exception e) {
            }
        }
        LogHelper.D("HeartBeatThread  exit");
    }
}
