/*
 * Fetches playback info from a ConnectionClient every 500 ms on its own thread and passes the
 * parsed numbers to a MediaPlayInfoListener. Each reply is scanned for integer tokens, and the
 * first four are taken in order as duration, position, volume and maximum volume. startFetching
 * sets the flag and starts the thread, and stopFetching clears it and interrupts the sleep. Any
 * exception, such as a failed fetch or a token too large for an int, is swallowed and that cycle
 * is skipped.
 */
package com.belnenex.api.poll;

import android.text.TextUtils;

import com.belnenex.api.ConnectionClient;
import com.belnenex.api.callback.MediaPlayInfoListener;
import com.belnenex.api.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频详情线程
 */
public final class MediaInfoThread extends Thread {
    private ConnectionClient client;
    private MediaPlayInfoListener listener;
    private boolean running;
    private String numberPattern = "-?\\d+";
    
    /**
     * Reused every cycle and touched only by the run loop. It is cleared before each parse, so
     * tokens never carry over from one reply to the next.
     */
    private List<String> matches = new ArrayList<String>();

    public MediaInfoThread(ConnectionClient client, MediaPlayInfoListener listener) {
        this.listener = listener;
        this.client = client;
    }

    public final void startFetching() {
        this.running = true;
        this.start();
    }

    public final void stopFetching() {
        this.running = false;
        this.interrupt();
    }

    @Override
    public final void run() {
        LogHelper.D("fetchMediaInfoThread start");
        while (this.running) {
            try {
                Thread.sleep(500);
                String msg = client.fetchMediaInfo();
                int duration = 0;
                int position = 0;
                int volume = 0;
                int maxVolume = 0;
                matches.clear();
                LogHelper.D("msg " + msg);
                if (!TextUtils.isEmpty(msg)) {
                    Pattern pattern = Pattern.compile(numberPattern);
                    Matcher matcher = pattern.matcher(msg);
                    while (matcher.find()) {
                        matches.add(matcher.group(0));
                    }
                    // A reply with fewer than four numbers gives no callback. E.g. "dur=120000
                    // pos=3000 vol=5 max=15" yields 120000, 3000, 5 and 15, and the call is
                    // onMediaPlayInfo(3000, 120000, 5, 15), with position before duration.
                    if (matches.size() >= 4) {
                        duration = Integer.valueOf(matches.get(0));
                        position = Integer.valueOf(matches.get(1));
                        volume = Integer.valueOf(matches.get(2));
                        maxVolume = Integer.valueOf(matches.get(3));
                        if (listener != null) {
                            listener.onMediaPlayInfo(position, duration, volume, maxVolume);
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
        LogHelper.D("fetchPlayingMediaInfoThread  exit");
    }
}
