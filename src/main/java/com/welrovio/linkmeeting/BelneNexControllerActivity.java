/*
 * Remote-control screen for a connected box. Local broadcasts keep the device title and the lock
 * switch in sync with the connection and lock services. Key buttons send single or long key events
 * on the shared pool, but only after checking that a device is connected and not locked by someone
 * else. A radio group swaps control fragments into one container. As the DeviceView, the activity
 * receives discovery and connection results from the presenter and passes them to a lazily built
 * device dialog. When started with a document item, it opens that document on the box and shows a
 * title bar instead of the controls.
 */
package com.welrovio.linkmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.tools.ThemeUtil;
import com.welrovio.linkmeeting.projection.control.CursorFragment_v2;
import com.welrovio.linkmeeting.projection.control.DirectionFragment_v2;
import com.welrovio.linkmeeting.projection.control.MouseFragment;
import com.welrovio.linkmeeting.projection.control.TouchScreenFragment;
import com.welrovio.linkmeeting.widget.SimpleDialog;
import com.welrovio.videoconf.DeviceDialogFragment;
import com.welrovio.videoconf.TVLockManager;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.service.LockLooperService;
import com.welrovio.videoconf.setting.Fragment.DeviceView;
import com.welrovio.videoconf.setting.adapter.DeviceAdapter;
import com.welrovio.videoconf.setting.model.AListItem;
import com.welrovio.videoconf.setting.model.DeviceInfo;
import com.welrovio.videoconf.setting.presenter.DevicePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.UIUtil;

public class BelneNexControllerActivity extends BaseLinkMeActivity implements View.OnClickListener, View.OnLongClickListener, DeviceView {

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, BelneNexControllerActivity.class));
    }

    /**
     * The item extra makes onCreate open that document on the box and hide the top and bottom
     * control bars.
     */
    public static void newInstance(Context context, IListItem item) {
        Intent intent = new Intent(context, BelneNexControllerActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    private Vibrator vibrator;
    private TextView deviceTitleTv;
    private SwitchCompat lockSwitchView;

    private DeviceDialogFragment deviceDialogFragment;
    private DevicePresenterImpl devicePresenter;


    /**
     * Receives lock and connection broadcasts, registered in onCreate and unregistered in
     * onDestroy. The lock switch is changed only when it disagrees with the service state. Failure
     * and disconnect both show the same not-connected text.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS")) {  //锁定状态回调
                if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF && !lockSwitchView.isChecked()) {
                    lockSwitchView.setChecked(true);
                } else if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_UNLOCK && lockSwitchView.isChecked()) {
                    lockSwitchView.setChecked(false);
                }
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS", action)) {//连接成功
                // If the name extra is empty, setDeviceTitle falls back to the current device
                // name, or to the not-connected text.
                setDeviceTitle(intent.getStringExtra("com.welrovio.videoconf.custom.device.DeviceManager.EXTRA_DEVICE_NAME"));
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE", action)) {
                setDeviceTitle("未连接联盒");
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED", action)) {
                setDeviceTitle("未连接联盒");
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING", action)) {
                setDeviceTitle("连接中...");
            }
            Log.d("DeviceManager", action);
        }
    };
    /**
     * Holds the latest discovery results, which are replaced as a whole on each update and handed
     * to the device dialog.
     */
    private List<AListItem> deviceItems = new ArrayList<AListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belnenex_controller);
        RelativeLayout statusLayout = (RelativeLayout) findViewById(R.id.status_bar_view);
        // Below API 21 the status bar view is hidden, since the window cannot be drawn under the
        // status bar there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Lay the content out under a transparent status bar and grow the bar view by its height.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams layoutParam = statusLayout.getLayoutParams();
            int statusHeight = UIUtil.getStatusBarHeight(this);
            layoutParam.height += statusHeight;
        } else {
            statusLayout.setVisibility(View.GONE);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        deviceTitleTv = (TextView) findViewById(R.id.device_title_tv);
        deviceTitleTv.setOnClickListener(this);

        lockSwitchView = (SwitchCompat) findViewById(R.id.lock_switch_cb);
        lockSwitchView.setOnClickListener(this);
        // Left empty on purpose: lock requests are driven by the click listener. A programmatic
        // setChecked (from the receiver or a request callback) triggers only this listener, so it
        // never sends a lock request.
        lockSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        // The initial switch state comes from the lock service, so the switch is on only when this
        // client holds the lock.
        lockSwitchView.setChecked(LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF);

        devicePresenter = new DevicePresenterImpl(getApplicationContext(), this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING");
        // Registered on this activity's broadcast manager. It must be unregistered in onDestroy,
        // or the receiver would keep a reference to the destroyed views.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(localReceiver, filter);
        // Passing null makes the title show the current device or the not-connected text until a
        // broadcast arrives.
        setDeviceTitle(null);


        fragmentManager = getSupportFragmentManager();
        backImageButton = (ImageButton) findViewById(R.id.back_imgbtn);
        homeImageButton = (ImageButton) findViewById(R.id.home_imgbtn);
        menuImageButton = (ImageButton) findViewById(R.id.menu_imgbtn);
        networkSpeedImageButton = (ImageButton) findViewById(R.id.network_speed_imgbtn);
        powerImageButton = (ImageButton) findViewById(R.id.power_imgbtn);

        backImageButton.setOnClickListener(this);
        homeImageButton.setOnClickListener(this);
        menuImageButton.setOnClickListener(this);
        networkSpeedImageButton.setOnClickListener(this);
        powerImageButton.setOnClickListener(this);

        backImageButton.setOnLongClickListener(this);
        homeImageButton.setOnLongClickListener(this);
        menuImageButton.setOnLongClickListener(this);
        networkSpeedImageButton.setOnLongClickListener(this);
        powerImageButton.setOnLongClickListener(this);

        frameView = (ImageView) findViewById(R.id.frame_view);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Collects only RadioButton children, in layout order. The listener's positions 0 to 3
        // assume this order matches the direction, mouse, touch and sky-mouse buttons.
        list = new ArrayList<>();
        ThemeUtil.init(getBaseContext());
        ThemeUtil.drawBg(radioGroup, Color.parseColor("#00e4e4e4"), ThemeUtil.pix(36),
                ThemeUtil.pix(36), ThemeUtil.pix(36), ThemeUtil.pix(36),
                getResources().getColor(R.color.cyan), ThemeUtil.pix(4));
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i) instanceof RadioButton) {
                list.add((RadioButton) radioGroup.getChildAt(i));
            }
        }
        // selectPosition starts at 0, so the first button gets the highlight with its left corners
        // rounded, matching the direction fragment loaded below.
        ThemeUtil.drawBg(list.get(selectPosition), getResources().getColor(R.color.cyan), ThemeUtil.pix(36), 0, 0, ThemeUtil.pix(36), 0, 0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.direction_rbtn:
                        // The assignment stores the new position in the field before toggleBg
                        // runs. toggleBg clears the old button's background and moves
                        // currentPosition forward.
                        toggleBg(currentPosition, selectPosition = 0);
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new DirectionFragment_v2()).commit();
                        // The frame view is shown only for the mouse and touch modes and hidden
                        // for the direction and sky-mouse modes.
                        frameView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.mouse_rbtn:
                        toggleBg(currentPosition, selectPosition = 1);
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new MouseFragment()).commit();
                        frameView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.touch_rbtn:
                        toggleBg(currentPosition, selectPosition = 2);
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new TouchScreenFragment()).commit();
                        frameView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.sky_mouse_rbtn:
                        toggleBg(currentPosition, selectPosition = 3);
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new CursorFragment_v2()).commit();
                        frameView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        // Loads the default direction fragment directly, because the checked-change listener does
        // not fire for the initial state.
        fragmentManager.beginTransaction().replace(R.id.vp_control, new DirectionFragment_v2()).commit();
        frameView.setVisibility(View.INVISIBLE);

        View topLayout = findViewById(R.id.top_layout);
        View bottom_layout = findViewById(R.id.bottom_layout);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);
        Intent intent = getIntent();
        if (intent != null) {
            IListItem docItem = intent.getParcelableExtra("item");
            if (docItem != null) {
                // Opening the document may only show a toast if no device is connected. The
                // controls are hidden either way.
                openDoc(docItem);
                topLayout.setVisibility(View.INVISIBLE);
                bottom_layout.setVisibility(View.INVISIBLE);
                titleTextView.setText(docItem.getName());
                titleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openDoc(final IListItem docItem) {
        // Checked on the UI thread before queuing, so a missing connection shows a toast and
        // queues nothing.
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请先连接设备");
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                // The item's path is wrapped in a File and sent on a pool thread.
                BelneNexUtil.getInstance().media().openDocument(new java.io.File(docItem.getPath()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(localReceiver);
    }

    private void setDeviceTitle(String deviceName) {
        String displayName = deviceName;
        // Null and empty names both fall back to the current device's name, or to the fixed
        // not-connected text when there is no current device.
        if (TextUtils.isEmpty(displayName)) {
            Device device = DeviceManager.getInstance(mActivity).getCurrentDevice();
            if (device != null) {
                displayName = device.getName();
            } else {
                displayName = "未连接联盒";
            }
        }
        deviceTitleTv.setText(displayName);
    }

    protected void showShutdownTvAlert() {

        // Same guards as the key commands: there must be a connection, and a lock held by another
        // user blocks the action.
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
            return;
        }
        if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
            toast(R.string.msg_device_locked_disallow_op);
            return;
        }
        SimpleDialog.initAlertDialog(getSupportFragmentManager(), 0, "特别提示", "确定", "取消", new SimpleDialog.SimpleDialogFragment.OnOkClickListener() {
            @Override
            public boolean onClick(SimpleDialog.SimpleDialogFragment dialogFragment, View view) {
                // Power long-press and disconnect run in one runnable, so the disconnect starts
                // only after the power event call returns.
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().event().sendKeyLongEvent(KeyEvent.KEYCODE_POWER);
                        DeviceManager.getInstance(mActivity).disconnect();

                    }
                });

                return true;
            }
        }, null);
        SimpleDialog.showAlert("确定要关闭电视终端吗？");
    }

    private int currentPosition;
    private int selectPosition;

    private List<RadioButton> list;
    private ImageButton backImageButton, homeImageButton, menuImageButton, networkSpeedImageButton, powerImageButton;

    private ImageView frameView;
    private FragmentManager fragmentManager;

    /**
     * Long presses send long key events for back, home, menu and the period key. The power button
     * has no long-press action of its own.
     */
    @Override
    public boolean onLongClick(View v) {
        //实现接口
        if (v.getId() == R.id.back_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_BACK);
        } else if (v.getId() == R.id.home_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_HOME);
        } else if (v.getId() == R.id.menu_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_MENU);
        } else if (v.getId() == R.id.network_speed_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_PERIOD);
        } else if (v.getId() == R.id.power_imgbtn) {
        }
        // The key buttons consume the long press so no click follows on release; the power button
        // leaves it unconsumed, so its click listener still fires on release.
        return v.getId() != R.id.power_imgbtn;
    }

    @Override
    public void onClick(View v) {
        //实现接口
        if (v.getId() == R.id.lock_switch_cb) {//锁定按钮
            performOnClickLockSwitch();
        } else if (v.getId() == R.id.device_title_tv) {//选择设备
            showDeviceDialog();
        } else if (v.getId() == R.id.back_btn) {//返回上一页
            onBackPressed();
        } else if (v.getId() == R.id.back_imgbtn) {//返回
            sendCommand(KeyEvent.KEYCODE_BACK);
        } else if (v.getId() == R.id.home_imgbtn) {//主页
            sendCommand(KeyEvent.KEYCODE_HOME);
        } else if (v.getId() == R.id.menu_imgbtn) {//菜单
            sendCommand(KeyEvent.KEYCODE_MENU);
        } else if (v.getId() == R.id.network_speed_imgbtn) {//网速测试
            // The network-speed button sends the long period key on both click and long press.
            sendKeyLongCommand(KeyEvent.KEYCODE_PERIOD);
        } else if (v.getId() == R.id.power_imgbtn) {//关机
            showShutdownTvAlert();
        }
    }

    /**
     * Repeats sendCommand's connection and lock checks. The 50 ms vibration runs on the UI thread
     * as feedback before the send is queued.
     */
    private void sendKeyLongCommand(final int key) {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
            return;
        }
        if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
            toast(R.string.msg_device_locked_disallow_op);
            return;
        }

        vibrator.vibrate(50);
        executeTask(new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().event().sendKeyLongEvent(key);

            }
        });
    }

    public void sendCommand(final int key) {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
            return;
        }
        if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
            toast(R.string.msg_device_locked_disallow_op);
            return;
        }
        vibrator.vibrate(50);
        executeTask(new Runnable() {
            @Override
            public void run() {
                // For back, stopMedia runs before the key event within the same pool task, so
                // playback is stopped before the back key arrives.
                if (key == KeyEvent.KEYCODE_BACK) {// 如果是退出键，也就是停止投屏
                    BelneNexUtil.getInstance().media().stopMedia();
                }
                BelneNexUtil.getInstance().event().sendKeyEvent(key);
            }
        });
    }

    /**
     * The dialog and its listeners are built once and reused on later opens. forceRefresh(true) is
     * set only at creation.
     */
    private void showDeviceDialog() {
        if (deviceDialogFragment == null) {
            deviceDialogFragment = new DeviceDialogFragment();
            deviceDialogFragment.setOnItemListener(new DeviceAdapter.OnListItemClickListener() {
                @Override
                public void onListItemClick(AListItem item, int position) {
                    // The cast holds because the list shown in the dialog is filled from
                    // DeviceInfo results in updateDevice.
                    devicePresenter.connectDevice(((DeviceInfo) item).getDevice());
                }
            });
            deviceDialogFragment.setOnRefreshListener(new DeviceDialogFragment.OnRefreshListener() {
                @Override
                public void onRefresh(int tag) {
                    devicePresenter.findDevice();
                }
            });
            deviceDialogFragment.setType(0);
            deviceDialogFragment.forceRefresh(true);
        }
        deviceDialogFragment.show(getSupportFragmentManager(), "device");
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void updateDevice(List<DeviceInfo> deviceList) {
        // A null list is ignored. An empty list shows a toast but still clears the stored items.
        if (deviceList != null) {
            if (deviceList.size() == 0) {
                toast("搜不到设备");
            }

            deviceItems.clear();
            deviceItems.addAll(deviceList);

            // Results reach the dialog only while it is resumed. Otherwise they stay in
            // deviceItems.
            if (deviceDialogFragment != null && deviceDialogFragment.isResumed()) {
                deviceDialogFragment.onRefresh(deviceItems, 0);
            }
        }
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void onDeviceConnected(String deviceName) {
        // Success and failure both close the device dialog after the toast.
        toast(deviceName + "设备连接成功");
        dimissDeviceDialog();
    }

    @Override
    public void onDeviceFailure() {
        toast("设备连接失败");
        dimissDeviceDialog();
    }

    private void dimissDeviceDialog() {
        if (deviceDialogFragment != null) {
            deviceDialogFragment.dismiss();
        }
    }

    /**
     * Runs after the click has already toggled the switch, so isChecked is the state the user
     * wants. For example, turning the switch on sends a lock request. A false return means no
     * request was made, and the switch goes back off at once. A reply with status 2 or a failed
     * reply also resets it.
     */
    private void performOnClickLockSwitch() {
        if (lockSwitchView.isChecked()) {
            boolean res = TVLockManager.executeRequestLockTv(mActivity, new TVLockManager.OnRequestCallback() {
                @Override
                public void onCallback(boolean isSucceed, int status) {
                    if (isSucceed) {
                        if (status == 2) {
                            toast("联盒设备已被别人锁定，您无法锁定");
                            lockSwitchView.setChecked(false);
                        } else {
                            toast("您已锁定投影设备");
                        }
                    } else {
                        if (status == 404) {
                            // Status 404 adds the low-version message. Any failed reply resets the
                            // switch whatever its status.
                            toast(R.string.msg_device_low_version_disallow_op);
                        }
                        lockSwitchView.setChecked(false);
                    }
                }
            });
            if (!res) {
                lockSwitchView.setChecked(false);
            }
        } else {
            //解锁
            boolean res = TVLockManager.executeRequestUnlockTv(mActivity, new TVLockManager.OnRequestCallback() {
                @Override
                public void onCallback(boolean isSucceed, int status) {
                    if (isSucceed) {
                        if (status == 2) {
                            toast("联盒设备已被别人锁定，您无法解锁");
                            lockSwitchView.setChecked(true);
                        } else {
                            toast("您解锁投影设备成功");
                        }
                    } else {
                        if (status == 404) {
                            toast(R.string.msg_device_low_version_disallow_op);
                        }
                        lockSwitchView.setChecked(true);
                    }
                }
            });
            if (!res) {
                lockSwitchView.setChecked(true);
            }
        }
    }

    /**
     * The parameters shadow the fields. The first button gets a shape with rounded corners on one
     * side, the last button the mirrored shape, and middle buttons square corners. For example,
     * with 4 buttons, position 3 equals size minus 1 and takes the last-button shape.
     */
    public void toggleBg(int currentPosition, int selectPosition) {
        list.get(currentPosition).setBackgroundColor(Color.TRANSPARENT);
        if (selectPosition == 0) {
            ThemeUtil.drawBg(list.get(selectPosition), getResources().getColor(R.color.cyan), ThemeUtil.pix(36), 0, 0, ThemeUtil.pix(36), 0, 0);
        } else if (selectPosition == list.size() - 1) {
            ThemeUtil.drawBg(list.get(selectPosition), getResources().getColor(R.color.cyan), 0, ThemeUtil.pix(36), ThemeUtil.pix(36), 0, 0, 0);
        } else {
            ThemeUtil.drawBg(list.get(selectPosition), getResources().getColor(R.color.cyan), 0, 0, 0, 0, 0, 0);
        }
        // Records the new position so the next toggle clears this button's background.
        this.currentPosition = selectPosition;
    }
}
