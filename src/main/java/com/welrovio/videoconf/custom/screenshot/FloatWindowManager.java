package com.welrovio.videoconf.custom.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

/**
 * Keeps the two overlay windows of the TV mirror screen: the remote-control panel
 * (AVCallFloatView in state 1) and the recording clock shown while the screen is recorded. Both
 * float over other apps, which needs the overlay permission from Android 6 on;
 * applyOrShowFloatWindow asks for it when it is missing. One instance for the app; use it on the
 * main thread.
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    private static FloatWindowManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private AVCallFloatView floatView;
    private TextView timeView;
    private int recordSeconds;
    private boolean timing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!timing) {
                return;
            }
            recordSeconds++;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    private FloatWindowManager() {
    }

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Shows the control panel when overlays are allowed; otherwise opens the system screen that
     * grants the permission, and the panel shows the next time the mirror screen starts.
     */
    public void applyOrShowFloatWindow(Context context) {
        if (context == null) {
            return;
        }
        if (checkPermission(context)) {
            showWindow(context);
        } else {
            applyPermission(context);
        }
    }

    private boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "applyPermission: " + e.getMessage());
        }
    }

    private void showWindow(Context context) {
        if (floatView != null) {
            return;
        }
        WindowManager.LayoutParams params = newOverlayParams();
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;
        floatView = new AVCallFloatView(context, 1);
        floatView.setParams(params);
        floatView.setIsShowing(true);
        windowManager(context).addView(floatView, params);
    }

    public void dismissWindow() {
        if (floatView != null) {
            floatView.setIsShowing(false);
            floatView.releaseMediaPlayer();
            windowManager.removeViewImmediate(floatView);
            floatView = null;
        }
    }

    /**
     * Shows the recording clock at the top of the screen, starting from 00:00.
     */
    public void showWindowTime(Context context) {
        if (timeView != null || !checkPermission(context)) {
            return;
        }
        timeView = new TextView(context.getApplicationContext());
        timeView.setTextColor(Color.WHITE);
        timeView.setBackgroundColor(0xCCE53935);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        timeView.setPadding(padding * 2, padding, padding * 2, padding);
        recordSeconds = 0;
        showTime();
        WindowManager.LayoutParams params = newOverlayParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager(context).addView(timeView, params);
    }

    public void dismissWindowTime() {
        stopTimer(-1);
        if (timeView != null) {
            windowManager.removeViewImmediate(timeView);
            timeView = null;
        }
    }

    /**
     * Counts the recording time up from zero, one second at a time.
     */
    public void startTimer() {
        handler.removeCallbacks(tick);
        recordSeconds = 0;
        timing = true;
        showTime();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops the clock. A negative value resets it to 00:00; any other value is shown as the final
     * recording length in seconds.
     */
    public void stopTimer(int seconds) {
        timing = false;
        handler.removeCallbacks(tick);
        recordSeconds = seconds < 0 ? 0 : seconds;
        showTime();
    }

    /**
     * Ends the screen recording, if one is running.
     */
    public void stopRecord() {
        ScreenRecordUtil utils = ScreenRecordUtil.getInstance();
        if (utils != null) {
            utils.stopRecord();
        }
    }

    private void showTime() {
        if (timeView != null) {
            timeView.setText(String.format(Locale.US, "\u5f55\u5c4f %02d:%02d", recordSeconds / 60, recordSeconds % 60));
        }
    }

    private WindowManager windowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    @SuppressWarnings("deprecation")
    private WindowManager.LayoutParams newOverlayParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
    }
}
