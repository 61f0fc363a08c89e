package com.welrovio.videoconf.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * A toast with a custom view that stays up for any number of milliseconds. A system Toast lasts at
 * most about 3.5 s, so show() re-shows one every TOAST_PERIOD until the duration has passed. A
 * show() while already showing restarts the duration. Must be used on the main thread.
 */
public class CToast {
    private static final long TOAST_PERIOD = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private int gravity = -1;
    private int xOffset;
    private int yOffset;
    private long duration = TOAST_PERIOD;
    private Toast toast;
    private long hideAt;
    private boolean showing;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (!showing) {
                return;
            }
            if (System.currentTimeMillis() >= hideAt) {
                hide();
                return;
            }
            toast.show();
            handler.postDelayed(this, Math.min(TOAST_PERIOD, hideAt - System.currentTimeMillis()));
        }
    };

    public CToast(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    /**
     * In milliseconds.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            if (view != null) {
                toast.setView(view);
            }
            if (gravity != -1) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
        }
        hideAt = System.currentTimeMillis() + duration;
        handler.removeCallbacks(showRunnable);
        showing = true;
        showRunnable.run();
    }

    public void hide() {
        showing = false;
        handler.removeCallbacks(showRunnable);
        if (toast != null) {
            toast.cancel();
            // A cancelled Toast cannot be shown again, so the next show() builds a new one.
            toast = null;
        }
    }
}
