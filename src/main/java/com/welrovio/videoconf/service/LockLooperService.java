/*
 * Polls the lock status through TVLockManager while the service runs, keeps the last reported
 * value in a static field that other code reads through getCurrentLockStatus, and announces each
 * refresh with a local ACTION_REFRESH_LOCK_STATUS broadcast. A main-thread Handler drives the
 * loop: onCreate posts the first check, and each outcome schedules the next one, three seconds
 * after a success and one second after a failure. A screen on/off receiver sends a start intent
 * carrying a keep-alive flag, which onStartCommand turns into a foreground notification and a
 * partial wake lock while the screen is off. onDestroy stops the loop and resets the status to
 * unlocked.
 */
package com.welrovio.videoconf.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.videoconf.TVLockManager;

public class LockLooperService extends Service {
    private final String TAG = LockLooperService.class.getSimpleName();

    private final int CODE_CHECK_LOCK_STATUS = 0x0100;
    private final int DELAY_CHECK_TIME = 3 * 1000;

    /**
     * Gates the poll loop: set in onCreate and cleared in onDestroy. The Handler and the request
     * callback both check it, so a reply that lands after destruction schedules nothing more.
     */
    private boolean running = false;
    public final static int STATE_UNLOCK = 0;//解锁
    public final static int STATE_LOCK_BY_MYSELF = 1;//自己锁屏
    public final static int STATE_LOCK_BY_OTHER = 2;//强制锁屏

    public final static String ACTION_REFRESH_LOCK_STATUS = "com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS";
    /**
     * Static so callers can read it without binding. It holds the lockStatus from the last
     * successful reply and is forced back to STATE_UNLOCK on create and on destroy.
     */
    private static int currentLockStatus = STATE_UNLOCK;


    @SuppressLint("HandlerLeak")
    private final Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that was already queued when running went false is dropped here, so no
            // further request is sent.
            if (!running) {
                Log.w(TAG, "LockLooperService is stop");
                return;
            } else if (msg.what == CODE_CHECK_LOCK_STATUS) {
                executeRequestLockStatus();
            } else {
                //ignore
            }
        }
    };

    public static void startService(Context context) {
        Intent intent = new Intent(context, LockLooperService.class);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, LockLooperService.class);
        context.stopService(intent);
    }

    public static int getCurrentLockStatus() {
        return currentLockStatus;
    }

    /**
     * The loop continues only through the delayed messages posted from here, whether the request
     * succeeds, fails or is not sent.
     */
    private void executeRequestLockStatus() {
        boolean result = TVLockManager.executeRequestLockStatus(this, new TVLockManager.OnRequestCallbackStatus() {

            @Override
            public void onCallback(boolean isSuccess, int lockStatus, int msgSwitch) {
                if (isSuccess && running) {//成功
                    currentLockStatus = lockStatus;//0,1,2
                    LocalBroadcastManager.getInstance(LockLooperService.this).sendBroadcast(new Intent(ACTION_REFRESH_LOCK_STATUS));
                    mHanler.sendEmptyMessageDelayed(CODE_CHECK_LOCK_STATUS, DELAY_CHECK_TIME);
                } else if (!isSuccess && running) {//失败
                    mHanler.sendEmptyMessageDelayed(CODE_CHECK_LOCK_STATUS, 1 * 1000);
                } else {
                    //ignore
                }
            }
        });

        // When TVLockManager reports false, this retries after one second, the same delay as a
        // failed reply.
        if (!result && running) {
            mHanler.sendEmptyMessageDelayed(CODE_CHECK_LOCK_STATUS, 1 * 1000);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        running = true;
        currentLockStatus = STATE_UNLOCK;
        // Runs the first check at once.
        mHanler.sendEmptyMessage(CODE_CHECK_LOCK_STATUS);

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on/off broadcasts reach only receivers registered at runtime, which is why this
        // receiver is registered here and unregistered in onDestroy.
        registerReceiver(MyBroadCastReciever, screenStateFilter);
    }

    private BroadcastReceiver MyBroadCastReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive:" + intent.getAction());

            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                Log.i(TAG, "Screen went OFF");
                // Sends a start intent to this running service; onStartCommand reads the flag and
                // either takes the wake lock for screen off or releases it for screen on.
                startServiceForKeepAlive(context, STATE_LOCK_BY_MYSELF);
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
                Log.i(TAG, "Screen went ON");

                startServiceForKeepAlive(context, STATE_UNLOCK);
            }

        }
    };

    private final static String EXTRA_KEEP_ALIVE_FLAG = "com.welrovio.videoconf.service.LockLooperService.EXTRA_KEEP_ALIVE_FLAG";

    public static void startServiceForKeepAlive(Context context, int keepAliveFlag) {
        Intent intent = new Intent(context, LockLooperService.class);
        intent.putExtra(EXTRA_KEEP_ALIVE_FLAG, keepAliveFlag);
        context.startService(intent);
    }

    private PowerManager.WakeLock wakeLock;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent && intent.hasExtra(EXTRA_KEEP_ALIVE_FLAG)) {
            // -1 is the default when the extra cannot be read and means there is nothing to do;
            // the hasExtra check lets plain startService intents skip the block.
            int keepAliveFlag = intent.getIntExtra(EXTRA_KEEP_ALIVE_FLAG, -1);
            if (keepAliveFlag != -1) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                mBuilder.setPriority(Notification.PRIORITY_MIN);//最低优先级
                Notification notification = mBuilder.build();
                startForeground(keepAliveFlag, notification);

                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Created once and reused, so a later screen-on start can release the same
                // instance.
                if (wakeLock == null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
                }

                if (keepAliveFlag == STATE_UNLOCK) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } else if (keepAliveFlag == STATE_LOCK_BY_MYSELF) {
                    // The timeout lets the lock expire after an hour even if no screen-on
                    // broadcast arrives.
                    wakeLock.acquire(60 * 60 * 1000L /*60 minutes*/);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending checks, and the final broadcast lets listeners read STATE_UNLOCK after
        // shutdown.
        mHanler.removeMessages(CODE_CHECK_LOCK_STATUS);
        running = false;
        currentLockStatus = STATE_UNLOCK;
        LocalBroadcastManager.getInstance(LockLooperService.this).sendBroadcast(new Intent(ACTION_REFRESH_LOCK_STATUS));

        unregisterReceiver(MyBroadCastReciever);

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
