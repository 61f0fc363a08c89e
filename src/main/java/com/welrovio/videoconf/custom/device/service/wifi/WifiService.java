/*
 * Keeps one shared instance that listens to system Wi-Fi broadcasts and passes them to registered
 * listeners, and it also starts scans, connection attempts and the hotspot. Scans start on a
 * worker thread, and the results come back through the receiver. They are filtered and sorted,
 * then handed to the one callback from the latest startScan. Connection attempts run in the
 * background and report through the connect listener list on the main thread; a shared timeout
 * runnable is cancelled when a CONNECTED broadcast arrives. The isWifiConnecting flag is shared by
 * the connect path, the timeout and the receiver. Call release before dropping the instance so the
 * receiver is unregistered.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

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
import android.widget.Toast;

import com.welrovio.deeptalk.setting.service.WifiApControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.welrovio.deeptalk.setting.service.MainThreadExecutor;
import com.welrovio.deeptalk.setting.service.WifiUtil;

public class WifiService implements IWifiService {

    private static final String TAG = "WifiService";

    private Context mConext;
    /**
     * Holds the context the receiver was registered on. It is kept apart from mConext because
     * mConext can be replaced later, and unregistering must use the original context.
     */
    private Context mReceiverContext;
    private WifiReceiver wifiReceiver;
    private MainThreadExecutor mainThreadExecutor;
    private WifiScanCallback wifiScanCallback;
    private WifiConnectCallback wifiConnectCallback;
    private WifiStateCallback wifiStateCallback;

    /**
     * Listener lists are plain ArrayLists with no locking; the receiver and the posted actions
     * read them on the main thread.
     */
    private List<WifiConnectCallback> wifiConnectCallbackList = new ArrayList<>();
    private List<WifiStateCallback> wifiStateCallbackList = new ArrayList<>();

    private static WifiService mWifiService;
    /**
     * Set true when an attempt starts, and set false on failure, on timeout or on a CONNECTED
     * broadcast. While it is true, DISCONNECTED broadcasts are not reported.
     */
    private boolean isWifiConnecting = false;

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
        // The receiver is registered on the context passed here, and release unregisters it
        // through that same context.
        context.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * The first call builds the instance and registers the receiver on that context. Later calls
     * only swap mConext, which is used for toasts, the hotspot and isWifiConnected; the receiver
     * stays on the first context.
     */
    public static WifiService getInstance(Context context){
        if (mWifiService == null){
            mWifiService = new WifiService(context);
        }else{
            mWifiService.updateContextCaller(context);
        }

        return mWifiService;
    }

    /**
     * 当上下文Context不一致时，更新为最新的一个
     * @param context
     */
    private void updateContextCaller(Context context) {
        if (mConext != context) {
            this.mConext = context;
        }
    }

    /*
     *当前service的上下文关系暂时为activity，当activity销毁时，需要通过该方法来清理service,清除广播和清除所有缓存的监听器。
      * 清除之后，service实例将重置为null。
     */
    public void release(){
        // Unregisters through mReceiverContext, the same context used in the constructor. Clearing
        // mWifiService afterwards makes the next getInstance build a new instance and register a
        // new receiver.
        if (mConext != null){
            mReceiverContext.unregisterReceiver(wifiReceiver);
            mReceiverContext = null;
            wifiReceiver = null;
            this.mConext = null;
        }
        wifiScanCallback = null;
        wifiConnectCallback = null;
        mainThreadExecutor = null;
        mWifiService = null;
        clear();
    }


    /*
     *注册回调监听到一个list,在wifi状态发生变化时，分发给caller
    */
    public void registerWifiStateListener(WifiStateCallback listener) {
        // Null and already-registered listeners (by equals) are ignored, so each listener is
        // notified at most once per event.
        if (listener != null && !wifiStateCallbackList.contains(listener)){
            wifiStateCallbackList.add(listener);
        }
    }

    /**
     * 注册wifi连接
     * @param listener
     */
    public void registerWifiConnectListener(WifiConnectCallback listener) {
        if (listener != null && !wifiConnectCallbackList.contains(listener)){
            wifiConnectCallbackList.add(listener);
        }
    }

    /**
     * 反注册wifi连接监听器
     * @param listener
     */
    public void unRegisterWifiConnectListener(WifiConnectCallback listener) {
        // Removing a listener that is null or not registered does nothing.
        if (listener != null && wifiConnectCallbackList.contains(listener)){
            wifiConnectCallbackList.remove(listener);
        }
    }

    /**
     * 反注册wifi状态监听器
     * @param listener
     */
    public void unRegisterWifiStateListener(WifiStateCallback listener) {
        if (listener != null && wifiStateCallbackList.contains(listener)){
            wifiStateCallbackList.remove(listener);
        }
    }

    /**
     * 清除所有的缓存列表
     */
    public void clear(){
        if (wifiConnectCallbackList != null){
            wifiConnectCallbackList.clear();
        }
        if (wifiStateCallbackList != null){
            wifiStateCallbackList.clear();
        }
    }

    /*******************************************wifi 扫描，连接等方法接口****************************************************/

    /**
     * 扫描
     * @param context
     * @param callback
     */
    @Override
    public void startScan(Context context, WifiScanCallback callback) {
        this.wifiScanCallback = callback;
        startScanWifiAsync(context);
    }

    /**
     * 获取wifi列表
     * @param context
     * @return
     */
    @Override
    public List<ScanResult> getWifiList(Context context) {
        // Reads the last results the system cached; it does not start a scan. Results are filtered
        // the same way as those the receiver delivers.
        WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifimanager.getScanResults();
        if (scanResults == null || scanResults.size() == 0){
            // Callers always get a list, never null: a fresh empty list when there are no results.
            return new ArrayList<>();
        }
        return filterWifiResultList(scanResults);
    }

    /**
     * 过滤打印wifi result
     * @param scanResults
     */
    @NonNull
    private List<ScanResult> filterWifiResultList(List<ScanResult> scanResults) {
        List<ScanResult> filterResults = new ArrayList<>();
        // Finds the SSID of the current connection so that network stays in the list even when its
        // signal is weak.
        WifiInfo wifiInfo = WifiUtil.getWifiInfo();
        String conSSID = "";
        if (wifiInfo != null){
            String ssid = wifiInfo.getSSID();
            Log.i(TAG, "WifiInfo,ssid, " + ssid);
            if (!TextUtils.isEmpty(ssid) && !"<unknown ssid>".equals(wifiInfo.getSSID())){
                // getSSID wraps UTF-8 names in double quotes, while ScanResult.SSID has none, so
                // the quotes are stripped before comparing.
                conSSID = ssid.replace("\"", "");
                Log.e(TAG, "WifiInfo,conSSID, " + conSSID);
            }
        }
        for (ScanResult result: scanResults) {
            Log.i(TAG, "result.level, " + result.level + "---filterWifiResultList, " + result);
            // Only the first result matching the connected SSID skips the signal check; conSSID is
            // then emptied, so other access points with the same name go through the normal
            // filter. Example with the connected network "Office": Office at -75 is kept, a second
            // Office at -70 is dropped, Lab at -60 is kept, Cafe at -61 is dropped.
            if (!TextUtils.isEmpty(conSSID) && conSSID.equals(result.SSID)){
                conSSID = "";
                Log.e(TAG, "result,conSSID, " + conSSID);
                filterResults.add(result);
                continue;
            }
            // Drops hidden networks (empty SSID) and anything weaker than -60 dBm; -60 itself
            // passes because the test is strictly less than.
            if (result.level < -60 || TextUtils.isEmpty(result.SSID)){
                continue;
            }
            Log.w(TAG, "scanResults:" + result.SSID);
            filterResults.add(result);
        }
        for (ScanResult result: filterResults) {
            Log.w(TAG, "过滤后的scanResults:" + result.SSID);
        }
        Log.i("scanWifi", "============================");

        Collections.sort(filterResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                // Sorts by signal, strongest first: with lhs -45 and rhs -58 the result is -13, so
                // -45 comes first.
                return rhs.level - lhs.level;
            }
        });
        return filterResults;
    }

    /**
     * wifi连接
     * @param ssid 名称
     * @param pwd 密码
     * @param wifiType wpa还是wep加密
     * @param callback 回调
     * @return
     */
    @Override
    public boolean connect(String ssid, String pwd, int wifiType, WifiConnectCallback callback) {
        // The attempt runs at once with no timeout and no delay. The outcome is reported only to
        // listeners registered with registerWifiConnectListener, and the method always returns
        // false.
        startWifiConnect(ssid, pwd, wifiType, 0, 0);
        return false;
    }

    /**
     * 连接
     * @param ssid 名称
     * @param pwd 密码
     * @param wifiType wpa还是wep加密
     * @param timeout 超时时间
     * @param callback 回调
     * @return
     */
    @Override
    public boolean connect(String ssid, String pwd, int wifiType, int timeout, WifiConnectCallback callback) {
        // A timeout of zero or less schedules no timeout callback.
        startWifiConnect(ssid, pwd, wifiType, timeout, 0);
        return false;
    }

    /**
     * wifi连接
     * @param ssid wifi名称
     * @param pwd 密码
     * @param wifiType wifi加密类型
     * @param timeout 超时时间
     * @param delay 延迟
     * @param callback 回调
     * @return
     */
    @Override
    public boolean connectDelayed(String ssid, String pwd, final int wifiType, int timeout, final int delay, WifiConnectCallback callback) {
        // The delay is in milliseconds and is slept on the background thread before connecting.
        startWifiConnect(ssid, pwd, wifiType, timeout, delay);
        return false;
    }

    /**
     * 开启wifi热点
     * @param ssid
     * @param pwd
     * @return
     */
    @Override
    public boolean openWifiAp(String ssid, String pwd) {
        // Runs on the caller's thread and returns whatever setWifiApEnabled reports. It uses
        // mConext, so it needs getInstance to have run and release not to have run since.
        WifiManager wifimanager = (WifiManager)mConext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiApControl wifiApControl = WifiApControl.getApControl(wifimanager);
        WifiConfiguration wifiCon = WifiUtil.createAPConfig();
        wifiCon.SSID = ssid;
        wifiCon.preSharedKey = pwd;
        return wifiApControl.setWifiApEnabled(wifiCon, true);
    }

    /**
     * 关闭wifi热点
     * @return
     */
    @Override
    public boolean closeWifiAp() {
        // Disabling runs on a new thread using the currently stored hotspot configuration. The
        // method returns false at once without waiting for the result; the outcome arrives as an
        // AP state broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifimanager = (WifiManager)mConext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiApControl wifiApControl = WifiApControl.getApControl(wifimanager);
                WifiConfiguration config = wifiApControl.getWifiApConfiguration();
                wifiApControl.setWifiApEnabled(config,false);
            }
        }).start();

        return false;
    }

    /**
     * wifi是否正在连接
     * @return
     */
    @Override
    public boolean isWifiConnecting() {
        return isWifiConnecting;
    }

    /**
     * 判断当前wifi是否已经连接
     * @return
     */
    @Override
    public boolean isWifiConnected() {
        boolean isConnected = false;
        // Returns false after release has cleared mConext. Otherwise it is true only when the
        // active network is connected and is of the Wi-Fi type, so a connected mobile network
        // gives false.
        if (mConext != null) {
            NetworkInfo info = getActiveNetworkInfo(mConext);
            isConnected = (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return isConnected;
    }
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
    /*******************************************私有方法****************************************************/

    /**
     * 开启wifi扫描
     * @param context
     */
    private void startScanWifiAsync(@NonNull final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WifiManager wifimanager=(WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifimanager != null){
                    // Results are not returned here; the system later sends
                    // SCAN_RESULTS_AVAILABLE_ACTION, which the receiver passes to
                    // wifiScanCallback.
                    wifimanager.startScan();
                }else{
                    Log.w(TAG, "wifiManager is null");
                }
            }
        }).start();
    }

    /**
     * 开启wifi连接
     * @param ssid
     * @param pwd
     * @param wifiType
     */
    private void startWifiConnect(final String ssid, final String pwd, final int wifiType, final int timeout, final int delay) {
        Log.i(TAG,"ABCDEF123, startWifiConnect-->" +
                "ssid: " + ssid + ", timeout: " + timeout + ", connect delay: " + delay);
        // The flag is set before any listener is told, so a DISCONNECTED broadcast from the old
        // network during the switch is not reported as a disconnect.
        isWifiConnecting = true;

        //callback of "connecting"
        if (wifiConnectCallbackList != null){
            for (WifiConnectCallback connectCallback: wifiConnectCallbackList){
                if (connectCallback != null){
                    // This first connecting event is delivered on the caller's thread with a null
                    // WifiInfo. Later ones come from the receiver with an empty SSID.
                    connectCallback.onWifiConnecting(ssid, null);
                }
            }
        }

        new WifiTask();

        // The static AsyncTask.execute(Runnable) queues the runnable on AsyncTask's shared serial
        // executor. Attempts therefore run off the main thread and one at a time, including each
        // attempt's delay sleep.
        WifiTask.execute(new Runnable() {
            @Override
            public void run() {
                if (delay > 0){
                    try {
                        // If the sleep is interrupted, the trace is printed and the connection
                        // attempt still goes ahead.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG,"ABCDEF123, startWifiConnect-->execute");
                final boolean connect = WifiUtil.connect(ssid, pwd, wifiType);
                Log.i(TAG,"ABCDEF123, startWifiConnect-->connect: " + connect);
                // true only means WifiUtil.connect accepted the request; the actual connection is
                // confirmed later by the CONNECTED broadcast.
                if (connect){
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            if (wifiConnectCallbackList!= null){
                                for (WifiConnectCallback connectCallback: wifiConnectCallbackList){
                                    if (connectCallback != null) {
                                        connectCallback.onStartWifiConnect(ssid, pwd, wifiType);
                                    }
                                }
                            }
                        }
                    };
                    // Listener calls are posted to the main-looper handler because this code runs
                    // on the background thread.
                    handler.post(action);
                    if (timeout > 0) {
                        // timeout is in milliseconds. The runnable is removed when CONNECTED
                        // arrives; otherwise it clears the flag and reports a timeout.
                        handler.postDelayed(timeoutAction, timeout);
                    }
                }else{
                    // The flag is cleared here on the background thread, before the failure is
                    // posted, so later DISCONNECTED broadcasts are reported again.
                    isWifiConnecting = false;
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mConext, "切换失败，请确保wifi已开启", Toast.LENGTH_SHORT).show();

                            if (wifiConnectCallbackList!= null){
                                for (WifiConnectCallback callback : wifiConnectCallbackList) {
                                    if (callback != null) {
                                        callback.onWifiConnectFailed(null);
                                    }
                                }
                            }
                        }
                    };
                    handler.post(action);
                }
            }
        });
    }

    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final String EXTRA_WIFI_AP_STATE = "wifi_state";

    /**
     * Both checks use exclusive bounds: 2412 MHz counts as 2.4 GHz, and 2400 does not.
     */
    public boolean is24GHz(ScanResult result){
        return is24GHz(result.frequency);
    }
    public static boolean is24GHz(int freq){
        return freq > 2400 && freq < 2500;
    }
    public boolean is5GHz(ScanResult result){
        return is5GHz(result.frequency);
    }
    public static boolean is5GHz(int freq){
        // Example: 5180 MHz is inside 4900–5900 and counts as 5 GHz; 4900 itself does not.
        return freq > 4900 && freq < 5900;
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; every listener callback
     * dispatched here therefore runs there too.
     */
    class WifiReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            WifiManager wifimanager=(WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            switch (action){
                // Supplicant changes are only logged; no listener is notified.
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:{
                    SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    Log.i("WifiService", "SUPPLICANT_STATE_CHANGED_ACTION, supplicantState: " + supplicantState);
                    Log.i("WifiService", "SUPPLICANT_STATE_CHANGED_ACTION, wifiInfo: " + wifiInfo);
                    Log.e("WifiService", "SUPPLICANT_STATE_CHANGED_ACTION, state: " + SupplicantState.isValidState(supplicantState));
                }
                    break;
                //wifi可用列表
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:{
                    List<ScanResult> scanResults = wifimanager.getScanResults();
                    if (wifiScanCallback != null) {
                        // The list is filtered and sorted like getWifiList's results before it
                        // reaches the callback. With no callback set, the results are dropped.
                        wifiScanCallback.onScanListAvailable(filterWifiResultList(scanResults));
                    }
                }
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION: {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.State state = networkInfo.getState();

                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    Log.i("WifiService", "state, " + state + ", wifiInfo: " + wifiInfo);
                    if (state == NetworkInfo.State.CONNECTED) {
                        Log.i("WifiService", "ABCDEF123, onReceive, CONNECTED");
                        // Cancels the pending timeout of the current attempt, because the same
                        // shared runnable instance is what was posted.
                        handler.removeCallbacks(timeoutAction);
                        // onNetWorkConnected
                        wifiInfo = wifimanager.getConnectionInfo();
                        for (WifiConnectCallback connectCallback : wifiConnectCallbackList) {
                            if (connectCallback != null) {
                                connectCallback.onWifiConnected(wifiInfo);
                            }
                        }
                        // Cleared only after the listeners run, so during onWifiConnected
                        // isWifiConnecting still reports true.
                        isWifiConnecting = false;

                    } else if (state == NetworkInfo.State.CONNECTING) {
                        if (wifiConnectCallbackList!= null){
                            for (WifiConnectCallback connectCallback: wifiConnectCallbackList){
                                if (connectCallback != null) {
                                    connectCallback.onWifiConnecting("", wifiInfo);
                                }
                            }
                        }
                    } else if (state == NetworkInfo.State.DISCONNECTING) {
                        if (wifiConnectCallbackList!= null){
                            for (WifiConnectCallback connectCallback: wifiConnectCallbackList){
                                if (connectCallback != null) {
                                    connectCallback.onWifiDisconnecting();
                                }
                            }
                        }
                    }else if (state == NetworkInfo.State.DISCONNECTED){
                        // Disconnects are not reported while an attempt is in progress, so the
                        // drop from the previous network during a switch is not shown as a
                        // disconnect.
                        if (!isWifiConnecting && wifiConnectCallbackList!= null){
                            for (WifiConnectCallback connectCallback: wifiConnectCallbackList){
                                if (connectCallback != null) {
                                    connectCallback.onWifiDisconnected();
                                }
                            }
                        }
                    }
                }
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:{
                    // The raw integer is forwarded unchanged, and 0 is used if the extra is
                    // missing; listeners compare it with the WIFI_STATE_ constants in
                    // WifiStateCallback.
                    int wifiState = intent.getIntExtra(EXTRA_WIFI_AP_STATE,0);
                    Log.d(TAG, "onReceive: wifiState:"+wifiState);
                    for (WifiStateCallback wifiStateCallback : wifiStateCallbackList) {
                        if (wifiStateCallback != null){
                            wifiStateCallback.onWifiStateChanged(wifiState);
                        }
                    }
                }
               break;
                case WIFI_AP_STATE_CHANGED_ACTION:{
                    // Uses the same extra key as Wi-Fi state; the value is compared with the
                    // WIFI_AP_STATE_ constants in WifiStateCallback.
                    int apState = intent.getIntExtra(EXTRA_WIFI_AP_STATE, 0);
                    Log.d(TAG, "onReceive: apState:"+apState);
                    for (WifiStateCallback wifiStateCallback : wifiStateCallbackList) {
                        if (wifiStateCallback != null){
                            wifiStateCallback.onWifiApStateChanged(apState);
                        }
                    }
                }
                break;


            }
        }
    }

    private boolean isWifiFromSameRouter(String sBSSID, String dBSSID){
        // Compares the first six hex digits of each BSSID once the colons are removed, so
        // "a1:b2:c3:..." gives "a1b2c3". The comparison is case-sensitive and throws if fewer than
        // six characters remain.
        String sOUI = sBSSID.replace(":","").substring(0, 6);
        String dOUI = dBSSID.replace(":","").substring(0, 6);

        Log.i(TAG, "isWifiFromSameRouter, sOui: " + sOUI + ", dOui: " + dOUI);

        return sOUI.equals(dOUI);
    }

    /**
     * Bound to the main looper, so posted actions run on the main thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in the receiver cancels every pending timeout,
     * whichever attempt posted it.
     */
    private final Runnable timeoutAction = new Runnable() {
        @Override
        public void run() {
            isWifiConnecting = false;
            if (wifiConnectCallbackList!= null){
                for (WifiConnectCallback connectCallback: wifiConnectCallbackList){
                    if (connectCallback != null) {
                        connectCallback.onWifiConnectedTimeout();
                    }
                }
            }
        }
    };

    static class WifiTask extends AsyncTask<Runnable, Void, String>{
        @Override
        protected String doInBackground(Runnable... params) {
            // Runs only the first Runnable passed in, on the background thread, and always returns
            // null.
            Runnable r = params[0];
            r.run();
            return null;
        }
    }
}
