/*
 * Drives a SettingView's Wi-Fi screen through WifiService. The constructor registers this class
 * for state and connect callbacks, loads the saved networks into saveWifiList and starts a scan;
 * the results return through onScanListAvailable. Scan results become MWifiInfo rows labelled as
 * connected, saved and/or encrypted, with the connected network first, and are passed to
 * settingView.updateWifi. Connect requests go to WifiService with a 30-second timeout, and the
 * success, failure and timeout callbacks report back to the view. A timeout also marks the device
 * as disconnected, rescans and calls BelneNexUtil.disconnect. The public fields saveWifiList and
 * conSSID are rewritten by these flows.
 */
package com.welrovio.videoconf.setting.presenter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.custom.device.service.modle.WiFiInfo;
import com.welrovio.videoconf.custom.device.service.wifi.SharedPreUtil;
import com.welrovio.videoconf.custom.device.service.wifi.WifiConnectCallback;
import com.welrovio.videoconf.custom.device.service.wifi.WifiScanCallback;
import com.welrovio.videoconf.custom.device.service.wifi.WifiService;
import com.welrovio.videoconf.custom.device.service.wifi.WifiStateCallback;
import com.welrovio.deeptalk.setting.service.WifiUtil;
import com.welrovio.videoconf.setting.Fragment.SettingView;
import com.welrovio.videoconf.setting.model.MWifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi 业务处理类
 */

public class WifiPresenterImpl implements WifiStateCallback, WifiConnectCallback, WifiScanCallback {
    private static final String TAG = "WifiPresenterImpl";
    /**
     * wifi 连接超时时间
     */
    private static final int WIFI_CONNECT_TIMEOUT = 30 * 1000;
    /**
     * 已保存的wifi
     */
    public List<WiFiInfo> saveWifiList = new ArrayList<>();
    /**
     * The connected SSID without surrounding quotes. It is set by getConnSSID, reset to "" by a
     * scan that finds no connection, and set to null after a timeout.
     */
    public String conSSID = null;
    SettingView settingView;
    WifiService wifiService;
    Context context;

    public WifiPresenterImpl(Context context, SettingView settingView) {
        this.context = context;
        this.settingView = settingView;
        wifiService = WifiService.getInstance(context);
        wifiService.registerWifiStateListener(this);
        wifiService.registerWifiConnectListener(this);
        // Preferences are initialised before getSavedWifi reads them, and the saved list is loaded
        // before the scan starts so that the results can be matched against it.
        SharedPreUtil.initPreference(context.getApplicationContext());
        getSavedWifi();
        startScan();

    }

    /**
     * 释放资源
     */
    public void release() {
        wifiService.release();
    }

    /**
     * 连接wifi
     *
     * @param ssid       wifi名称
     * @param password   wifi密码
     * @param cipherType wifi加密方式
     */
    public void connect(String ssid, String password, int cipherType) {
        // Passing this as the callback routes the connected, failed and timeout events for this
        // attempt back to this presenter.
        wifiService.connectDelayed(ssid, password, cipherType, WIFI_CONNECT_TIMEOUT, 0, this);
    }

    /**
     * 开始扫描wifi
     */
    public void startScan() {
        wifiService.startScan(context.getApplicationContext(), this);
    }

    /**
     * 得到已保存的wifi
     */
    public void getSavedWifi() {
        Log.i(TAG, "得到保存的wifi");
        // Clearing first keeps repeated calls from duplicating entries; a null or empty stored
        // list leaves saveWifiList empty.
        saveWifiList.clear();
        List<WiFiInfo> lw = SharedPreUtil.getList();
        if (lw != null && lw.size() != 0) {
            for (WiFiInfo wi : lw) {
                Log.i(TAG, "saveWifi,得到保存的wifi:" + wi);
            }
            saveWifiList.addAll(lw);
        }


    }

    /**
     * 更新保存的wifi
     *
     * @param ssid     wifi名称
     * @param password wifi密码
     * @param type     wifi加密方式
     */
    public void updateSaveWifi(String ssid, String password, int type) {
        Log.d(TAG, "保存密码: name:" + ssid + ",type:" + type);
        WiFiInfo info = new WiFiInfo();
        info.setPassword(password);
        info.setSSID(ssid);
        info.setType(type);
        // Removes every existing entry with the same SSID. Walking backwards keeps the indices
        // still to be visited from shifting, and TextUtils.equals tolerates null SSIDs.
        for (int i = saveWifiList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(ssid, saveWifiList.get(i).getSSID())) {
                saveWifiList.remove(i);
            }
        }
        // Keeps the list at ten by dropping the last (oldest) entry before the new one goes to the
        // front. Example: ten saved networks and a new SSID gives ten entries with the new one
        // first; re-saving an SSID already in the list first brings it to nine, so nothing is
        // dropped.
        if (saveWifiList.size() == 10) {
            saveWifiList.remove(saveWifiList.size() - 1);
        }
        saveWifiList.add(0, info);
        // Persists the list and then reloads it, so saveWifiList matches what was stored.
        SharedPreUtil.updateList(saveWifiList);
        getSavedWifi();

    }

    @Override
    public void onWifiStateChanged(int state) {
        // Only WIFI_STATE_DISABLED is acted on; every other state is ignored.
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                settingView.onWifiFailure();
                break;
        }
    }

    @Override
    public void onWifiApStateChanged(int state) {
        settingView.onWifiApStateChanged(state);
    }

    @Override
    public void onStartWifiConnect(String ssId, String password, int cipherType) {
        Log.d(TAG, "onStartWifiConnect: 开始连接");
    }

    @Override
    public void onWifiConnecting(String ssId, WifiInfo connectingWifi) {
        Log.d(TAG, "onWifiConnecting: 网络正在连接");
    }

    @Override
    public void onWifiConnected(WifiInfo wifiInfo) {
        // Android reports "<unknown ssid>" when the SSID is unavailable, so such a connection is
        // not shown.
        if (wifiInfo != null && !"<unknown ssid>".equals(wifiInfo.getSSID())) {
            String ssid = getConnSSID(wifiInfo);
            if (!TextUtils.isEmpty(ssid)) {
                Log.d(TAG, "onWifiConnected:已连接" + ssid);
                settingView.onWifiConnected(ssid);
            }
        }
    }

    /**
     * 得到已连接的wifi名称
     *
     * @param wifiInfo
     * @return
     */
    private String getConnSSID(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (!TextUtils.isEmpty(ssid)) {
                // Android wraps UTF-8 SSIDs in double quotes; stripping them lets conSSID match
                // ScanResult.SSID, which has none. Storing into conSSID is a side effect of every
                // non-empty call.
                conSSID = ssid.replace("\"", "");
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
     * The order is: reset the shared state, clear conSSID, rescan, drop the device connection,
     * then update the view.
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
    public void onWifiConnectFailed(WifiInfo failureWifi) {
        // Unlike timeOut, this leaves ConnectionStore, conSSID and the scan untouched.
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
     * 更新wifi列表
     *
     * @param scanResults
     */
    public void updateWifiList(List<ScanResult> scanResults) {
        Log.i(TAG, "updateWifiList-->搜索wifi");
        List<MWifiInfo> list = new ArrayList<>();
        // The current connection is queried here rather than taken from callbacks, so each scan
        // refreshes conSSID and sets it to "" when nothing is connected.
        conSSID = getConnSSID(WifiUtil.getWifiInfo());
        Log.i(TAG, "updateWifiList-->conSSID:" + conSSID);
        //conSSID不为空就是已经连接了wifi
        if (!TextUtils.isEmpty(conSSID)) {
            for (ScanResult sr : scanResults) {
                Log.e(TAG, "updateWifiList-->遍历wifi:" + sr.SSID);
                boolean isConnected = false;
                String stateText;
                boolean hasPwd;
                boolean isSave = false;
                int cipherType = WifiUtil.getCipherType(sr);
                // Example: conSSID "Home" and scan results [Office (encrypted, saved), Home
                // (encrypted), Cafe (open)] give rows [Home connected, Office "saved, encrypted",
                // Cafe with an empty label].
                if (conSSID.equals(sr.SSID)) {
                    stateText = "已连接";
                    isConnected = true;
                    if (cipherType == WifiUtil.TYPE_NO_PASSWD) {
                        hasPwd = false;
                    } else {
                        hasPwd = true;
                    }
                } else if (cipherType == WifiUtil.TYPE_NO_PASSWD) {
                    hasPwd = false;
                    stateText = "";
                } else {
                    hasPwd = true;
                    stateText = "加密";
                }
                MWifiInfo mWifiInfo = new MWifiInfo(sr.SSID, stateText, isConnected);
                mWifiInfo.setSignal(sr.level);
                mWifiInfo.setCipherType(cipherType);
                mWifiInfo.setHasPWD(hasPwd);
                Log.d(TAG, "updateWifiList: 保存的wifi:" + saveWifiList.size());
                // Only the first saved entry with a matching SSID is used. It supplies the
                // password and adds a saved label, except that a connected row keeps its connected
                // label.
                for (WiFiInfo wi : saveWifiList) {
                    Log.d(TAG, "updateWifiList: ssid:" + sr.SSID + ",保存的ssid:" + wi.getSSID());

                    if (sr.SSID.equals(wi.getSSID())) {
                        isSave = true;
                        mWifiInfo.setPsw(wi.getPassword());
                        if (TextUtils.isEmpty(stateText)) {
                            stateText = "已保存";
                        } else {
                            if (!isConnected) {
                                stateText = "已保存," + stateText;
                            }
                        }

                        mWifiInfo.setConnStateText(stateText);
                        break;
                    }
                }
                mWifiInfo.setHasPWD(hasPwd);
                mWifiInfo.setSavePWD(isSave);
                // The connected row goes to the front. If several scan results share the connected
                // SSID, each is inserted at index 0, so the last one scanned comes first.
                if (isConnected) {
                    list.add(0, mWifiInfo);
                } else {
                    list.add(mWifiInfo);
                }
            }
        } else {
            // With no known connection, the rows use the same open, encrypted and saved labelling
            // and keep scan order.
            for (ScanResult sr : scanResults) {
                Log.e(TAG, "updateWifiList-->遍历wifi:" + sr.SSID);
                boolean isConnected = false;
                boolean isSave = false;
                boolean hasPwd;
                String stateText;
                int cipherType = WifiUtil.getCipherType(sr);
                if (cipherType == WifiUtil.TYPE_NO_PASSWD) {
                    hasPwd = false;
                    stateText = "";
                } else {
                    hasPwd = true;
                    stateText = "加密";
                }
                MWifiInfo mWifiInfo = new MWifiInfo(sr.SSID, stateText, isConnected);
                mWifiInfo.setSignal(sr.level);
                mWifiInfo.setCipherType(cipherType);
                mWifiInfo.setHasPWD(hasPwd);
                for (WiFiInfo wi : saveWifiList) {
                    if (sr.SSID.equals(wi.getSSID())) {
                        isSave = true;
                        mWifiInfo.setPsw(wi.getPassword());
                        if (TextUtils.isEmpty(stateText)) {
                            stateText = "已保存";
                        } else {
                            stateText = "已保存," + stateText;
                        }
                        mWifiInfo.setConnStateText(stateText);
                        break;
                    }
                }
                mWifiInfo.setSavePWD(isSave);
                list.add(mWifiInfo);
            }
        }
        settingView.updateWifi(list);
    }


    public boolean isWifiConnecting() {
        return wifiService.isWifiConnecting();
    }

}
