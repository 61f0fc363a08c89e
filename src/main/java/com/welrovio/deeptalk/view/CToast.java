package com.welrovio.deeptalk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * A toast that stays for any number of milliseconds (setDuration(5000)), not only the two
 * lengths a Toast knows: it is shown again before it would go until the time is up. A new show
 * starts the time again; cancel hides it at once.
 */
public class CToast extends Toast {

    private static final int LONG_MILLIS = 3500;
    private static final int REPEAT_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int durationMillis = LONG_MILLIS;
    private long hideAt;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            long left = hideAt - SystemClock.uptimeMillis();
            if (left <= 0) {
                return;
            }
            CToast.super.show();
            if (left > REPEAT_MILLIS) {
                handler.postDelayed(this, REPEAT_MILLIS);
            }
        }
    };

    public CToast(Context context) {
        super(context);
    }

    /** The time shown, in milliseconds (Toast.LENGTH_SHORT / LENGTH_LONG keep their meaning). */
    @Override
    public void setDuration(int duration) {
        if (duration == LENGTH_SHORT || duration == LENGTH_LONG) {
            super.setDuration(duration);
            durationMillis = duration == LENGTH_SHORT ? 2000 : LONG_MILLIS;
        } else {
            super.setDuration(duration > 2000 ? LENGTH_LONG : LENGTH_SHORT);
            durationMillis = duration;
        }
    }

    @Override
    public void show() {
        handler.removeCallbacks(repeat);
        hideAt = SystemClock.uptimeMillis() + durationMillis;
        super.show();
        if (durationMillis > LONG_MILLIS) {
            handler.postDelayed(repeat, REPEAT_MILLIS);
        }
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(repeat);
        super.cancel();
    }
}
