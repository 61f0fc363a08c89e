/*
 * Wraps the platform Wi-Fi and connectivity services behind one process-wide instance that scans,
 * connects to networks, switches the hotspot and reports state changes to registered listeners.
 * Creating the instance registers a broadcast receiver for connectivity, Wi-Fi state, network
 * state, scan result, hotspot and supplicant broadcasts. That receiver turns each broadcast into
 * calls on the listener lists or on the single scan callback. Scan and connect requests run their
 * platform calls on AsyncTask background threads, and connect outcomes come back through a
 * main-thread Handler. The isWifiConnecting flag is shared by the connect path, the timeout
 * runnable and the receiver, which uses it to hold back disconnect reports during an attempt.
 */
package com.welrovio.deeptalk.setting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Manage the wifi status of the device includes scan,connect etc.
 */
public class WifiService implements IWifiService {
    private static final String TAG = "WifiService";

    /**
     * The single shared instance; getInstance sets it on first use and release resets it to null.
     */
    private static WifiService mWifiService;
    /**
     * Context used for hotspot control and isWifiConnected; getInstance replaces it with each new
     * caller's context.
     */
    private Context mConext;
    /**
     * Context the receiver was registered on, kept apart from mConext because unregistering must
     * use the registering context even after mConext has been swapped.
     */
    private Context mReceiverContext;
    private WifiReceiver wifiReceiver;
    /**
     * Listeners for connect progress; each connect event goes to every entry in insertion order,
     * and registration rejects null and duplicates.
     */
    private List<WifiConnectCallback> wifiConnectCallbackList = new ArrayList<>();
    private WifiConnectCallback wifiConnectCallback;
    private List<WifiStateCallback> wifiStateCallbackList = new ArrayList<>();
    private WifiStateCallback wifiStateCallback;
    /**
     * Only one scan callback is held; each startScan replaces the previous one, and it receives
     * the filtered list when scan results arrive.
     */
    private WifiScanCallback wifiScanCallback;
    private MainThreadExecutor mainThreadExecutor;
    /**
     * True from startWifiConnect until a CONNECTED broadcast, the timeout, or a failed
     * WifiUtil.connect call; the receiver reads it to suppress DISCONNECTED reports during the
     * attempt.
     */
    private boolean isWifiConnecting = false;
    /**
     * Bound to the main looper so callbacks posted from background tasks, and the connect timeout,
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Extra key holding the hotspot state integer in the hotspot broadcast; it is read with
     * default 0 when absent.
     */
    private static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    private static final String WIFI_AP_STATE_CHANGED_ACTION =
            "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * Registers the receiver on the given context straight away, so broadcasts are delivered from
     * the moment the first getInstance call returns.
     */
    private WifiService(Context context) {
        this.mConext = context;
        this.mReceiverContext = context;
        this.mainThreadExecutor = new MainThreadExecutor();
        this.wifiReceiver = new WifiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        //init receiver to receiver wifi status change
        context.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Lazily creates the instance with the first caller's context; later calls keep the same
     * instance and receiver and only update mConext. For example, if activity A creates it and
     * activity B then calls getInstance, the receiver stays on A's context while hotspot and
     * connectivity queries use B's.
     */
    public static WifiService getInstance(Context context) {
        if (mWifiService == null) {
            mWifiService = new WifiService(context);
        } else {
            mWifiService.updateContextCaller(context);
        }
        return mWifiService;
    }

    private void updateContextCaller(Context context) {
        if (mConext != context) {
            this.mConext = context;
        }
    }

    /**
     * Unregisters the receiver from the context it was registered on, drops every callback and
     * clears the static instance, so the next getInstance constructs a new service and registers a
     * new receiver. If mConext is already null the unregister step is skipped.
     */
    public void release() {
        if (mConext != null) {
            mReceiverContext.unregisterReceiver(wifiReceiver);
            mReceiverContext = null;
            wifiReceiver = null;
            mConext = null;
        }

        wifiScanCallback = null;
        wifiConnectCallback = null;
        mainThreadExecutor = null;
        mWifiService = null;
        clear();
    }

    /**
     * it is important to register the listener to receive the wifi state event
     */
    public void registerWifiStateListener(WifiStateCallback listener) {
        // The contains check keeps each listener once, so a repeated registration does not deliver
        // events twice.
        if (listener != null && !wifiStateCallbackList.contains(listener)) {
            wifiStateCallbackList.add(listener);
        }
    }

    /**
     * it is important to register the listener to receive the wifi connect event
     */
    public void registerWifiConnectListener(WifiConnectCallback listener) {
        if (listener != null && !wifiConnectCallbackList.contains(listener)) {
            wifiConnectCallbackList.add(listener);
        }
    }

    /**
     * unregister the wifi connect callback listener
     */
    public void unRegisterWifiConnectListener(WifiConnectCallback listener) {
        if (listener != null && wifiConnectCallbackList.contains(listener)) {
            wifiConnectCallbackList.remove(listener);
        }
    }

    /**
     * unregister the wifi state callback listener
     */
    public void unRegisterWifiStateListener(WifiStateCallback listener) {
        if (listener != null && wifiStateCallbackList.contains(listener)) {
            wifiStateCallbackList.remove(listener);
        }
    }

    /**
     * Empties both listener lists but keeps the scan callback and the receiver.
     */
    public void clear() {
        if (wifiConnectCallbackList != null) {
            wifiConnectCallbackList.clear();
        }
        if (wifiStateCallbackList != null) {
            wifiStateCallbackList.clear();
        }
    }


    /**
     * start a wifi scan in background; results are delivered to the callback
     */
    @Override
    public void startScan(Context context, WifiScanCallback callback) {
        // Stored before the scan starts so the scan-results broadcast handler finds it; a later
        // call overwrites it.
        this.wifiScanCallback = callback;
        this.startScanWifiAsync(context);
    }

    /**
     * Returns the latest scan results, filtered and sorted by signal level.
     */
    @Override
    public List<ScanResult> getWifiList(Context context) {

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        List<ScanResult> wifiList = wifi.getScanResults();
        // Returns a new empty list rather than null when the platform has no results, so callers
        // can iterate without checks.
        if (wifiList == null || wifiList.size() == 0) {
            return new ArrayList<>();
        }

        return filterWifiResultList(wifiList);
    }

    /**
     * Keeps the currently connected network regardless of signal, drops other results weaker than
     * -60 dBm or with an empty SSID, then sorts strongest first.
     */
    @NonNull
    private List<ScanResult> filterWifiResultList(List<ScanResult> wifiList) {
        List<ScanResult> results = new ArrayList<>();
        WifiInfo connWifiInfo = WifiUtil.getWifiInfo();
        String conSSID = "";
        if (connWifiInfo != null) {
            String tmpSSID = connWifiInfo.getSSID();
            Log.i(TAG, "WifiInfo,ssid, " + tmpSSID);
            if (!TextUtils.isEmpty(tmpSSID) && !"<unknown ssid>".equals(connWifiInfo.getSSID())) {
                // WifiInfo reports the SSID wrapped in double quotes while ScanResult.SSID is
                // bare, so the quotes are stripped before comparing; the unknown-SSID placeholder
                // leaves conSSID empty.
                conSSID = tmpSSID.replace("\"", "");
                Log.e(TAG, "WifiInfo,conSSID, " + conSSID);
            }
        }

        for (ScanResult result : wifiList) {
            Log.i(TAG, "result.level, " + result.level + "---filterWifiResultList, " + result);
            //the currently connected network is always kept
            if (!TextUtils.isEmpty(conSSID) && conSSID.equals(result.SSID)) {
                // Clearing conSSID means only the first result with the connected SSID bypasses
                // the filter; other access points with the same name go through the signal check
                // below.
                conSSID = "";
                Log.e(TAG, "result,conSSID, " + conSSID);
                results.add(result);
                continue;
            }
            // Levels are negative dBm, so -55 passes, -61 is dropped and -60 itself is kept.
            if (result.level < -60 || TextUtils.isEmpty(result.SSID)) {
                continue;
            }

            Log.w(TAG, "scanResults:" + result.SSID);
            results.add(result);
        }

        for (ScanResult result : results) {
            Log.w(TAG, "过滤后的scanResults:" + result.SSID);
        }
        Log.i("scanWifi", "============================");
        Collections.sort(results, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                // Sorts by level, highest first: comparing lhs -40 with rhs -55 gives -55 - (-40)
                // = -15, so -40 sorts first.
                return rhs.level - lhs.level;
            }
        });
        return results;
    }

    @Override
    public boolean connect(String ssid, String password, int wifiType, WifiConnectCallback callback) {
        // All three connect variants route to startWifiConnect, which reports outcomes through the
        // registered connect listeners; timeout 0 disables the timeout and delay 0 starts at once.
        startWifiConnect(ssid, password, wifiType, 0, 0);
        return false;
    }

    @Override
    public boolean connect(String ssid, String password, int wifiType, int timeout, WifiConnectCallback callback) {
        // Same path with a timeout in milliseconds and no start delay.
        startWifiConnect(ssid, password, wifiType, timeout, 0);
        return false;
    }

    @Override
    public boolean connectDelayed(String ssid, String password, int wifiType, int timeout, int delay, WifiConnectCallback callback) {
        // The delay in milliseconds is slept on the background thread before connecting, and the
        // timeout clock only starts after WifiUtil.connect returns true.
        startWifiConnect(ssid, password, wifiType, timeout, delay);
        return false;
    }

    @Override
    public boolean openWifiAp(String ssid, String password) {
        WifiManager wifiManager = (WifiManager) mConext.getSystemService(Context.WIFI_SERVICE);
        // Enables the hotspot on the calling thread with a fresh AP configuration carrying the
        // given SSID and pre-shared key, and returns the result of setWifiApEnabled.
        WifiApControl ap = WifiApControl.getApControl(wifiManager);
        WifiConfiguration config = WifiUtil.createAPConfig();
        config.SSID = ssid;
        config.preSharedKey = password;
        return ap.setWifiApEnabled(config, true);
    }

    @Override
    public boolean closeWifiAp() {
        // Disabling runs on a new thread and reuses the current hotspot configuration; completion
        // shows only through the hotspot state broadcast delivered to the state listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifiManager = (WifiManager) mConext.getSystemService(Context.WIFI_SERVICE);
                WifiApControl ap = WifiApControl.getApControl(wifiManager);
                WifiConfiguration config = ap.getWifiApConfiguration();
                ap.setWifiApEnabled(config, false);
            }
        }).start();
        return false;
    }

    @Override
    public boolean isWifiConnecting() {
        return isWifiConnecting;
    }

    @Override
    public boolean isWifiConnected() {
        boolean isWifiConnected = false;
        // Gives false after release, when mConext is null; otherwise the active network must be
        // connected and of Wi-Fi type, so an active mobile network gives false.
        if (mConext != null) {
            NetworkInfo networkInfo = getActiveNetworkInfo(mConext);
            isWifiConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return isWifiConnected;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Only requests the scan; results arrive later as a scan-results broadcast, and the receiver
     * hands the filtered list to wifiScanCallback.
     */
    private void startScanWifiAsync(final Context context) {
        WifiTask task = new WifiTask();
        task.execute(new Runnable() {
            @Override
            public void run() {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifi.startScan();
            }
        });
    }

    /**
     * onWifiConnecting is delivered synchronously on the caller's thread before the background
     * task starts; the later outcome callbacks are posted to the main thread through handler.
     */
    private void startWifiConnect(final String SSID, final String password, final int wifiType, final int timeout, final int delay) {
        Log.i(TAG, "ABCDEF123, startWifiConnect-->ssid: " + SSID + ", timeout: " + timeout + ", connect delay: " + delay);
        this.isWifiConnecting = true;
        if (wifiConnectCallbackList != null) {
            for (WifiConnectCallback callback : wifiConnectCallbackList) {
                if (callback != null) {
                    callback.onWifiConnecting(SSID, null);
                }
            }
        }

        WifiTask task = new WifiTask();
        task.execute(new Runnable() {
            @Override
            public void run() {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "ABCDEF123, startWifiConnect-->execute");
                boolean connect = WifiUtil.connect(SSID, password, wifiType);
                Log.i(TAG, "ABCDEF123, startWifiConnect-->connect: " + connect);
                if (connect) {
                    Runnable tasks = new Runnable() {
                        @Override
                        public void run() {
                            if (wifiConnectCallbackList != null) {
                                for (WifiConnectCallback callback : wifiConnectCallbackList) {
                                    if (callback != null) {
                                        callback.onStartWifiConnect(SSID, password, wifiType);
                                    }
                                }
                            }
                        }
                    };

                    // onStartWifiConnect only means WifiUtil.connect returned true;
                    // onWifiConnected comes later from the network-state broadcast.
                    handler.post(tasks);
                    //handler for wifi connect timeout
                    if (timeout > 0) {
                        // Posting the shared timeoutAction instance lets the CONNECTED branch of
                        // the receiver cancel it with removeCallbacks.
                        handler.postDelayed(timeoutAction, timeout);
                    }
                } else {
                    //callback to let user know something is wrong
                    isWifiConnecting = false;
                    Runnable tasks = new Runnable() {
                        @Override
                        public void run() {
                            if (wifiConnectCallbackList != null) {
                                for (WifiConnectCallback callback : wifiConnectCallbackList) {
                                    if (callback != null) {
                                        callback.onWifiConnectFailed(null);
                                    }
                                }
                            }
                        }
                    };

                    handler.post(tasks);
                }
            }
        });
    }


    /**
     * One final instance is needed because Handler.removeCallbacks matches by identity, so a new
     * Runnable per attempt could not be cancelled by the receiver. When it fires it clears the
     * connecting flag and reports the timeout.
     */
    private final Runnable timeoutAction = new Runnable() {
        public void run() {
            isWifiConnecting = false;
            if (wifiConnectCallbackList != null) {
                for (WifiConnectCallback callback : wifiConnectCallbackList) {
                    if (callback != null) {
                        callback.onWifiConnectedTimeout();
                    }
                }
            }
        }
    };

    public boolean is24GHz(ScanResult scanResult) {
        return is24GHz(scanResult.frequency);
    }

    /**
     * Exclusive bounds in MHz: 2412 and 2472 pass, while 2400 and 2500 themselves do not.
     */
    public static boolean is24GHz(int freq) {
        return freq > 2400 && freq < 2500;
    }

    public boolean is5GHz(ScanResult scanResult) {
        return is5GHz(scanResult.frequency);
    }

    /**
     * Exclusive bounds in MHz: 5180 passes, while 4900 and 5900 do not.
     */
    public static boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }

    /**
     * Compares the first six hex digits (the vendor prefix) of two BSSIDs.
     */
    private boolean isWifiFromSameRouter(String sBSSID, String dBSSID) {
        // Stripping colons from a form like AA:BB:CC:DD:EE:FF leaves AABBCCDDEEFF, and only the
        // first six characters are compared, case-sensitively; fewer than six characters left
        // throws StringIndexOutOfBoundsException.
        String sOui = sBSSID.replace(":", "").substring(0, 6);
        String dOui = dBSSID.replace(":", "").substring(0, 6);
        Log.i(TAG, "isWifiFromSameRouter, sOui: " + sOui + ", dOui: " + dOui);

        return sOui.equals(dOui);
    }


    /**
     * Runs on the main thread of the registering context and fans each broadcast out to the
     * listener lists; only the scan case uses the single scan callback.
     */
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NetworkInfo networkInfo;
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // A missing extra defaults to 0; the raw WifiManager state value is passed
                    // through unchanged.
                    final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

                    Log.d(TAG, "onReceive: wifiState:" + wifiState);
                    for (WifiStateCallback callback : wifiStateCallbackList) {
                        if (callback != null) {
                            callback.onWifiStateChanged(wifiState);
                        }
                    }

                    break;

                case WIFI_AP_STATE_CHANGED_ACTION: {
                    // Read by the key in EXTRA_WIFI_AP_STATE, defaulting to 0, and forwarded as-is
                    // to onWifiApStateChanged.
                    final int apState = intent.getIntExtra(EXTRA_WIFI_AP_STATE, 0);

                    Log.d(TAG, "onReceive: apState:" + apState);
                    for (WifiStateCallback callback : wifiStateCallbackList) {
                        if (callback != null) {
                            callback.onWifiApStateChanged(apState);
                        }
                    }

                    break;
                }
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.State state = networkInfo.getState();
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    Log.i(TAG, "state, " + state + ", wifiInfo: " + wifiInfo);
                    if (state == NetworkInfo.State.CONNECTED) {
                        Log.i(TAG, "ABCDEF123, onReceive, CONNECTED");
                        // Cancelling the pending timeout first keeps onWifiConnectedTimeout from
                        // firing after a successful connect.
                        handler.removeCallbacks(timeoutAction);
                        // The broadcast's WifiInfo is replaced with the WifiManager's current
                        // connection info before listeners are told.
                        wifiInfo = wm.getConnectionInfo();
                        for (WifiConnectCallback callback : wifiConnectCallbackList) {
                            if (callback != null) {
                                callback.onWifiConnected(wifiInfo);
                            }
                        }
                        isWifiConnecting = false;
                    } else if (state == NetworkInfo.State.CONNECTING) {
                        if (wifiConnectCallbackList != null) {
                            for (WifiConnectCallback callback : wifiConnectCallbackList) {
                                if (callback != null) {
                                    // The SSID is passed empty here, whereas the start of
                                    // startWifiConnect passes the SSID and null info.
                                    callback.onWifiConnecting("", wifiInfo);
                                }
                            }
                        }
                    } else if (state == NetworkInfo.State.DISCONNECTING) {
                        if (wifiConnectCallbackList != null) {
                            for (WifiConnectCallback callback : wifiConnectCallbackList) {
                                if (callback != null) {
                                    callback.onWifiDisconnecting();
                                }
                            }
                        }
                    } else if (state == NetworkInfo.State.DISCONNECTED) {
                        //a disconnect while a connection attempt is running is not reported
                        if (!isWifiConnecting && wifiConnectCallbackList != null) {
                            for (WifiConnectCallback callback : wifiConnectCallbackList) {
                                if (callback != null) {
                                    callback.onWifiDisconnected();
                                }
                            }
                        }
                    }
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    // Listeners receive the same filtering and sorting that getWifiList applies.
                    List<ScanResult> wifiList = wm.getScanResults();
                    if (wifiScanCallback != null) {
                        wifiScanCallback.onScanListAvailable(filterWifiResultList(wifiList));
                    }
                    break;

                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // Supplicant changes are only logged; no listener is notified.
                    SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    WifiInfo wifiInfoChanged = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    Log.i(TAG, "SUPPLICANT_STATE_CHANGED_ACTION, supplicantState: " + supplicantState);
                    Log.i(TAG, "SUPPLICANT_STATE_CHANGED_ACTION, wifiInfo: " + wifiInfoChanged);
                    Log.e(TAG, "SUPPLICANT_STATE_CHANGED_ACTION, state: " + SupplicantState.isValidState(supplicantState));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Executes the first Runnable passed to execute on an AsyncTask worker thread; the result is
     * always null and no progress is published.
     */
    class WifiTask extends AsyncTask<Runnable, Void, String> {

        @Override
        protected String doInBackground(Runnable... params) {
            Runnable task = params[0];
            task.run();
            return null;
        }
    }

}
