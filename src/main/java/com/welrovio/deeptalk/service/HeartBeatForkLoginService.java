/*
 * Started service that polls the login-state endpoint every ten seconds on its own background
 * HandlerThread, but only while an account is stored in the userinfo preferences. Each reply is
 * parsed into Message. A code of 100 with a token that differs from the stored one is treated as a
 * login from another device, and a broadcast restricted to this package is sent with logout=true
 * for HeartBeatForkLoginReceiver. Polling starts in onCreate rather than onStartCommand and stops
 * in onDestroy, when the pending message is removed and the looper quits.
 */
package com.welrovio.deeptalk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrovio.deeptalk.base.Message;
import com.welrovio.deeptalk.factorymodel.HttpCallBackHeartBeatListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.HttpUtil;

import java.util.HashMap;

public class HeartBeatForkLoginService extends Service implements HttpCallBackHeartBeatListener {


    private static final String TAG = "HeartBeatForkService";

    private static final int MSG_FORK = 101;
    /**
     * Poll period in milliseconds: 10 * 1000 = 10000, i.e. ten seconds.
     */
    private static final int TIME_SECOND = 10 * 1000;

    private static boolean islogout;

    private static final String URL_TOKEN = "http://check.vendor.example/deeptalkcheck/userloginstate.aspx";

    private ForkHandler forkHandler;
    private SharedPreferences preferences;
    private PayService payService;


    private Looper looper;


    public HeartBeatForkLoginService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses a background-priority thread so polling runs off the main thread. Its looper is
        // kept so onDestroy can quit it.
        HandlerThread handlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        looper = handlerThread.getLooper();

        forkHandler = new ForkHandler(looper);
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // The first poll comes after ten seconds. Each poll schedules the next, so only one
        // MSG_FORK is pending at any time.
        forkHandler.sendEmptyMessageDelayed(MSG_FORK, TIME_SECOND);

        payService = PayService.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: 开始轮询");
        // START_STICKY asks the system to recreate the service if it is killed, and onCreate then
        // starts polling again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (forkHandler != null) {
            forkHandler.removeMessages(MSG_FORK);
            forkHandler = null;
        }
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * A parse failure leaves message null, so a malformed reply is only logged.
     */
    @Override
    public void onSuccess(String result, String url) {
        Message message = null;
        try {
            message = new Gson().fromJson(result, Message.class);
        } catch (IllegalStateException e) {
            Log.d(TAG, "onSuccess: 心跳接口返回数据错误：" + e.toString());
        } catch (JsonSyntaxException e) {
            Log.d(TAG, "onSuccess: 心跳接口返回数据错误：" + e.toString());
        }

        Log.d(TAG, "onSuccess: 心跳结果result:" + result);
        if (message != null && message.getCode() == 100) {
            String token = message.getToken();
            String localToken = preferences.getString("token", "");
            Log.d(TAG, "onSuccess: 本地token:" + localToken);
            // An empty server token, or one equal to the stored token, means this device still
            // holds the login. With no stored token, any non-empty server token triggers the
            // broadcast.
            if (!TextUtils.isEmpty(token) && !token.equals(localToken)) {
                // token不一样，说明另一台设备在使用
                Log.d(TAG, "onSuccess: 另一台设备在登录");
                Intent intent = new Intent("com.welrovio.deeptalk.heartbeatlogin");
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(getPackageName());
                intent.putExtra("token", token);
                intent.putExtra("logout", true);
                sendBroadcast(intent);

            }

        }

    }

    /**
     * Request errors are not acted on, and the next poll still happens on schedule.
     */
    @Override
    public void onError(Exception ex, boolean isOnCallback) {

    }


    /**
     * Runs on the HandlerThread's looper. On each MSG_FORK it sends a request only when an account
     * is stored, but always reschedules itself, so polling resumes on its own once an account
     * appears.
     */
    private final class ForkHandler extends android.os.Handler {

        public ForkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FORK:
                    Log.d(TAG, "handleMessage: 轮询");
                    HashMap<String, String> map = new HashMap<>();
                    String account = preferences.getString("account", "");
                    if (!TextUtils.isEmpty(account)) {
                        map.put("account", account);
                        // The service is the callback, so replies arrive at onSuccess or onError.
                        HttpUtil.getRequest(URL_TOKEN, map, HeartBeatForkLoginService.this);
                    }

                    // 每十秒执行查询一次
                    sendEmptyMessageDelayed(MSG_FORK, TIME_SECOND);
                    break;
            }
        }
    }


}
