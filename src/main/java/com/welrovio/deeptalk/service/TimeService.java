/*
 * Runs a 10 s tick on a background HandlerThread started in onCreate. Each tick builds a map
 * holding the "account" value from the "userinfo" preferences and then queues the next tick. Ticks
 * run only after a MSG_FORK message has been posted to forkHandler. onDestroy removes pending
 * ticks and stops the looper.
 */
package com.welrovio.deeptalk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TimeService extends Service{
    private String TAG = "TimeService";

    private SharedPreferences preferences;

    private TimeBinder binder = new TimeBinder();
    private ForkHandler forkHandler;
    private Looper looper;
    private Runnable task;
    private static final int MSG_FORK = 101;
    /**
     * 10,000 ms between ticks.
     */
    private static final int TIME_SECOND = 10*1000;

    /**
     * Bound clients get the service instance through getTimeservice.
     */
    public class TimeBinder extends Binder{
        TimeService getTimeservice(){
            return TimeService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread=new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        looper = handlerThread.getLooper();
        forkHandler = new ForkHandler(looper);
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed before the looper quits, and both happen before the base class
        // is torn down.
        forkHandler.removeMessages(MSG_FORK);
        looper.quit();
        super.onDestroy();
    }

    private final class ForkHandler extends Handler{
        public ForkHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_FORK:
                    Log.d(TAG, "handleMessage: 轮询");
                    Map<String, String> map = new HashMap<>();
                    // A missing key yields "", which leaves the map empty.
                    String account = preferences.getString("account", "");
                    if(!TextUtils.isEmpty(account)) map.put("account", account);

                    // The tick always reschedules itself, so it repeats until onDestroy removes
                    // the pending message.
                    forkHandler.sendEmptyMessageDelayed(MSG_FORK, TIME_SECOND);
                    break;
            }
        }
    }
}
