/*
 * A started or locally bound service that moves the phone onto a device's Wi-Fi hotspot. scanWifi
 * sends the device a HOME key and records the current SSID. Fourteen seconds later it starts a
 * chain of scans two seconds apart and registers WifiReceiver. The receiver looks in the scan
 * results for the SSID built from the device name, asks WifiUtil to join it, and then watches
 * network changes to confirm the switch. It rewrites the shared AppConfig.SERVER_IP: the hotspot's
 * server address once joined, or the saved previous address if another network is joined. Progress
 * goes to the one listener set through LocalBinder.
 */
package com.welrovio.deeptalk.setting.service;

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
import com.welrovio.deeptalk.tools.BelneNexUtil;
import com.welrovio.videoconf.custom.device.ConnectionStore;

import java.util.List;

public class WifiApService extends Service {

    /**
     * State codes passed to updateApConnectionState, together with the single listener method that
     * receives them.
     */
    public interface APConnectionState {
        int START_AP = 1;
        int SCANNING = 2;
        int FOUND_AP = 3;
        int CONNECT_AP = 4;
        int CONNECT_SUCCESS = 5; // 已连上目标ap
        int SCAN_AP_TIME_OUT = 6; //超时回调，未找到目标ap
        int CONNECT_FAIL = 7; //与ap连接失败
        int CONNECT_DEVICE = 8; // 已连接上设备

        void updateApConnectionState(int state, String msg);
    }

    private final static int MSG_SCAN = 1;
    private final static int SCAN_TIME_INTERVAL = 2000;
    private final static int CONNECT_AP_RETRY_MAX_COUNT = 5;
    private final static int SCAN_TIME_DELAY = 14000; //14秒
    private final static int MAX_SCAN_COUNT = 15;
    private static final String ACTION_SCAN_AP_AUTOCONNECT = "com.welrovio.cloudcast.service.action.scan_ap_auto_connect";
    private static final String ACTION_BAZ = "com.welrovio.cloudcast.service.action.BAZ";
    private final static String TAG = "WifiApService";
    private WifiManager wifiManager;
    private String scanWifiSsid;
    private String currentSsid;
    /**
     * True from the start of a scan until a timeout, a failure, or any new Wi-Fi connection.
     */
    private boolean isApConnecting = false;
    private WifiReceiver wifiReceiver;
    private boolean apWifiConnected = false;
    private boolean apServerConnected = false;

    private boolean connectPublicWifi = false;
    /**
     * Counts connect requests made to the hotspot during one scanWifi run.
     */
    private int connectApRetryCount = 0;
    private APConnectionState mListener;
    /**
     * Once true, WifiReceiver ignores every broadcast until scanWifi resets it.
     */
    private boolean stopHandleReceiver = false;
    private Device currentDevice;
    /**
     * Number of scans already started; the chain stops when it reaches MAX_SCAN_COUNT.
     */
    public int apCounter = 0;
    private int connectCounter = 0;

    public void setApConnectionStateUpdateListener(APConnectionState listener) {
        this.mListener = listener;
    }

    /**
     * Starts this service, which begins scanning for the device's AP.
     */
    public static void startScanApService(Context context, String param1, String param2) {
        Intent intent = new Intent(context, WifiApService.class);
        intent.setAction(ACTION_SCAN_AP_AUTOCONNECT);
        context.startService(intent);
    }

    /**
     * The bound caller gets the instance through LocalBinder and can then set the state listener.
     */
    public static void bindScanApService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, WifiApService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public WifiApService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts the whole scan sequence and resets all counters.
        scanWifi(true);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes both the pending MSG_SCAN and the delayed runnable that registers the receiver,
        // so neither runs after the service is gone.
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


    public class LocalBinder extends Binder {
        public WifiApService getService() {
            return WifiApService.this;
        }
    }

    /**
     * Resets the counters and flags and unregisters any earlier receiver, so a repeated call
     * begins a fresh run.
     */
    public void scanWifi(boolean openAp) {
        isApConnecting = true;
        apCounter = 0;
        connectCounter = 0;
        connectApRetryCount = 0;
        stopHandleReceiver = false;
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = null;
        currentDevice = BelneNexUtil.getInstance().device().getCurrentDevice();
        // The device's current IP is kept in SERVER_IP and copied to LAST_SERVER_IP when the
        // hotspot is found, so it can be restored later.
        if (BelneNexUtil.getInstance().device().getCurrentDevice() != null) {
            AppConfig.SERVER_IP = BelneNexUtil.getInstance().device().getCurrentDevice().getIpAddress();
            Log.i(TAG, "scanWifi, current device ip: " + AppConfig.SERVER_IP);
        }
        if (openAp) {
            Log.e(TAG, "scanWifi----");
            scanTvWifi();
        } else {
            // With openAp false, the call only resets state and records the device IP.
            isApConnecting = false;
        }
    }


    private void scanTvWifi() {
        Log.i(TAG, "scanTvWifi, invoked");
        Log.e(TAG, "scanTvWifi");
        // The HOME key goes to the device from a new thread, so the handler's thread is not held
        // by the call.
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
        // currentSsid is the network the phone is on now; later network changes are compared
        // against it to spot a switch.
        currentSsid = wi.getSSID();
        Log.i(TAG, "scanTvWifi, currentSsid: " + currentSsid);
        apWifiConnected = false;
        apServerConnected = false;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The first scan and the receiver registration both fire 14 s after this point, in the
        // same handler queue.
        wifiScanhandler.sendEmptyMessageDelayed(MSG_SCAN, SCAN_TIME_DELAY);
        wifiScanhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Registers only if no receiver exists; scanWifi cleared the field beforehand.
                if (wifiReceiver == null) {
                    IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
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
     * Created with no looper argument, so it runs on the thread that constructs the service,
     * normally the main thread.
     */
    private Handler wifiScanhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN:
                    // The first message arrives at 14 s, and scans run while apCounter is 0 to 14,
                    // at 14, 16, … 42 s. At 44 s apCounter is 15 and the timeout branch runs.
                    if (apCounter < MAX_SCAN_COUNT) {
                        wifiManager.startScan();
                        this.sendEmptyMessageDelayed(MSG_SCAN, SCAN_TIME_INTERVAL);
                        Log.i(TAG, "handleMessage, start scan..... " + apCounter);
                        apCounter++;
                    } else {
                        //扫描超时，回调给页面
                        Log.e("DeviceActivity", "updateApConnectionState-->SCAN_AP_TIME_OUT,apCounter:" + apCounter);
                        updateApConnectionState(APConnectionState.SCAN_AP_TIME_OUT, "未找到云棒WiFi，请重新连接");
                        // releaseReceiver sets stopHandleReceiver so late broadcasts are ignored,
                        // and removeMessages ends the self-rescheduling chain.
                        releaseReceiver();
                        this.removeMessages(MSG_SCAN);
                        apCounter = 0;
                        Log.i(TAG, "handleMessage, stop scan.");
                    }
                    break;
            }
        }
    };

    private void releaseReceiver() {
        //释放receiver
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        isApConnecting = false;
        stopHandleReceiver = true;
    }

    @NonNull
    private String checkAp(String ssid) {
        String wifiSsid;
        if (currentDevice == null) {
            wifiSsid = "";
        } else {
            String name = currentDevice.getName();
            String devicename = name.substring(name.length() - 4).toLowerCase();
            Log.i(TAG, "onReceive, devicename: " + devicename);
            wifiSsid = "ybwifi-" + devicename;
            Log.i(TAG, "onReceive, wifiSsid: " + wifiSsid);
            Log.i(TAG, "onReceive, ssid.startsWith(wifiSsid) = " + ssid.startsWith(wifiSsid));
        }
        return wifiSsid;
    }

    private void updateApConnectionState(int state, String msg) {
        Log.e(TAG, "updateApConnectionState," + "state: " + state + ",msg:" + msg + ",isApConnecting=" + isApConnecting);
        // With no listener bound, state updates are only logged.
        if (mListener != null)
            mListener.updateApConnectionState(state, msg);
    }

    public boolean isApConnecting() {
        return isApConnecting;
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (stopHandleReceiver) return;
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {

                // Once the hotspot connection is confirmed, later scan results are ignored.
                if (apWifiConnected) return;
                List<ScanResult> results = wifiManager.getScanResults();
                ScanResult tvWifi = null;
                for (ScanResult result : results) {
                    // SSIDs are compared lowercased and without quotes.
                    String ssid = result.SSID.toLowerCase();
                    ssid = ssid.replace("\"", "");
                    Log.i(TAG, "onReceive, ssid: " + ssid);
                    String wifiSsid = checkAp(ssid);
                    // An exact match on the lowercased, unquoted name is needed; a prefix match is
                    // not enough.
                    if (ssid.equals(wifiSsid)) {
                        tvWifi = result;
                        break;
                    }
                }
                if (tvWifi != null) {

                    // This stops the scan chain, but the receiver stays registered, so later scan
                    // results can run this branch again and request another connect.
                    wifiScanhandler.removeMessages(MSG_SCAN);

                    // Saves the pre-hotspot IP, which the network-change branch restores if the
                    // phone lands on some other network.
                    AppConfig.LAST_SERVER_IP = AppConfig.SERVER_IP;
                    String ssid = tvWifi.SSID;
                    Log.i(TAG, "SCAN_RESULTS_AVAILABLE, found tv wifi: " + ssid);
                    updateApConnectionState(APConnectionState.FOUND_AP, "扫描到云棒wifi: " + ssid);
                    String pwd = AppConfig.AP_PWD;
                    int cipherType = WifiUtil.getCipherType(tvWifi);

                    boolean done = WifiUtil.connect(ssid, pwd, cipherType);
                    // done only leads to CONNECT_AP being reported; CONNECT_SUCCESS comes from the
                    // NETWORK_STATE_CHANGED branch.
                    if (done) {
                        //重置标志位
                        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
                        connectApRetryCount++;
                        // The count rises on each successful connect request. With a maximum of 5,
                        // the sixth request has already been made when CONNECT_FAIL is reported
                        // and the receiver is released.
                        if (connectApRetryCount > CONNECT_AP_RETRY_MAX_COUNT) {
                            updateApConnectionState(APConnectionState.CONNECT_FAIL, "连接失败，请重新连接");
                            releaseReceiver();
                            return;
                        }
                        Log.i(TAG, "SCAN_RESULTS_AVAILABLE, connecting...");
                        updateApConnectionState(APConnectionState.CONNECT_AP, "正在连接" + ssid + "...");
                        AppConfig.WIFI_PWD = pwd;
                    } else {
                        Log.i(TAG, "SCAN_RESULTS_AVAILABLE, failed to connect, please connect this wifi mannully");
                        updateApConnectionState(APConnectionState.CONNECT_FAIL, "连接失败，请重新连接");
                        releaseReceiver();
                    }

                } else {
                    Log.i(TAG, "找不到=============");
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.State state = networkInfo.getState();
                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

                // Only a completed connection to a network other than currentSsid counts; events
                // for the network the phone was already on fall through.
                if (state == NetworkInfo.State.CONNECTED && wifiInfo != null && !wifiInfo.getSSID().equals(currentSsid)) {
                    wifiScanhandler.removeMessages(MSG_SCAN);

                    // Any new connection ends the connecting phase, even one to a network that is
                    // not the hotspot.
                    isApConnecting = false;

                    String ssid = wifiInfo.getSSID().toLowerCase();
                    Log.i(TAG, "CONNECTED, " + ssid);
                    ssid = ssid.replace("\"", "");
                    Log.i(TAG, "onReceive, ssid: " + ssid);

                    // Without a device, the hotspot name cannot be built, so nothing more is
                    // decided.
                    if (currentDevice == null) return;

                    String wifiSsid = checkAp(ssid);
                    if (ssid.equals(wifiSsid)) {
                        updateApConnectionState(APConnectionState.CONNECT_SUCCESS, "已连接" + wifiInfo.getSSID().replace("\"", ""));
                        apWifiConnected = true;
                        // Updating currentSsid stops a repeat event for the same hotspot from
                        // being treated as a fresh switch.
                        currentSsid = ssid;

                        // Once on the AP, the server is reached at the box's hotspot address.
                        AppConfig.SERVER_IP = AppConfig.apServerIp();

                        Log.i(TAG, "CONNECTED, connect to wifi successfully, trying to connect to " + AppConfig.SERVER_IP);
                        AppConfig.SERVER_IP = AppConfig.apServerIp();
                    } else if (!TextUtils.isEmpty(AppConfig.LAST_SERVER_IP)) {
                        AppConfig.SERVER_IP = AppConfig.LAST_SERVER_IP;
                    }
                }
            }
        }
    }
}
