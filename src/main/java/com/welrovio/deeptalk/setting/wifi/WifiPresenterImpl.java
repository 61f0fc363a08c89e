/*
 * Bridges the Wi-Fi service and a SettingView: it registers itself for Wi-Fi state and connection
 * callbacks, starts scans, and turns scan results into MWifiInfo rows for the view. Saved networks
 * live in saveWifiList, loaded from SharedPreUtil and rewritten by updateSaveWifi. Each scan
 * result is matched against that list by SSID to fill in the stored password and a saved label.
 * The connected SSID is kept in conSSID, set whenever getConnSSID succeeds and cleared on timeout.
 * Connection outcomes go to the view, and a timeout also marks the device disconnected and starts
 * a fresh scan.
 */
package com.welrovio.deeptalk.setting.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.setting.service.SharedPreUtil;
import com.welrovio.videoconf.custom.device.service.modle.WiFiInfo;
import com.welrovio.deeptalk.setting.service.WifiConnectCallback;
import com.welrovio.deeptalk.setting.service.WifiScanCallback;
import com.welrovio.deeptalk.setting.service.WifiService;
import com.welrovio.deeptalk.setting.service.WifiStateCallback;
import com.welrovio.deeptalk.setting.service.WifiUtil;
import com.welrovio.deeptalk.tools.BelneNexUtil;
import com.welrovio.videoconf.custom.device.ConnectionStore;

import java.util.ArrayList;
import java.util.List;

public class WifiPresenterImpl  implements WifiStateCallback,
        WifiConnectCallback,
        WifiScanCallback {


    private final static String TAG = "WifiPresenterImpl";
    /**
     * Connect timeout handed to connectDelayed, 30 × 1000 = 30 000 ms.
     */
    private final static int WIFI_CONNECT_TIMEOUT = 30 * 1000;
    /**
     * Saved networks, newest first: updateSaveWifi inserts at index 0 and drops the last entry
     * when the list already holds 10. getSavedWifi clears and refills it from SharedPreUtil.
     */
    public List<WiFiInfo> saveWifiList = new ArrayList<>();
    /**
     * SSID of the current connection with its quotes stripped, written by getConnSSID and reset to
     * null by timeOut.
     */
    public String conSSID = null;
    Context context;
    WifiService wifiService;
    SettingView settingView;

    /**
     * Order matters: preferences must be initialised before getSavedWifi reads the saved list, and
     * the scan starts last so saveWifiList is filled before results reach updateWifiList. State
     * and connect callbacks are registered once here, while the scan callback is passed with each
     * startScan call.
     */
    public WifiPresenterImpl(Context context, SettingView settingView) {
        this.context = context;
        this.settingView = settingView;
        wifiService = WifiService.getInstance(context);
        wifiService.registerWifiStateListener(this);
        wifiService.registerWifiConnectListener(this);
        SharedPreUtil.initPreference(context.getApplicationContext());
        getSavedWifi();
        startScan();
    }

    /**
     * Delegates cleanup to the WifiService instance obtained from getInstance in the constructor.
     */
    public void release() {
        wifiService.release();
    }

    /**
     * The presenter receives the connect callbacks for this attempt, with WIFI_CONNECT_TIMEOUT as
     * the timeout.
     */
    public void connect(String ssid, String password, int type) {
        wifiService.connectDelayed(ssid, password, type, WIFI_CONNECT_TIMEOUT, 0, this);
    }

    /**
     * Uses the application context, and passes this presenter as the WifiScanCallback, so results
     * arrive in onScanListAvailable.
     */
    public void startScan() {
        wifiService.startScan(context.getApplicationContext(), this);
    }

    //得到保存的wifi
    public void getSavedWifi() {
        Log.i(TAG, "得到保存的wifi");
        // Cleared first so a reload replaces rather than appends; when the stored list is null or
        // empty the field stays empty.
        saveWifiList.clear();
        List<WiFiInfo> list = SharedPreUtil.getList();
        if (list == null || list.size() == 0) {
            return;
        }
        for (WiFiInfo wiFiInfo : list) {
            Log.i(TAG, "saveWifi,得到保存的wifi:" + wiFiInfo);
        }
        saveWifiList.addAll(list);
    }

    /**
     * Records credentials for a network: removes any entry with the same SSID, trims the list if
     * it is full, inserts the new entry at the front, then persists and reloads.
     */
    public void updateSaveWifi(String name, String pwd, int type) {
        Log.d(TAG, "保存密码: name:" + name + ",type:" + type);
        WiFiInfo wiFiInfo = new WiFiInfo();
        wiFiInfo.setPassword(pwd);
        wiFiInfo.setSSID(name);
        wiFiInfo.setType(type);
        // Walks backwards so that removing index i does not shift entries still to be checked;
        // every entry matching name is removed, not only the first.
        for (int i = saveWifiList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(name, saveWifiList.get(i).getSSID())) {
                saveWifiList.remove(i);
            }
        }
        // 最多保存10个wifi，满了就移除最后一个
        if (saveWifiList.size() == 10) {
            saveWifiList.remove(saveWifiList.size() - 1);
        }
        // Index 0 is newest, so the entry removed above is the oldest; e.g. ten saved networks
        // plus a new SSID drops the tenth and the list stays at 10. Re-saving an existing SSID
        // removes it first, so it just moves to the front.
        saveWifiList.add(0, wiFiInfo);
        SharedPreUtil.updateList(saveWifiList);
        // Reloads from preferences so the in-memory list matches what SharedPreUtil stored.
        getSavedWifi();
    }

    /**
     * Only WIFI_STATE_DISABLED reaches the view, as a failure; the other states are ignored.
     */
    @Override
    public void onWifiStateChanged(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                //WIFI已禁用
                settingView.onWifiFailure();
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                //WIFI正在禁用
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                //WIFI已开启

                break;
            case WifiManager.WIFI_STATE_ENABLING:
                //WIFI正在开启
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                //WIFI状态未知
                break;
        }
    }

    /**
     * Access-point state is passed to the view unchanged.
     */
    @Override
    public void onWifiApStateChanged(int state) {
        settingView.onWifiApStateChanged(state);
    }

    @Override
    public void onStartWifiConnect(String ssid, String password, int type) {
        Log.d(TAG, "onStartWifiConnect: 开始连接");
    }

    @Override
    public void onWifiConnecting(String ssid, WifiInfo info) {
        Log.d(TAG, "onWifiConnecting: 网络正在连接");
    }

    @Override
    public void onWifiConnected(WifiInfo wifiInfo) {
        // Android reports "<unknown ssid>" when the SSID is not available, so such events are
        // dropped, as is null info.
        if (wifiInfo == null || "<unknown ssid>".equals(wifiInfo.getSSID())) {
            return;
        }
        // getConnSSID also stores the stripped SSID in the field conSSID; this local only carries
        // it to the view.
        String conSSID = getConnSSID(wifiInfo);
        if (TextUtils.isEmpty(conSSID)) {
            return;
        }
        Log.d(TAG, "onWifiConnected:已连接" + conSSID);
        //WIFI已连接，返回连接成功信息
        settingView.onWifiConnected(conSSID);
    }

    /**
     * WifiInfo.getSSID wraps UTF-8 names in double quotes while ScanResult.SSID does not, so the
     * quotes are removed to make the two comparable: a quoted Home becomes Home. Returns an empty
     * string for null info or an empty SSID, and the field is then left unchanged.
     */
    private String getConnSSID(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (!TextUtils.isEmpty(ssid)) {
                ssid = ssid.replace("\"", "");
                conSSID = ssid;
                return conSSID;
            }
        }
        return "";
    }

    @Override
    public void onWifiConnectedTimeout() {
        timeOut();
    }

    /**
     * Unlike onWifiConnectFailed, a timeout also sets the device state to DEVICE_DISCONNECT,
     * clears conSSID, rescans and calls BelneNexUtil.disconnect before notifying the view.
     */
    public void timeOut() {
        ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
        conSSID = null;
        Log.d(TAG, "timeOut: 网络连接失败");
        startScan();
        BelneNexUtil.disconnect();
        settingView.onWifiFailure();
        settingView.dismissDialog();

    }

    @Override
    public void onWifiConnectFailed(WifiInfo wifiInfo) {
        Log.d(TAG, "onWifiConnectFailed: 网络连接失败，请重试");
        settingView.onWifiFailure();
        settingView.dismissDialog();
    }

    @Override
    public void onWifiDisconnecting() {
    }

    @Override
    public void onWifiDisconnected() {
    }

    @Override
    public void onScanListAvailable(List<ScanResult> wifiList) {
        updateWifiList(wifiList);
    }

    /**
     * Builds one row per scan result. If a current connection is known, rows whose SSID equals it
     * are labelled 已连接 and placed at the top, while other rows keep scan order. Other labels: open
     * and unsaved gives an empty label, encrypted gives 加密, saved open gives 已保存, and saved
     * encrypted gives 已保存,加密.
     */
    public void updateWifiList(List<ScanResult> wifiList) {
        Log.i(TAG, "updateWifiList-->搜索wifi");
        List<MWifiInfo> listItem = new ArrayList<>();
        // Reads the live connection here instead of relying on the last onWifiConnected.
        conSSID = getConnSSID(WifiUtil.getWifiInfo());
        Log.i(TAG, "updateWifiList-->conSSID:" + conSSID);


        //遍历搜索结果集
        if (!TextUtils.isEmpty(conSSID)) {
            for (ScanResult hotspot : wifiList) {
                Log.e(TAG, "updateWifiList-->遍历wifi:" + hotspot.SSID);
                boolean hasPwd = false;
                boolean isConnected = false;
                boolean isSave = false;
                String connState = "";
                int cipherType = WifiUtil.getCipherType(hotspot);
                if (conSSID.equals(hotspot.SSID)) {
                    //已连接的网络
                    isConnected = true;
                    connState = "已连接";
                    // The connected row keeps 已连接 even when it matches a saved entry, so hasPwd
                    // comes from the cipher type alone.
                    hasPwd = cipherType == WifiUtil.TYPE_NO_PASSWD ? false : true;
                } else {
                    if (cipherType == WifiUtil.TYPE_NO_PASSWD) {
                        hasPwd = false;
                    } else {
                        connState = "加密";
                        hasPwd = true;
                    }
                }
                MWifiInfo item = new MWifiInfo(hotspot.SSID, connState, isConnected);
                item.setSignal(hotspot.level);
                item.setCipherType(cipherType);
                item.setHasPWD(hasPwd);
                //分离出已保存的wifi
                Log.d(TAG, "updateWifiList: 保存的wifi:" + saveWifiList.size());
                // The first saved entry with the same SSID supplies the stored password and marks
                // the row saved; the loop stops there.
                for (WiFiInfo wif : saveWifiList) {
                    Log.d(TAG, "updateWifiList: ssid:" + hotspot.SSID + ",保存的ssid:" + wif.getSSID());
                    if (hotspot.SSID.equals(wif.getSSID())) {
                        isSave = true;
                        item.setPsw(wif.getPassword());
                        if (TextUtils.isEmpty(connState)) {
                            connState = "已保存";
                        } else if (!isConnected) {
                            //未连接wifi
                            connState = "已保存," + connState;
                        }
                        item.setConnStateText(connState);
                        break;
                    }
                }
                item.setHasPWD(hasPwd);
                item.setSavePWD(isSave);
                if (isConnected) {
                    listItem.add(0, item);
                } else {
                    listItem.add(item);
                }
            }
        } else {
            // No current connection: the same labelling without the connected case, so isConnected
            // stays false and the !isConnected check below always passes.
            for (ScanResult hotspot : wifiList) {
                Log.e(TAG, "updateWifiList-->遍历wifi:" + hotspot.SSID);
                boolean hasPwd = false;
                boolean isConnected = false;
                boolean isSave = false;
                String connState = "";
                int cipherType = WifiUtil.getCipherType(hotspot);
                if (cipherType == WifiUtil.TYPE_NO_PASSWD) {
                    hasPwd = false;
                } else {
                    connState = "加密";
                    hasPwd = true;
                }
                MWifiInfo item = new MWifiInfo(hotspot.SSID, connState, isConnected);
                item.setSignal(hotspot.level);
                item.setCipherType(cipherType);
                item.setHasPWD(hasPwd);
                //分离出已保存的wifi
                for (WiFiInfo wif : saveWifiList) {
                    if (hotspot.SSID.equals(wif.getSSID())) {
                        isSave = true;
                        item.setPsw(wif.getPassword());
                        if (TextUtils.isEmpty(connState)) {
                            connState = "已保存";
                        } else if (!isConnected) {
                            //未连接wifi
                            connState = "已保存," + connState;
                        }
                        item.setConnStateText(connState);
                        break;
                    }
                }
                item.setSavePWD(isSave);
                listItem.add(item);
            }
        }
        // The view gets a newly built list on each call, an empty one when the scan returned
        // nothing.
        settingView.updateWifi(listItem);
    }

    /**
     * Answered by WifiService, not by state kept in this presenter.
     */
    public boolean isWifiConnecting() {
        return wifiService.isWifiConnecting();
    }

}
