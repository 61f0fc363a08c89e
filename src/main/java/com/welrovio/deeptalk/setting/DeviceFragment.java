/*
 * Settings screen that lets the user pick a Wi-Fi network and a device, and shows which of each is
 * connected. Taps on the two rows open lazily built MyDialogFragment lists; a chosen network goes
 * through toggleWifi to a background thread. If a device is connected, the network change is first
 * sent over a socket, then the phone is moved through the shared WifiPresenterImpl. Results come
 * back through the SettingView and WifiApService callbacks, which update the labels, the toggle
 * flags and the "wifi_device" preferences. The presenters and the service binding exist only after
 * allowWifiPermission runs, so most paths assume it has been called.
 */
package com.welrovio.deeptalk.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.setting.adapter.DeviceAdapter2;
import com.welrovio.deeptalk.setting.service.DownloadUtils;
import com.welrovio.deeptalk.setting.service.MainThreadExecutor;
import com.welrovio.deeptalk.setting.service.SockectUtils;
import com.welrovio.deeptalk.setting.service.WifiApService;
import com.welrovio.deeptalk.setting.service.WifiStateCallback;
import com.welrovio.deeptalk.setting.service.WifiUtil;
import com.welrovio.deeptalk.setting.wifi.AListItem;
import com.welrovio.deeptalk.setting.wifi.DeviceAdapter;
import com.welrovio.deeptalk.setting.wifi.DeviceInfo;
import com.welrovio.deeptalk.setting.wifi.DevicePresenterImpl;
import com.welrovio.deeptalk.setting.wifi.MWifiInfo;
import com.welrovio.deeptalk.setting.wifi.MyDialogFragment;
import com.welrovio.deeptalk.setting.wifi.SettingView;
import com.welrovio.deeptalk.setting.wifi.WifiPresenterImpl;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.videoconf.custom.device.ConnectionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备设置界面
 */

public class DeviceFragment extends BaseFragment implements View.OnClickListener, DeviceAdapter.OnListItemClickListener, MyDialogFragment.OnRefreshListener, WifiApService.APConnectionState, SettingView {
    private RelativeLayout wifi_layout;
    private RelativeLayout device_layout;
    private ListView listView;
    /**
     * Built on first use and reused afterwards, so the list dialog keeps its listeners and type
     * across openings.
     */
    private MyDialogFragment wifiFragment;
    private MyDialogFragment deviceFragment;
    private DeviceAdapter2 deviceAdapter;
    private static final String TAG = "DeviceFragment";
    /**
     * Static, so every instance shares these presenters; each call to allowWifiPermission replaces
     * them with ones bound to the newest fragment.
     */
    public static DevicePresenterImpl devicePresenter;
    public static WifiPresenterImpl wifiPresenter;
    /**
     * Static and created when the class is first initialized, so it posts to the looper of
     * whichever thread first loaded the class.
     */
    static Handler handler = new Handler(Looper.myLooper());
    //显示wifi和device名字
    private TextView tvWifi;
    private TextView tvDevice;

    private boolean isToggleAp; // ap可切换
    private boolean isToggleWifi; // wifi可切换

    /**
     * Last connected network name; set by onWifiConnected and the CONNECT_AP state, and blanked by
     * onWifiFailure.
     */
    private
    @Nullable
    String wifiName; //已连接wifi
    private
    @Nullable
    String deviceName; //已连接device

    /**
     * pwd, chipeType and ssid hold the request now pending: changePhoneWifi sets them,
     * onWifiConnected compares against them, and clear() resets them.
     */
    private String pwd; // 当前wifi密码
    private int chipeType = -1; // wifi加密方式
    private String ssid; // 当前wifi
    private SharedPreferences sharedPreferences;
    Dialog loadingDialog;
    /**
     * Set once the service bind has been requested, so onDestroy unbinds only after a bind and
     * allowWifiPermission does not bind twice.
     */
    private boolean apBound;
    private WifiApService apService; // moves the phone onto the connected box's hotspot
    /**
     * Receives the local binder from WifiApService and registers this fragment for AP state
     * updates; apService stays null until the connection arrives and again after a disconnect.
     */
    private final ServiceConnection apConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            apService = ((WifiApService.LocalBinder) binder).getService();
            apService.setApConnectionStateUpdateListener(DeviceFragment.this);
        }

        public void onServiceDisconnected(ComponentName name) {
            apService = null;
        }
    };

    /**
     * Attaches an empty argument Bundle; no state is passed in.
     */
    public static DeviceFragment newInstance() {

        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String operation) {

    }

    private TextView toggleWifi;
    private TextView toggleAp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private preference file that holds the last shown names under the keys "wifi" and
        // "device".
        sharedPreferences = getActivity().getSharedPreferences("wifi_device", Activity.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.device_main, container, false);
        listView = (ListView) root.findViewById(R.id.device_main_listview);
        wifi_layout = (RelativeLayout) root.findViewById(R.id.setting_wifi_layout);
        wifi_layout.setOnClickListener(this);
        device_layout = (RelativeLayout) root.findViewById(R.id.setting_device_layout);
        device_layout.setOnClickListener(this);
        tvWifi = (TextView) root.findViewById(R.id.setting_tv_wifi);
        // Restores the last saved names; an empty string is shown when nothing was saved.
        tvWifi.setText(sharedPreferences.getString("wifi",""));
        tvDevice = (TextView) root.findViewById(R.id.setting_tv_device);
        tvDevice.setText(sharedPreferences.getString("device",""));
        // The presenters and AP service are set up only when the permission helper returns true;
        // otherwise wifiPresenter stays null and isGrantedWifiPermission blocks both dialogs.
        if (RequestPermission.requestWifiPermission(getActivity())) {
            allowWifiPermission();
        }
        return root;
    }

    private void showWifiWindow() {
        if (wifiFragment == null) {
            wifiFragment = new MyDialogFragment();
            wifiFragment.setOnItemListener(this);
            wifiFragment.setOnRefreshListener(this);
            // Type 1 marks the Wi-Fi list and matches the type-1 branch of onRefresh and the type
            // passed from updateWifi.
            wifiFragment.setType(1);
            wifiFragment.forceRefresh(true);
        }
        wifiFragment.show(getChildFragmentManager(), "wifi");
    }

    private void showDeviceWindow() {
        if (deviceFragment == null) {
            deviceFragment = new MyDialogFragment();
            deviceFragment.setOnItemListener(this);
            deviceFragment.setOnRefreshListener(this);
            // Type 0 marks the device list and matches the type-0 branch of onRefresh and the
            // refresh from updateDevice.
            deviceFragment.setType(0);
            deviceFragment.forceRefresh(true);
        }
        deviceFragment.show(getChildFragmentManager(), "device");
    }

    // 判断是否为设备热点（ybwifi-开头）的WiFi
    public boolean isApWifi(String ssid) {
        Log.i(TAG, "isApWifi-->ssid：" + ssid);
        boolean bool = false;
        // Example: "\"YBWIFI-7\"" lowercases to "\"ybwifi-7\"", loses its leading quote, starts
        // with "ybwifi-" and returns true; the trailing quote does not affect the prefix test.
        String name = ssid.toLowerCase();
        if (name.startsWith("\"")) {
            name = name.substring(1);
        }
        if (name.startsWith("ybwifi-")) {
            bool = true;
        }
        return bool;
    }

    /**
     * Runs switchWifi on a new thread so that the socket exchange in tvWifi does not block the
     * caller.
     */
    public void toggleWifi(final String ssid, final String pwd, final int chipeType) {
        Log.i(TAG, "toggleWifi-->chipeType：" + chipeType + "，wifi名：" + ssid);

        new Thread(new Runnable() {
            public void run() {
                switchWifi(ssid, pwd, chipeType);
            }
        }).start();
    }

    //处理wify切换,会根据设备连接wify
    private void switchWifi(String ssid, String pwd, int type) {
        // If a device is connected and the presenter still holds its last device, the device is
        // told to switch first; otherwise only the phone is moved.
        if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED
                && devicePresenter.getLastDevice() != null) { // tv端连接上了设备
            Log.d(TAG, "switchWifi: tv端WiFi切换");
            tvWifi(ssid, pwd, type);
        } else {
            changePhoneWifi(ssid, pwd, type);
        }
    }

    private void tvWifi(final String ssid, final String pwd, final int type) {
        Log.d(TAG, "tvWifi: ssid:" + ssid + ",type:" + type);
        // Built fresh for each request with port 10034.
        SockectUtils su = new SockectUtils("", 10034);
        // The phone changes network only after the device answers; if the device times out, the
        // phone stays on its current network.
        su.changeTvWifi(ssid, pwd, type, 5000, new DownloadUtils.CommandCallback() {
            public void onResponse(String respones) {
                Log.i(TAG, "changeTvWifi-->TV端回应成功, onResponse, " + respones);
                changePhoneWifi(ssid, pwd, type);
            }

            @Override
            public void onTimeout() {
                // The callback is not assumed to be on the UI thread, so the toast and the failure
                // handling are posted to the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "changeTvWifi-->TV端回应超时, onTimeout");
                        ToastUtils.toast(getActivity(), "Tv端响应超时，请重新切换");
                        // Timeout is treated as a full Wi-Fi failure: names, stored preferences,
                        // pending data and the device link are all cleared.
                        onWifiFailure();
                    }
                });
            }
        });
    }

    /**
     * Posted to the handler because it is reached from the worker thread of toggleWifi and from
     * the socket callback.
     */
    private void changePhoneWifi(final String ssid, final String pwd, final int type) {
        handler.post(new Runnable() {
            public void run() {
                // The assignments store the requested ssid, password and cipher type, so
                // onWifiConnected can later save the password for that same network.
                wifiPresenter.connect(DeviceFragment.this.ssid = ssid, DeviceFragment.this.pwd = pwd, DeviceFragment.this.chipeType = type);
                // The device link is dropped right after the connect request, blanking the device
                // label and its stored name.
                onDeviceFailure();
            }
        });
    }

    /**
     * Resets the pending connect data, including the requested ssid field.
     */
    private void clear() {
        // -1 matches the initial value of chipeType, meaning no cipher type is pending.
        ssid = "";
        conSSID = "";
        pwd = "";
        chipeType = -1;
    }

    /**
     * Accepts null, so calls made before a view is assigned do nothing.
     */
    private void setEnable(View view, boolean bool) {
        if (view != null) {
            view.setEnabled(bool);
        }
    }

    private boolean isGrantedWifiPermission() {
        // A null wifiPresenter serves as the sign that permission was never granted, because only
        // allowWifiPermission creates it.
        boolean bool = true;
        if (wifiPresenter == null) {
            ToastUtils.toast(getActivity(), "请先开启WiFi权限");
            bool = false;
        }
        return bool;
    }

    private String conSSID; // 当前连接的ssid
    private EditText pwdEdit;
    private TextView tv_title;
    private TextView confirm;
    Dialog connWifiDialog;

    /**
     * The dialog and its views are built once and kept in fields; later calls only reset the title
     * and the confirm action.
     */
    private void showConnWifiDialog(final AListItem item) {
        if (connWifiDialog == null) {
            connWifiDialog = new Dialog(getContext());
            // The no-title feature must be requested before content is added, or the window
            // throws.
            connWifiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View inflate = View.inflate(getActivity(), R.layout.dialog_wifi_connect, null);
            pwdEdit = (EditText) inflate.findViewById(R.id.et_psw2);
            CheckBox pwdCheck = (CheckBox) inflate.findViewById(R.id.cb_psw);
            TextView cancel = (TextView) inflate.findViewById(R.id.tv_cancel2);
            tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            confirm = (TextView) inflate.findViewById(R.id.tv_confirm2);
            pwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    if (isChecked) {
                        pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    pwdEdit.postInvalidate();
                    CharSequence text = pwdEdit.getText();
                    // Changing the transformation resets the cursor, so it is moved back to the
                    // end of the text.
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            });

            pwdEdit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Confirm is enabled only at 8 or more characters, e.g. 7 typed characters
                    // keep it disabled.
                    if (s.length() >= 8) {
                        confirm.setEnabled(true);
                    } else {
                        confirm.setEnabled(false);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    connWifiDialog.dismiss();
                }
            });

            // Fixed 288 by 251 dp content size, converted to pixels.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dp2px(288.0F), dp2px(251.0F));
            connWifiDialog.addContentView(inflate, params);

            // Clearing title and text on dismiss makes each opening start empty; the emptied field
            // also disables confirm through the watcher.
            connWifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    tv_title.setText("");
                    pwdEdit.setText("");
                }
            });
        }
        // Re-set on every call so the click uses the item passed this time rather than the item
        // from the first call.
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                connWifiDialog.dismiss();
                Log.d(TAG, "点击连接wifi: item:" + item.toString());
                // The password is trimmed, and item is cast to MWifiInfo, so only Wi-Fi items may
                // reach this dialog.
                toggleWifi(item.getName(), pwdEdit.getText().toString().trim(), ((MWifiInfo) item).getCipherType());
            }
        });

        tv_title.setText(item.getName());
        connWifiDialog.show();
    }

    @Override
    public void onListItemClick(AListItem item, int postion) {
        if (item instanceof DeviceInfo) {//设备
            devicePresenter.connectDevice(((DeviceInfo) item).getDevice());
        } else if (item instanceof MWifiInfo) {//wif
            wifiFragment.dismiss();
            if (item.isConnected()) { // 已连接
                Log.d(TAG, "onListItemClick: 已是连接");
            } else {
                Log.d(TAG, "onListItemClick: item:" + item);
                String wifiName = (item).getName();
                // Branch order matters: a hotspot while a device is connected starts an AP scan
                // through the service; another hotspot uses the fixed hotspot password; then a
                // saved password is used; then open networks connect with an empty password; only
                // the rest ask for a password.
                if (isApWifi(wifiName) && apService != null && ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
                    apService.scanWifi(true); // 连接的云棒的热点
                } else if (isApWifi(wifiName)) { // ap模式,密码固定
                    toggleWifi(wifiName, "12345678", ((MWifiInfo) item).getCipherType());
                } else if (((MWifiInfo) item).isSavePWD()) { // 已保存密码
                    Log.d(TAG, "点击连接wifi: item:" + item.toString());
                    toggleWifi(wifiName, ((MWifiInfo) item).getPsw().trim(), ((MWifiInfo) item).getCipherType());
                } else if (((MWifiInfo) item).getCipherType() == WifiUtil.TYPE_NO_PASSWD) { // 开放式wifi加密
                    Log.d(TAG, "点击连接wifi: item:" + item.toString());
                    toggleWifi(wifiName, "", ((MWifiInfo) item).getCipherType());
                } else { // wifi加密的，弹出密码输入框
                    showConnWifiDialog(item);
                }
            }
        }
    }

    @Override
    public void onRefresh(int type) {
        if (type == 0) {
            devicePresenter.findDevice();
        } else if (type == 1) {
            wifiPresenter.startScan();
        }
    }

    @Override
    public void updateApConnectionState(final int state, final String msg) {
        Log.d(TAG, "updateApConnectionState: 更新ap连接状态,state:" + state + ",msg:" + msg);
        ToastUtils.toast(getActivity(), msg);
        switch (state) {
            case START_AP:
                handler.post(new Runnable() {
                    public void run() {
                        Log.i(TAG, "updateApConnectionState-->START_AP");
                    }
                });
                break;
            case SCANNING: // 扫描设备热点
                Log.i(TAG, "updateApConnectionState-->SCANNING");
                // If the phone's own hotspot is on while scanning, it is turned off and Wi-Fi is
                // turned back on so the device hotspot can be joined.
                if (WifiUtil.isWifiApEnabled()) { // Ap已开
                    isToggleAp = false;
                    setEnable(toggleAp, false);
                    WifiUtil.closeWifiAp(); // 关闭Ap热点
                    WifiUtil.getWifiManager().setWifiEnabled(true); // wifi可用
                }
                break;
            case FOUND_AP: // 发现热点
                Log.i(TAG, "updateApConnectionState-->FOUND_AP");
                // Finding or joining a hotspot marks the shared device state as disconnected, so
                // switchWifi then skips the device step.
                ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
                break;
            case CONNECT_AP: // 连接wiFi
                Log.i(TAG, "updateApConnectionState-->CONNECT_AP");
                ConnectionStore.State_Connect_Device = ConnectionStore.DEVICE_DISCONNECT;
                clear();
                // Takes msg from index 4 up to three characters before the end; for a 12-character
                // msg that is indices 4 to 8. A msg shorter than 7 characters would throw here.
                wifiName = msg.substring(4, msg.length() - 3);
                conSSID = wifiName;
                tvWifi.setText(wifiName);
                tvWifi.setTextColor(Color.parseColor("#999999"));
                // The phone has left the device's network, so the device link and its label are
                // reset.
                onDeviceFailure();
                break;
            case CONNECT_SUCCESS: // 连接成功
                Log.i(TAG, "updateApConnectionState-->CONNECT_SUCCESS");
                // Once on the hotspot, the presenter searches for a device and connects to it.
                devicePresenter.autoFindAndConnectDevice();
                break;
            case SCAN_AP_TIME_OUT:
                Log.i(TAG, "updateApConnectionState-->SCAN_AP_TIME_OUT");
                onDeviceFailure();
                break;
            case CONNECT_FAIL: // 连接失败
                Log.i(TAG, "updateApConnectionState-->CONNECT_FAIL");
                // Passes the failure to the Wi-Fi presenter, which reports the outcome through the
                // SettingView callbacks.
                wifiPresenter.timeOut();
                break;
            case CONNECT_DEVICE:
                Log.i(TAG, "updateApConnectionState-->CONNECT_DEVICE");
                break;
        }
    }

    @Override
    public void stopLoading() {

    }

    private List<AListItem> wifiItems = new ArrayList<>();
    private List<AListItem> deviceItems = new ArrayList<>();

    /**
     * devicePresenter更新设备
     *
     * @param list
     */
    @Override
    public void updateDevice(List<DeviceInfo> list) {
        if (list != null) {
            Log.d(TAG, "updateDevice: 更新设备成功：" + list.size());
            deviceItems.clear();
            deviceItems.addAll(list);
            if (list.size() == 0) {
                ToastUtils.toast(getActivity(), "搜不到设备");
            }
            // The dialog is refreshed only while resumed; otherwise the cache holds the list until
            // the next refresh.
            if (deviceFragment != null && deviceFragment.isResumed()) {
                deviceFragment.onRefresh(deviceItems, 0);
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Closes the loading dialog through the base class helper; it may be null.
        dismissDialog(loadingDialog);
    }

    @Override
    public void onDeviceConnected(String name) {
        Log.d(TAG, "onDeviceConnected: 设备连接成功:" + name);
        ToastUtils.toast(getActivity(), name + "设备连接成功");
        deviceName = name;
        Log.d(TAG, "onDeviceConnected: tvDevice：" + tvDevice + ",deviceName:" + deviceName);
        if (tvDevice != null) {
            Log.d(TAG, "onDeviceConnected: setText："+name);
            tvDevice.setText(name);
            // commit writes synchronously, so the name survives a restart when the label is next
            // restored in onCreateView.
            sharedPreferences.edit().putString("device", name).commit();
        }
        if (deviceFragment != null) {
            deviceFragment.dismiss();
        }
    }

    /**
     * 设备连接失败
     */
    @Override
    public void onDeviceFailure() {
        Log.d(TAG, "onDeviceFailure: 设备连接失败" + Thread.currentThread());
        if (deviceFragment != null) {
            deviceFragment.dismiss();
        }
        devicePresenter.disconnect();
        // The label and preference change are sent to the main thread because this method is
        // called from worker and socket threads.
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
        mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deviceName = "";
                if (tvDevice != null) {
                    Log.d(TAG, "onDeviceFailure: setText:" + deviceName + Thread.currentThread());
                    tvDevice.setText(deviceName);
                    sharedPreferences.edit().putString("device", deviceName).commit();
                    Log.d(TAG, "onDeviceFailure: getText:" + tvDevice.getText());
                }
            }
        });
    }

    @Override
    public void updateWifi(List<MWifiInfo> list) {
        if (list != null) {
            wifiItems.clear();
            wifiItems.addAll(list);
            if (wifiFragment != null && wifiFragment.isResumed()) {
                wifiFragment.onRefresh(wifiItems, 1);
            }
        }
    }

    /**
     * wifi连接成功
     *
     * @param ssid
     */
    @Override
    public void onWifiConnected(String ssid) {
        Log.d(TAG, "onWifiConnected: wifi连接成功:" + ssid);

        if (wifiFragment != null) {
        }
        wifiName = ssid;
        conSSID = ssid;
        // The Wi-Fi toggle ends up enabled only when the network is a device hotspot; for any
        // other network the flag is set back to false.
        isToggleWifi = true;
        if (isApWifi(ssid)) { //AP模式
            setEnable(toggleWifi, isToggleWifi);
        } else { // Wifi可切换
            isToggleWifi = false;
            setEnable(toggleWifi, isToggleWifi);
        }
        if(tvWifi !=null){
            tvWifi.setText(wifiName);
            sharedPreferences.edit().putString("wifi", wifiName).commit();
        }

        Log.d(TAG, "onWifiConnected: isToggleWifi:" + isToggleWifi);
        Log.d(TAG, "onWifiConnected: ssid:" + this.ssid + ",chipType:" + chipeType);
        // The password is saved only when the connected ssid equals the requested one, so a
        // connection the user did not start never stores the pending password.
        if (!TextUtils.isEmpty(this.ssid) && this.ssid.equals(ssid)) {
            wifiPresenter.updateSaveWifi(this.ssid, pwd, chipeType);
        }
        // Cleared after the save so a later connection cannot reuse this password.
        clear();

        // With the flag true, as it starts, the presenter connects a found device; otherwise it
        // only lists devices.
        if (ENABLE_AUTO_CONNECT_DEVICE) { // 自动连接tv
            devicePresenter.autoFindAndConnectDevice();
        } else {
            devicePresenter.findDevice();//扫描当前连接wifi的设备
        }
    }

    @Override
    public void onWifiFailure() {
        Log.d(TAG, "onWifiConnected: wifi连接失败");
        if (wifiFragment != null) {
            wifiFragment.dismiss();
        }
        if (tvWifi != null) {
            wifiName = "";
            conSSID = "";
            tvWifi.setText(wifiName);
            sharedPreferences.edit().putString("wifi", wifiName).commit();
        }
        if (tvDevice != null) {
            deviceName = "";
            tvDevice.setText(deviceName);
            sharedPreferences.edit().putString("device", deviceName).commit();
        }
        clear();
        devicePresenter.disconnect();
        isToggleWifi = false;
        setEnable(toggleWifi, isToggleWifi);
        isToggleAp = false;
        setEnable(toggleAp, isToggleAp);
    }

    // 是否自动连接设备
    private boolean ENABLE_AUTO_CONNECT_DEVICE = true;

    @Override
    public void onWifiStateChanged(int state) {

    }

    @Override
    public void onWifiApStateChanged(int state) {
        switch (state) {
            case WifiStateCallback.WIFI_AP_STATE_DISABLING:
                Log.e(TAG, "wifi_ap_change-->----DISABLING---");

                break;
            case WifiStateCallback.WIFI_AP_STATE_DISABLED:
                Log.e(TAG, "wifi_ap_change-->----DISABLED---");
                isToggleAp = false;
                setEnable(toggleAp, isToggleAp);

                // Once the hotspot is off, the Wi-Fi toggle is enabled only when the phone is on a
                // device hotspot; a null info or empty SSID disables it.
                WifiInfo info = WifiUtil.getWifiInfo();
                if (info != null) {
                    String ssid = info.getSSID();
                    if (!TextUtils.isEmpty(ssid) && isApWifi(ssid)) {
                        isToggleWifi = true;
                        setEnable(toggleWifi, isToggleWifi);
                    } else {
                        isToggleWifi = false;
                        setEnable(toggleWifi, isToggleWifi);
                    }
                } else {
                    isToggleWifi = false;
                    setEnable(toggleWifi, isToggleWifi);
                }


                break;
            case WifiStateCallback.WIFI_AP_STATE_ENABLING:
                Log.e(TAG, "wifi_ap_change-->----ENABLING---");

                break;
            case WifiStateCallback.WIFI_AP_STATE_ENABLED:
                Log.e(TAG, "wifi_ap_change-->----ENABLED---");
                //ap连接上了

                isToggleAp = true;
                setEnable(toggleAp, isToggleAp);
                isToggleWifi = false;
                setEnable(toggleWifi, isToggleWifi);
                // Shows the hotspot name and password in a toast, and stores the hotspot name as
                // the current network.
                ToastUtils.toast(getActivity(), "热点：" + WifiUtil.getApSSID() + "  密码：12345678");
                tvWifi.setText(WifiUtil.getApSSID());
                sharedPreferences.edit().putString("wifi", WifiUtil.getApSSID()).commit();

                //等待tv端切换wify
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Waits 10000 ms on a separate thread so the device can join the hotspot
                        // before auto-connect runs; an interrupt skips the connect.
                        try {
                            Thread.sleep(10000);
                            devicePresenter.autoFindAndConnectDevice();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

                break;
            case WifiStateCallback.WIFI_AP_STATE_FAILED:
                Log.e(TAG, "wifi_ap_change-->----FAILED---");
                break;
        }
    }

    /**
     * Both rows check the presenter first, so nothing opens before permission setup.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_wifi_layout:
                if (isGrantedWifiPermission()) {
                    showWifiWindow();
                }
                break;
            case R.id.setting_device_layout:
                if (isGrantedWifiPermission()) {
                    showDeviceWindow();
                }
                break;

        }
    }

    /**
     * Entry point after permission is granted; it is also reachable from outside, so it may run
     * again.
     */
    public void allowWifiPermission() {
        devicePresenter = new DevicePresenterImpl(getActivity().getApplicationContext(), this);
        wifiPresenter = new WifiPresenterImpl(getActivity().getApplicationContext(), this);
        // Binds through the application context, so the binding is not tied to the Activity; the
        // flag prevents a second bind.
        if (!apBound) {
            WifiApService.bindScanApService(getActivity().getApplicationContext(), apConnection);
            apBound = true;
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds with the same application context used to bind, before the base class teardown.
        if (apBound) {
            getActivity().getApplicationContext().unbindService(apConnection);
        }
        super.onDestroy();
    }

}
