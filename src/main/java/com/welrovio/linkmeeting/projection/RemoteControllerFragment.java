/*
 * Acts as a remote control for the connected device: a segmented tab bar swaps among four control
 * child fragments, and button taps or long presses send key events through BelneNexUtil inside
 * executeTask. Each key command and the shutdown prompt first checks ConnectionStore's connection
 * state, and refuses with a toast when there is no connection or when LockLooperService reports a
 * lock held by someone else. A local broadcast receiver is registered in onCreateView and removed
 * in onDestroyView; it keeps the lock switch and the device title in step with LockLooperService
 * and DeviceManager. The lock switch asks TVLockManager to lock or unlock, and puts its own
 * checked state back when the request fails.
 */
package com.welrovio.linkmeeting.projection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenex.api.bean.Device;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.welrovio.deeptalk.R;
import com.welrovio.linkmeeting.projection.control.CursorFragment;
import com.welrovio.linkmeeting.projection.control.DirectionFragment;
import com.welrovio.linkmeeting.projection.control.MouseFragment;
import com.welrovio.linkmeeting.projection.control.TouchScreenFragment;
import com.welrovio.linkmeeting.widget.SimpleDialog;
import com.welrovio.videoconf.TVLockManager;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.service.LockLooperService;

public class RemoteControllerFragment extends AbsDeviceFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Overlay shown only for the mouse and touch-screen tabs, and hidden for the direction and
     * cursor tabs.
     */
    private ImageView frameView;
    /**
     * Child fragment manager used for every swap into vp_control; it is assigned in onCreateView
     * before the first swap.
     */
    private FragmentManager fragmentManager;

    /**
     * 控制 TV 锁定.
     */
    private SwitchCompat lockSwitchView;

    /**
     * 设备连接信息.
     */
    private TextView deviceTitleTv;

    /**
     * Gives a 50 ms buzz before each key command is sent.
     */
    private Vibrator vibrator;

    private ImageButton powerImageButton;
    private ImageButton menuImageButton;
    private ImageButton backImageButton;
    private ImageButton homeImageButton;
    private ImageButton networkSpeedImageButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_controller_layout, container, false);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // 遥控器上方的切换 TAB.
        SegmentTabLayout tabLayout = view.findViewById(R.id.tl_2);
        // Tab positions map to the switch below: 0 direction, 1 mouse, 2 touch screen, 3 cursor.
        String[] mTitles = new String[]{"方向", "触鼠", "触屏", "空鼠"};
        tabLayout.setTabData(mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each selection puts a new fragment instance into vp_control, so a control
                // fragment's state does not survive a tab change. fragmentManager and frameView
                // are assigned later in onCreateView, which works because this runs only on a
                // later tap.
                switch (position) {
                    case 0:
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new DirectionFragment()).commit();
                        frameView.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new MouseFragment()).commit();
                        frameView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new TouchScreenFragment()).commit();
                        frameView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new CursorFragment()).commit();
                        frameView.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });


        deviceTitleTv = view.findViewById(R.id.device_title_tv);
        deviceTitleTv.setOnClickListener(this);

        lockSwitchView = view.findViewById(R.id.lock_switch_cb);
        lockSwitchView.setOnClickListener(this);
        // The starting state comes from LockLooperService, and later changes arrive through
        // localReceiver.
        lockSwitchView.setChecked(LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF);

        // Actions that localReceiver handles: one lock-status refresh and four device-connection
        // states.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS");
        intentFilter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS");
        intentFilter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE");
        intentFilter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED");
        intentFilter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING");
        // lockSwitchView and deviceTitleTv must be assigned before this line because the receiver
        // updates both of them.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(localReceiver, intentFilter);

        // Passing null makes setDeviceTitle fall back to the current device's name or the
        // not-connected text.
        setDeviceTitle(null);

        fragmentManager = getChildFragmentManager();

        backImageButton = (ImageButton)view.findViewById(R.id.back_imgbtn);
        homeImageButton = (ImageButton)view.findViewById(R.id.home_imgbtn);
        menuImageButton = (ImageButton)view.findViewById(R.id.menu_imgbtn);
        networkSpeedImageButton = (ImageButton)view.findViewById(R.id.network_speed_imgbtn);
        powerImageButton = (ImageButton)view.findViewById(R.id.power_imgbtn);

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

        frameView = view.findViewById(R.id.frame_view);

        // Starts on the direction fragment to match the tab bar's first position; frameView has to
        // be found first because it is hidden right after.
        fragmentManager.beginTransaction().replace(R.id.vp_control, new DirectionFragment()).commit();
        frameView.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down, so later broadcasts cannot reach the destroyed
        // switch and title views.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(localReceiver);
        super.onDestroyView();
    }

    /**
     * A null or empty title is resolved here: the name of DeviceManager's current device if there
     * is one, else the not-connected text. A non-empty title is shown as given.
     */
    private void setDeviceTitle(String title) {
        if(TextUtils.isEmpty(title)) {
            Device device = DeviceManager.getInstance(mActivity).getCurrentDevice();
            if(device != null)
                title = device.getName();
            else
                title = "未连接联盒";
        }
        deviceTitleTv.setText(title);
    }

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (TextUtils.equals(actionName, "com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS")) {
                // The switch changes only when it disagrees with the service. Any other lock
                // status, such as a lock held by someone else, leaves it as it is.
                if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF &&
                        !lockSwitchView.isChecked()) {
                    lockSwitchView.setChecked(true);
                } else if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_UNLOCK &&
                        lockSwitchView.isChecked()) {
                    lockSwitchView.setChecked(false);
                }
            } else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS", actionName)) {
                // A missing or empty name extra makes setDeviceTitle fall back to the current
                // device's name.
                setDeviceTitle(intent.getStringExtra("com.welrovio.videoconf.custom.device.DeviceManager.EXTRA_DEVICE_NAME"));
            } else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE", actionName)) {
                setDeviceTitle("未连接联盒");
            } else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED", actionName)) {
                setDeviceTitle("未连接联盒");
            } else if(TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING", actionName)) {
                setDeviceTitle("连接中...");
            }

            // Every action that arrives is logged, including one that matched no branch.
            Log.d("DeviceManager", actionName);
        }
    };


    @Override
    public boolean onLongClick(View view) {
        // Long presses send long key events; the network-speed button maps to KEYCODE_PERIOD.
        if(view.getId() == R.id.back_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_BACK);
        } else if(view.getId() == R.id.home_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_HOME);
        } else if(view.getId() == R.id.menu_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_MENU);
        } else if(view.getId() == R.id.network_speed_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_PERIOD);
        } else if(view.getId() == R.id.power_imgbtn) {

        }
        // The key buttons consume the long press so no click follows on release; the power button
        // leaves it unconsumed, so lifting the finger still opens its dialog.
        return view.getId() != R.id.power_imgbtn;
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id. Back, home and menu send ordinary key events, network-speed
        // sends a long KEYCODE_PERIOD event, and power opens a confirmation dialog.
        if (view.getId() == R.id.lock_switch_cb) {
            performOnClickLockSwitch();
        } else if (view.getId() == R.id.device_title_tv) {
            showDeviceWindow();
        } else if(view.getId() == R.id.back_imgbtn) {
            sendCommand(KeyEvent.KEYCODE_BACK);
        } else if(view.getId() == R.id.home_imgbtn) {
            sendCommand(KeyEvent.KEYCODE_HOME);
        } else if(view.getId() == R.id.menu_imgbtn) {
            sendCommand(KeyEvent.KEYCODE_MENU);
        } else if(view.getId() == R.id.network_speed_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_PERIOD);
        } else if(view.getId() == R.id.power_imgbtn) {
            showShutdownTvAlert();
        }
    }

    /**
     * Uses the same connection and lock checks as the key commands. Only after the user confirms
     * does the task send the long power key and then disconnect the device, in that order.
     */
    protected void showShutdownTvAlert() {
        if(ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            if(LockLooperService.getCurrentLockStatus() != LockLooperService.STATE_LOCK_BY_OTHER) {
                SimpleDialog.initAlertDialog(getActivity().getSupportFragmentManager(), 0,
                        "特别提示", "确定", "取消", new SimpleDialog.SimpleDialogFragment.OnOkClickListener() {
                            @Override
                            public boolean onClick(SimpleDialog.SimpleDialogFragment dialogFragment, View view) {
                                executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        BelneNexUtil.getInstance().event().sendKeyLongEvent(KeyEvent.KEYCODE_POWER);
                                        BelneNexUtil.getInstance().device().disconnectDevice();
                                    }
                                });
                                return true;
                            }
                        }, null);
                SimpleDialog.showAlert("确定要关闭电视终端吗？");
            } else {
                toast(R.string.msg_device_locked_disallow_op);
            }
        } else {
            toast("请连接设备");
        }
    }

    /**
     * Not connected gives the connect-device toast, and locked by someone else gives the locked
     * message; otherwise the phone vibrates and a long key event for the given code is sent.
     */
    private void sendKeyLongCommand(final int keyEvent) {
        if(ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            if(LockLooperService.getCurrentLockStatus() != LockLooperService.STATE_LOCK_BY_OTHER) {
                vibrator.vibrate(50);
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().event().sendKeyLongEvent(keyEvent);
                    }
                });
            } else {
                toast(R.string.msg_device_locked_disallow_op);
            }
        } else {
            toast("请连接设备");
        }
    }

    /**
     * Same guards as sendKeyLongCommand, but it sends an ordinary key event, and it is public
     * where sendKeyLongCommand is private.
     */
    public void sendCommand(final int keyEvent) {
        if(ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            if(LockLooperService.getCurrentLockStatus() != LockLooperService.STATE_LOCK_BY_OTHER) {
                vibrator.vibrate(50);
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // For the back key, media playback on the device is stopped first:
                        // KEYCODE_BACK runs stopMedia and then sendKeyEvent. Other codes go
                        // straight to the key event.
                        if(keyEvent == KeyEvent.KEYCODE_BACK) {
                            BelneNexUtil.getInstance().media().stopMedia();
                        }
                        BelneNexUtil.getInstance().event().sendKeyEvent(keyEvent);
                    }
                });
            } else {
                toast(R.string.msg_device_locked_disallow_op);
            }
        } else {
            toast("请连接设备");
        }
    }

    /**
     * Called from the switch's click listener after SwitchCompat has already toggled itself, so
     * isChecked is the state the user asked for, and each failure path restores the opposite
     * value.
     */
    private void performOnClickLockSwitch() {
        if(ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            // Checked means the user asked for a lock.
            if(lockSwitchView.isChecked()) {
                boolean result = TVLockManager.executeRequestLockTv(mActivity, new TVLockManager.OnRequestCallback() {
                    @Override
                    public void onCallback(boolean isSuccess, int status) {
                        if(isSuccess) {
                            // On success, status 2 turns the switch back off and shows the
                            // locked-by-others toast; any other success status keeps it on.
                            if(status == 2) {
                                toast("联盒设备已被别人锁定，您无法锁定");
                                lockSwitchView.setChecked(false);
                            } else {
                                toast("您已锁定投影设备");
                            }
                        } else {
                            // On failure the switch always turns back off; status 404 also shows
                            // the low-version message.
                            if(status == 404) {
                                toast(R.string.msg_device_low_version_disallow_op);
                            }
                            lockSwitchView.setChecked(false);
                        }
                    }
                });
                // A false return turns the switch back off at once, without waiting for the
                // callback.
                if(!result) {
                    lockSwitchView.setChecked(false);
                }
            } else {
                // The unlock path mirrors the lock path, except that every revert turns the switch
                // back on.
                boolean result = TVLockManager.executeRequestUnlockTv(mActivity, new TVLockManager.OnRequestCallback() {
                    @Override
                    public void onCallback(boolean isSuccess, int status) {
                        if(isSuccess) {
                            if(status == 2) {
                                toast("联盒设备已被别人锁定，您无法解锁");
                                lockSwitchView.setChecked(true);
                            } else {
                                toast("您解锁投影设备成功");
                            }
                        } else {
                            if(status == 404) {
                                toast(R.string.msg_device_low_version_disallow_op);
                            }
                            lockSwitchView.setChecked(true);
                        }
                    }
                });
                if(!result) {
                    lockSwitchView.setChecked(true);
                }
            }
        } else {
            toast("请选择设备");
            // Without a connection the switch is flipped back to undo the toggle the tap just
            // made.
            lockSwitchView.setChecked(!lockSwitchView.isChecked());
        }

    }



}
