/*
 * Receives the screen-mirror disconnect broadcast, tells the user, and shows the floating popup.
 * Unless the intent marks the close as normal, it first pauses mirroring through BelneNexUtil and
 * starts a one-second timer whose finish only logs. startCastScreen restarts mirroring through a
 * static activity that callers set and clear, and does nothing while none is set.
 */
package com.welrovio.linkmeeting.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.welrovio.linkmeeting.util.FloatWindowManager;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

/**
 * @Description: 拷屏广播接收器
 */

public class CastScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "CastScreenReceiver";
    private static final String ACTION_CAST_SCREEN_DISCONNECTED = "com.belnenex.action.mirror.disconnect";
    private static final String KEY_NORMAL_INTERRUPT = "key_normal_close";

    /**
     * Static, so every receiver instance shares it; setActivity and clearActivity manage it.
     */
    static Activity activity;

    /*
     * 倒计时1秒
     * */
    private CountDownTimer timer = new CountDownTimer(1 * 1000, 1 * 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: ");
        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing extra reads as false, so a broadcast without it is treated as an abnormal
        // interruption and mirroring is paused.
        boolean autoInterrupt = intent.getBooleanExtra(KEY_NORMAL_INTERRUPT, false);
        Log.e(TAG, "onReceive, " + action + ",autoInterrupt:" + autoInterrupt);

        if (ACTION_CAST_SCREEN_DISCONNECTED.equals(action)) {
            // The toast shows for every disconnect, normal or not, and both branches then show the
            // popup.
            Toast.makeText(context, "拷屏中断，请检查App进程是否已死", Toast.LENGTH_LONG).show();
            if (!autoInterrupt) {
                pauseCastScreen(context);
                FloatWindowManager.showPopupWindow();
            } else {
                FloatWindowManager.showPopupWindow();
            }
        }
    }

    private void pauseCastScreen(Context context) {
        Log.e(TAG, "pauseCastScreen: context:" + context);
        // Pausing is skipped when context is null, but the timer still starts.
        if (context != null) {
            BelneNexUtil.getInstance().screen().pauseScreenMirror(context.getApplicationContext());
        }
        if (timer != null) {
            Log.e(TAG, "重启拷屏");
            timer.start();
        }
    }

    private void startCastScreen() {
        Log.e(TAG, "startCastScreen: activity:" + activity);
        if (activity != null) {
            BelneNexUtil.getInstance().screen().startScreenMirror(activity, false);

        }
    }

    public static void setActivity(Activity activity) {
        CastScreenReceiver.activity = activity;
    }

    public static void clearActivity() {
        activity = null;
    }
}
