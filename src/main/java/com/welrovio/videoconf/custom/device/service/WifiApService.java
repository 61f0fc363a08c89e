/*
 * Switches the phone's Wi-Fi onto the device's hotspot and reports progress through an
 * APConnectionState listener. scanWifi resets counters, caches the current device and copies its
 * IP into AppConfig.SERVER_IP, then scanTvWifi sends a HOME key to the device and schedules two
 * things 14 s later: the periodic scan messages and registration of WifiReceiver. The receiver
 * looks for the SSID "ybwifi-" plus the last four letters of the device name and asks WifiUtil to
 * connect. When the phone joins that network, SERVER_IP is switched to the hotspot address. The
 * handler, the receiver and the flags they share all run on the main thread.
 */
package com.welrovio.videoconf.custom.device.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.deeptalk.setting.service.WifiUtil;

import java.util.List;

/**
 * 自动扫描连接WiFi热点的服务
 * 使用方法：
 * 1.绑定方法：bindScanApService（） 方法
 * 2.设置回调更新连接状态
 */
public class WifiApService extends Service {
    private final static String TAG = "WifiApService";
    private static final String ACTION_SCAN_AP_AUTOCONNECT = "com.welrovio.cloudcast.service.action.scan_ap_auto_connect";
    private static final String ACTION_BAZ = "com.welrovio.cloudcast.service.action.BAZ";
    /**
     * Scans start 14 s after scanTvWifi and repeat every 2 s. Example: messages at 14, 16, …, 42 s
     * run scans for apCounter 0 to 14, and the message at 44 s reports a time-out.
     */
    private static final int SCAN_TIME_INTERVAL = 2 * 1000;
    private static final int SCAN_TIME_DELAY = 14 * 1000;
    private static final int MAX_SCAN_COUNT = 15;
    private static final int MSG_SCAN = 1;
    private static final int CONNECT_AP_RETRY_MAX_COUNT = 5;

    private WifiManager wifiManager ;
    private String currentSsid;
    private String scanWifiSsid;
    private WifiReceiver wifiReceiver;
    private APConnectionState mListener;
    private boolean isApConnecting = false;

    private boolean apWifiConnected = false;
    private boolean apServerConnected = false;
    private boolean connectPublicWifi = false;
    private int connectApRetryCount = 0;
    private boolean stopHandleReceiver = false;
    private Device currentDevice;
    public int apCounter = 0;
    private int connectCounter = 0;

    /**
     * Each MSG_SCAN either triggers one scan and reschedules itself, or, once MAX_SCAN_COUNT is
     * reached, reports SCAN_AP_TIME_OUT, stops the receiver and resets the counter.
     */
    private Handler wifiScanhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCAN) {
                if (apCounter < MAX_SCAN_COUNT) {
                    wifiManager.startScan();
                    sendEmptyMessageDelayed(MSG_SCAN, SCAN_TIME_INTERVAL);
                    Log.i(TAG, "handleMessage, start scan..... " + apCounter);
                    apCounter++;
                } else {
                    Log.e("DeviceActivity", "updateApConnectionState-->SCAN_AP_TIME_OUT,apCounter:" + apCounter);
                    updateApConnectionState(APConnectionState.SCAN_AP_TIME_OUT, "未找到云棒WiFi，请重新连接");
                    releaseReceiver();
                    removeMessages(MSG_SCAN);
                    apCounter = 0;
                    Log.i(TAG, "handleMessage, stop scan.");
                }
            }
        }
    };


    public interface APConnectionState {
        int START_AP = 1;
        int SCANNING = 2;
        int FOUND_AP = 3;
        int CONNECT_AP = 4;
        int CONNECT_SUCCESS = 5;
        int SCAN_AP_TIME_OUT = 6;
        int CONNECT_FAIL = 7;
        int CONNECT_DEVICE = 8;

        void updateApConnectionState(int state, String msg);
    }

    public void setApConnectionStateUpdateListener(APConnectionState listener) {
        mListener = listener;
    }

    public WifiApService() {
    }

    /**
     * 启动服务并开始扫描云棒热点，param1、param2 未使用
     */
    public static void startScanApService(Context context, String param1, String param2) {
        Intent intent = new Intent(context, WifiApService.class);
        intent.setAction(ACTION_SCAN_AP_AUTOCONNECT);
        context.startService(intent);
    }

    public static void bindScanApService(Context context, ServiceConnection connection ){
        Intent intent = new Intent(context, WifiApService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindScanApService(Context context, ServiceConnection connection ){
        context.unbindService(connection);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts the whole hotspot search with counters reset.
        scanWifi(true);
        // START_NOT_STICKY keeps the system from restarting a search after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // This also removes the delayed receiver-registration runnable, so destroying within the
        // first 14 s leaves no receiver registered afterwards.
        wifiScanhandler.removeCallbacksAndMessages(null);
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
            wifiManager = null;
            isApConnecting = false;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * With openAp false, this only refreshes the cached device and SERVER_IP, drops any receiver
     * and clears isApConnecting.
     */
    public void scanWifi(boolean openAp) {
        isApConnecting = true;
        apCounter = 0;
        connectCounter = 0;
        connectApRetryCount = 0;
        stopHandleReceiver = false;
        // The old receiver is removed and the field nulled so the delayed runnable in scanTvWifi
        // registers a fresh one instead of skipping registration.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = null;
        // currentDevice is what checkAp uses to build the expected hotspot name; without a device,
        // the NETWORK_STATE_CHANGED branch skips its SSID check entirely.
        currentDevice = BelneNexUtil.getInstance().device().getCurrentDevice();
        if (BelneNexUtil.getInstance().device().getCurrentDevice() != null) {
            AppConfig.SERVER_IP = BelneNexUtil.getInstance().device().getCurrentDevice().getIpAddress();
            Log.i(TAG, "scanWifi, current device ip: " + AppConfig.SERVER_IP);
        }
        if (openAp) {
            Log.e(TAG, "scanWifi----");
            scanTvWifi();
        } else {
            isApConnecting = false;
        }

    }

    /**
     * 扫描云棒创建的wifi热点，热点名字: ybwifi-[设备名后4位]
     * 14s后注册广播接收扫描结果，扫描到匹配的热点后进行连接
     */
    private void scanTvWifi() {
        Log.i(TAG, "scanTvWifi, invoked");
        Log.e(TAG, "scanTvWifi");
        // The key event is sent from a new thread so the handler's main thread does not wait on
        // it.
        wifiScanhandler.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().event().sendKeyEvent(KeyEvent.KEYCODE_HOME);
                    }
                }).start();
            }
        });
        updateApConnectionState(APConnectionState.START_AP, "正在切换云棒wifi，请稍等...");
        scanWifiSsid = "ybwifi-";
        WifiInfo wi = WifiUtil.getWifiInfo();
        // The SSID from before the switch lets the receiver ignore connection events for the
        // network the phone was already on.
        currentSsid = wi.getSSID();
        Log.i(TAG, "scanTvWifi, currentSsid: " + currentSsid);
        apWifiConnected = false;
        apServerConnected = false;
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Scanning and receiver registration use the same 14 s delay, so scan results are received
        // from the first scan on.
        wifiScanhandler.sendEmptyMessageDelayed(MSG_SCAN, SCAN_TIME_DELAY);

        wifiScanhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Register Broadcast Receiver
                if (wifiReceiver == null) {
                    IntentFilter intentFilter =
                            new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    wifiReceiver = new WifiReceiver();
                    registerReceiver(wifiReceiver, intentFilter);
                    Log.i(TAG, "scanTvWifi, register wifi receiver");
                    updateApConnectionState(APConnectionState.SCANNING, "开始扫描云棒wifi");
                }
            }
        }, SCAN_TIME_DELAY);
    }

    /**
     * stopHandleReceiver also makes onReceive ignore any broadcast already queued. Pending
     * MSG_SCAN messages are not touched here, so callers remove them themselves.
     */
    private void releaseReceiver() {
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        isApConnecting = false;
        stopHandleReceiver = true;
    }

    /**
     * 根据当前设备名得到云棒热点的名字: ybwifi-[设备名后4位]
     * 没有当前设备时返回空字符串
     *
     * @return 云棒热点的名字
     */
    @NonNull
    private String checkAp(String ssid) {
        // Only currentDevice decides the result; ssid is used just for logging. Example: a device
        // named "Box-A1B2" gives "ybwifi-a1b2". The name must have at least four characters for
        // substring to succeed.
        String wifiSsid;
        if (currentDevice == null) {
            wifiSsid = "";
        } else {
            String name = currentDevice.getName();
            String deviceName = name.substring(name.length() - 4).toLowerCase();
            Log.i(TAG, "onReceive, devicename: " + deviceName);
            wifiSsid = "ybwifi-" + deviceName;
            Log.i(TAG, "onReceive, wifiSsid: " + wifiSsid);
            Log.i(TAG, "onReceive, ssid.startsWith(wifiSsid) = " + ssid.startsWith(wifiSsid));
        }
        return wifiSsid;
    }

    private void updateApConnectionState(int state, String msg) {
        Log.e(TAG, "updateApConnectionState,state: " + state +",msg:"+msg
                +",isApConnecting="+isApConnecting);
        // Without a listener, state changes are only logged.
        if (mListener != null) {
            mListener.updateApConnectionState(state, msg);
        }
    }

    public boolean isApConnecting() {
        return isApConnecting;
    }

    class WifiReceiver extends BroadcastReceiver{

        public WifiReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // After releaseReceiver, every broadcast is ignored until scanWifi clears the flag.
            if (!stopHandleReceiver) {
                if (intent.getAction() == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                    // Every batch of scan results retries the connection until the hotspot join is
                    // confirmed, and each retry counts toward CONNECT_AP_RETRY_MAX_COUNT.
                    if (!apWifiConnected) {
                        List<ScanResult> results = wifiManager.getScanResults();
                        ScanResult tvWifi = null;
                        for (ScanResult result : results) {
                            // SSIDs are lowercased and unquoted so they can be compared with the
                            // lowercased name from checkAp.
                            String ssid = result.SSID.toLowerCase().replace("\"", "");
                            Log.i(TAG, "onReceive, ssid: " + ssid);
                            String wifiSsid = checkAp(ssid);
                            if (ssid.equals(wifiSsid)) {
                                tvWifi = result;
                                break;
                            }
                        }

                        if (tvWifi != null) {
                            // Finding the hotspot stops the periodic scans and therefore the
                            // time-out.
                            wifiScanhandler.removeMessages(MSG_SCAN);
                            // The address in use before the switch is kept so the other-network
                            // branch below can restore it.
                            AppConfig.LAST_SERVER_IP = AppConfig.SERVER_IP;
                            String ssid = tvWifi.SSID;
                            Log.i(TAG, "SCAN_RESULTS_AVAILABLE, found tv wifi: " + ssid);
                            updateApConnectionState(APConnectionState.FOUND_AP, "扫描到云棒wifi: " + ssid);
                            String password = AppConfig.AP_PWD;
                            int type = WifiUtil.getCipherType(tvWifi);
                            // connect only reports whether the request was accepted; joining the
                            // network is confirmed later by NETWORK_STATE_CHANGED_ACTION.
                            boolean connect = WifiUtil.connect(ssid, password, type);
                            if (connect) {
                                ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT; //初始化点击未连接的次数,retry
                                // 连接热点的次数
                                connectApRetryCount++;
                                // Example: the sixth accepted connect request without a confirmed
                                // join pushes the count from 5 to 6 and ends the search with
                                // CONNECT_FAIL.
                                if (connectApRetryCount > CONNECT_AP_RETRY_MAX_COUNT) {
                                    updateApConnectionState(APConnectionState.CONNECT_FAIL, "连接失败，请重新连接");
                                    releaseReceiver();
                                    return;
                                }
                                Log.i(TAG, "SCAN_RESULTS_AVAILABLE, connecting...");
                                updateApConnectionState(APConnectionState.CONNECT_AP, "正在连接" + ssid + "...");
                                AppConfig.WIFI_PWD = password;
                            } else {
                                Log.i(TAG, "SCAN_RESULTS_AVAILABLE, failed to connect, please connect this wifi mannully");
                                updateApConnectionState(APConnectionState.CONNECT_FAIL, "连接失败，请重新连接");
                                releaseReceiver();
                                return;
                            }
                        } else {
                            Log.i(TAG, "找不到=============");
                        }
                    }
                } else if (intent.getAction() == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.State state = networkInfo.getState();

                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

                    // Connection events for the SSID recorded before the switch are skipped. After
                    // a successful join, currentSsid becomes the lowercased, unquoted hotspot
                    // name.
                    if (state == NetworkInfo.State.CONNECTED && wifiInfo != null && !wifiInfo.getSSID().equals(currentSsid)) {
                        // Any connection to a different network ends the scanning and clears
                        // isApConnecting, even before the SSID is checked.
                        wifiScanhandler.removeMessages(MSG_SCAN);
                        isApConnecting = false;
                        String ssid = wifiInfo.getSSID().toLowerCase();
                        Log.i(TAG, "CONNECTED, " + ssid);
                        ssid = ssid.replace("\"", "");
                        Log.i(TAG, "onReceive, ssid: " + ssid);
                        if (currentDevice != null){
                            String wifiSsid = checkAp(ssid);
                            // Joining the device hotspot switches SERVER_IP to the box's hotspot address.
                            // Any other network restores the saved address, when one exists.
                            if (ssid.equals(wifiSsid)) {
                                updateApConnectionState(APConnectionState.CONNECT_SUCCESS, "已连接" + wifiInfo.getSSID().replace("\"", ""));
                                // apWifiConnected stops further scan results from starting new
                                // connection attempts.
                                apWifiConnected = true;
                                currentSsid = ssid;
                                AppConfig.SERVER_IP = AppConfig.apServerIp();
                                Log.i(TAG, "CONNECTED, connect to wifi successfully, trying to connect to " + AppConfig.SERVER_IP);
                                AppConfig.SERVER_IP = AppConfig.apServerIp();
                            } else {
                                if (!TextUtils.isEmpty(AppConfig.LAST_SERVER_IP)){
                                    AppConfig.SERVER_IP = AppConfig.LAST_SERVER_IP;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Clients in the same process use the returned instance to set the listener and call
         * scanWifi directly.
         */
        public WifiApService getService() {
            // Return this instance so clients can call public methods
            return WifiApService.this;
        }
    }
}
