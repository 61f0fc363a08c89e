/*
 * Drives a remote control for a connected box device from a phone screen. Button clicks and long
 * clicks become key events, held volume buttons repeat a volume step on a timer, and the speak
 * button shows a voice fragment while pressed. A radio group swaps the child control pad between
 * direction, mouse, touch-screen and cursor fragments. A local broadcast receiver keeps the lock
 * switch and the device title in step with lock and connection broadcasts. Each device action
 * first checks the shared connection state, and most also check the lock state, before running its
 * work through executeTask.
 */
package com.welrovio.linkmeeting.projection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.tools.ThemeUtil;
import com.welrovio.linkmeeting.phonecontrol.CheckAudioPermission;
import com.welrovio.linkmeeting.phonecontrol.RuntimePermissionManager;
import com.welrovio.linkmeeting.phonecontrol.VoiceFragment;
import com.welrovio.linkmeeting.projection.control.CursorFragment_v2;
import com.welrovio.linkmeeting.projection.control.DirectionFragment;
import com.welrovio.linkmeeting.projection.control.MouseFragment;
import com.welrovio.linkmeeting.projection.control.TouchScreenFragment;
import com.welrovio.linkmeeting.widget.SimpleDialog;
import com.welrovio.videoconf.TVLockManager;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.service.LockLooperService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one view's worth of widgets; the receiver and the timer are tied to the view's lifetime,
 * registered or created in onCreateView and released in onDestroyView.
 */
public class RemoteControllerFragment_v2 extends AbsDeviceFragment implements View.OnClickListener, View.OnLongClickListener {
    private SwitchCompat lockSwitchView;
    private TextView deviceTitleTv;
    private ImageButton add_volume;
    private ImageButton subtraction_volume;
    private ImageButton speakButton;
    private ImageButton backImageButton;
    private ImageButton homeImageButton;
    private ImageButton menuImageButton;
    private ImageButton networkSpeedImageButton;
    private ImageButton powerImageButton;

    private FragmentManager fragmentManager;
    private ImageView frameView;
    private RadioGroup radioGroup;
    /**
     * Index into list of the mode chosen last; written inline in the checked-change handler and
     * used in onCreateView to draw the first highlight.
     */
    private int selectPosition;
    /**
     * Index into list whose background is highlighted now; toggleBg clears this one and then
     * stores the new index here.
     */
    private int currentPosition;
    /**
     * Mode radio buttons in the fixed order direction, mouse, touch, cursor (indexes 0 to 3);
     * toggleBg and the checked-change handler depend on this order.
     */
    private List<RadioButton> list;
    /**
     * Shared by both volume buttons, so a press on either one schedules on the same timer and a
     * release of either one cancels it.
     */
    Timer timer = new Timer();
    /**
     * Stays null unless the host activity implements the interface, so every use of it is
     * null-checked.
     */
    OnNaviCategorySelectedListener onNaviCategorySelectedListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves the field null without an error.
        if (activity instanceof OnNaviCategorySelectedListener) {
            onNaviCategorySelectedListener = (OnNaviCategorySelectedListener)activity;
        }
    }

    private Vibrator vibrator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote_controller_layout_v2, container, false);
        // The activity reuses this fragment, so each view gets a fresh timer.
        timer.cancel();
        timer = new Timer();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        this.deviceTitleTv = (TextView) rootView.findViewById(R.id.device_title_tv);
        this.deviceTitleTv.setOnClickListener(this);

        this.lockSwitchView = (SwitchCompat) rootView.findViewById(R.id.lock_switch_cb);
        this.lockSwitchView.setOnClickListener(this);
        // Starts checked only for a lock held by this user; any other lock status starts
        // unchecked.
        this.lockSwitchView.setChecked(LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING");
        // Registered on the local broadcast manager of mActivity and unregistered in
        // onDestroyView; the same instance must be used for both calls.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(localReceiver, filter);
        // A null title makes setDeviceTitle fall back to the current device name or the
        // not-connected text.
        setDeviceTitle(null);

        fragmentManager = getChildFragmentManager();
        backImageButton = (ImageButton) rootView.findViewById(R.id.back_imgbtn);
        homeImageButton = (ImageButton) rootView.findViewById(R.id.home_imgbtn);
        menuImageButton = (ImageButton) rootView.findViewById(R.id.menu_imgbtn);
        networkSpeedImageButton = (ImageButton) rootView.findViewById(R.id.network_speed_imgbtn);
        powerImageButton = (ImageButton) rootView.findViewById(R.id.power_imgbtn);
        add_volume = rootView.findViewById(R.id.add_volume);
        subtraction_volume = rootView.findViewById(R.id.subtraction_volume);
        // Press and hold repeats the volume-up step: the timer task first runs 100 ms after
        // ACTION_DOWN and then every 100 ms until ACTION_UP or ACTION_CANCEL. Holding for 550 ms
        // gives about 5 timer steps.
        add_volume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Log.i("fx", "addVolumetrue");
                                    addVolume(true);
                                }
                            }, 100, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        try {
                            // Cancelling drops every scheduled task of this timer, whichever
                            // button scheduled it.
                            timer.cancel();
                            // A cancelled java.util.Timer throws IllegalStateException on the next
                            // schedule call, so a fresh timer is needed before the next press.
                            timer = new Timer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("fx", "up");
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view, so the click listener set below
                // also fires on release and adds one step more; a tap shorter than 100 ms gives
                // just that single click step.
                return false;
            }
        });
        // Mirrors the volume-up handler with addVolume(false), using the same timer and the same
        // 100 ms delay and period.
        subtraction_volume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {

                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Log.i("fx", "addVolumefalse");
                                    addVolume(false);
                                }
                            }, 100, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        try {
                            timer.cancel();
                            timer = new Timer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("fx", "up");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        speakButton = rootView.findViewById(R.id.speakButton);

        add_volume.setOnClickListener(this);
        voiceFragment = new VoiceFragment();
        // On press, the voice fragment is shown only when the device is connected and audio
        // recording is allowed. On release, the listener is notified and the fragment is removed.
        speakButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The vibration happens before the connection check, so the user feels the
                        // press even when the toast refuses it.
                        vibrator.vibrate(50);
                        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
                            toast("请连接设备");
                            break;
                        }
                        RuntimePermissionManager manager = RuntimePermissionManager.getInstance();
                        boolean isAllow = false;
                        // One brand gets its own audio permission check; every other brand uses
                        // the runtime permission manager.
                        if ("OPPO".equals(Build.BRAND)) {
                            isAllow = CheckAudioPermission.isHasPermission(getActivity());
                            Log.i("fx_oppo",isAllow+"");
                        } else {
                            isAllow = manager.isRecordAudioPermissionGranted(getContext());
                        }
                        if (!isAllow) {
                            // Without permission a request is fired and isAskPermission is set,
                            // which keeps the voice fragment from being added on this press.
                            isAskPermission = true;
                            manager.requestRecordAudioPermission(getActivity());
                        } else {
                            isAskPermission = false;
                        }
                        // 在请求权限期间不加载语音页面
                        if (!isAskPermission && isAllow) {
                            // The tag VoiceControl is the key the release handler uses to find and
                            // remove this fragment.
                            getChildFragmentManager().beginTransaction()
                                    .add(R.id.fl_home, VoiceFragment.newInstance(TAG, ""), "VoiceControl").commit();
                            Log.i("fx", "tag" + isAskPermission);
                        }
                        Log.i("fx", "down");
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only the release is passed to the host listener; the press branch never
                        // calls onVoiceButtonPressed.
                        if (onNaviCategorySelectedListener != null) {
                            onNaviCategorySelectedListener.onVoiceButtonReleased(v);
                        }
                        // Removal runs 20 ms after release on the view's message queue; if no
                        // fragment was added, the lookup gives null and nothing is removed.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Fragment fragment = getChildFragmentManager().findFragmentByTag("VoiceControl");
                                Log.i("fx", "up" + fragment);
                                if (fragment != null)
                                    getChildFragmentManager().beginTransaction()
                                            .remove(fragment).commit();
                            }
                        }, 20);
                        break;
                }
                return false;
            }
        });
        subtraction_volume.setOnClickListener(this);
        backImageButton.setOnClickListener(this);
        homeImageButton.setOnClickListener(this);
        menuImageButton.setOnClickListener(this);
        networkSpeedImageButton.setOnClickListener(this);
        powerImageButton.setOnClickListener(this);

        // Long clicks on these five buttons go to onLongClick; the volume and speak buttons have
        // no long-click listener.
        backImageButton.setOnLongClickListener(this);
        homeImageButton.setOnLongClickListener(this);
        menuImageButton.setOnLongClickListener(this);
        networkSpeedImageButton.setOnLongClickListener(this);
        powerImageButton.setOnLongClickListener(this);
        frameView = rootView.findViewById(R.id.frame_view);
        radioGroup = rootView.findViewById(R.id.radioGroup);
        RadioButton direction_rbtn = rootView.findViewById(R.id.direction_rbtn);
        RadioButton mouse_rbtn = rootView.findViewById(R.id.mouse_rbtn);
        RadioButton touch_rbtn = rootView.findViewById(R.id.touch_rbtn);
        RadioButton sky_mouse_rbtn = rootView.findViewById(R.id.sky_mouse_rbtn);
        initListener();
        // Order of insertion fixes the indexes 0 to 3 that toggleBg and the checked-change handler
        // use.
        list = new ArrayList<>();
        list.add(direction_rbtn);
        list.add(mouse_rbtn);
        list.add(touch_rbtn);
        list.add(sky_mouse_rbtn);
        // The view opens on the direction pad with the frame overlay hidden, matching index 0.
        fragmentManager.beginTransaction().replace(R.id.vp_control, new DirectionFragment()).commit();
        frameView.setVisibility(View.INVISIBLE);

        ThemeUtil.init(getContext());
        ThemeUtil.drawBg(radioGroup,
                Color.parseColor("#00e4e4e4"),
                ThemeUtil.pix(36),
                ThemeUtil.pix(36),
                ThemeUtil.pix(36),
                ThemeUtil.pix(36),
                getResources().getColor(R.color.cyan),
                ThemeUtil.pix(4));
        // Draws the first highlight on the button at selectPosition, which starts at 0, with the
        // same arguments toggleBg uses for index 0.
        ThemeUtil.drawBg(( list).get(selectPosition),
                getResources().getColor(R.color.cyan),
                ThemeUtil.pix(36),
                0,
                0,
                ThemeUtil.pix(36),
                0,
                0);
        return rootView;
    }

    /**
     * Unregisters the receiver and stops any repeat still running, so no timer task keeps sending
     * volume steps after the view is gone.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(localReceiver);
        timer.cancel();
        super.onDestroyView();
    }

    private VoiceFragment voiceFragment;
    private boolean isAskPermission;
    /**
     * A null or empty title is replaced by the current device name, or by the not-connected text
     * when no current device exists.
     */
    private void setDeviceTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            Device device = DeviceManager.getInstance(mActivity).getCurrentDevice();
            if (device != null) {
                title = device.getName();
            } else {
                title = "未连接联盒";
            }
        }
        this.deviceTitleTv.setText(title);
    }

    /**
     * Dispatches on the action string: the lock refresh syncs the switch, and the four connection
     * actions update the title.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (TextUtils.equals(actionName, "com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS")) {
                // The switch is changed only when it differs from the service state; a lock held
                // by someone else matches neither branch and leaves the switch as it is.
                if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF) {
                    if (!lockSwitchView.isChecked()) {
                        lockSwitchView.setChecked(true);
                    }
                } else if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_UNLOCK) {
                    if (lockSwitchView.isChecked()) {
                        lockSwitchView.setChecked(false);
                    }
                }
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS", actionName)) {
                // When the device-name extra is missing or empty, setDeviceTitle falls back to the
                // current device's name.
                setDeviceTitle(intent.getStringExtra("com.welrovio.videoconf.custom.device.DeviceManager.EXTRA_DEVICE_NAME"));
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE", actionName)) {
                setDeviceTitle("未连接联盒");
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED", actionName)) {
                setDeviceTitle("未连接联盒");
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING", actionName)) {
                setDeviceTitle("连接中...");
            }
            Log.d("DeviceManager", actionName);
        }
    };

    /**
     * Maps the back, home, menu and network-speed buttons to long key events; returning false lets
     * the view carry on handling the event.
     */
    @Override
    public boolean onLongClick(View v) {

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
        return false;
    }

    /**
     * The switch has already toggled by the time this runs, so performOnClickLockSwitch reads
     * isChecked as the state the user asked for.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock_switch_cb) {
            performOnClickLockSwitch();
        } else if (v.getId() == R.id.device_title_tv) {
            showDeviceWindow();
        } else if (v.getId() == R.id.back_imgbtn) {

            sendCommand(KeyEvent.KEYCODE_BACK);
        } else if (v.getId() == R.id.home_imgbtn) {

            sendCommand(KeyEvent.KEYCODE_HOME);
        } else if (v.getId() == R.id.menu_imgbtn) {
            sendCommand(KeyEvent.KEYCODE_MENU);
        } else if (v.getId() == R.id.network_speed_imgbtn) {
            sendKeyLongCommand(KeyEvent.KEYCODE_PERIOD);
        } else if (v.getId() == R.id.power_imgbtn) {
            showShutdownTvAlert();
        } else if (v.getId() == R.id.add_volume) {
            addVolume(true);
        } else if (v.getId() == R.id.subtraction_volume) {
            addVolume(false);
        }
    }

    /**
     * b true raises the volume one step and false lowers it; with no connected device it only
     * shows a toast, and otherwise the change runs through executeTask.
     */
    private void addVolume(boolean b) {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
            return;
        }
        executeTask(new Runnable() {
            @Override
            public void run() {
                BelneNexUtil.getInstance().media().changeVolume(b);
            }
        });

    }

    /**
     * A checked switch asks the service to lock the device and an unchecked one asks it to unlock.
     * Every refused or failed path sets the switch back to the state it had before the click.
     */
    private void performOnClickLockSwitch() {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请选择设备");
            // No device is connected, so the toggle the click just made is undone.
            lockSwitchView.setChecked(lockSwitchView.isChecked() ? false : true);
            return;
        }
        if (lockSwitchView.isChecked()) {
            boolean isHandler = TVLockManager.executeRequestLockTv(mActivity, new TVLockManager.OnRequestCallback() {
                @Override
                public void onCallback(boolean isSuccess, int code) {
                    if (isSuccess) {
                        // Success with code 2 means someone else holds the lock, so the switch
                        // returns to unchecked; any other success code keeps it checked.
                        if (code == 2) {
                            toast("联盒设备已被别人锁定，您无法锁定");
                            lockSwitchView.setChecked(false);
                        } else {
                            toast("您已锁定投影设备");
                        }
                    } else {
                        // Code 404 adds a low-version message; any failure code unchecks the
                        // switch.
                        if (code == 404) {
                            toast(R.string.msg_device_low_version_disallow_op);
                        }
                        lockSwitchView.setChecked(false);
                    }
                }
            });
            // False from executeRequestLockTv means the request was not made, so the switch is
            // reverted now rather than in the callback.
            if (!isHandler) {
                lockSwitchView.setChecked(false);
            }

        } else {
            // Same handling as the lock branch with the switch states swapped: refusals and
            // failures put it back to checked.
            boolean isHandler = TVLockManager.executeRequestUnlockTv(mActivity, new TVLockManager.OnRequestCallback() {
                @Override
                public void onCallback(boolean isSuccess, int code) {
                    if (isSuccess) {
                        if (code == 2) {
                            toast("联盒设备已被别人锁定，您无法解锁");
                            lockSwitchView.setChecked(true);
                        } else {
                            toast("您解锁投影设备成功");
                        }
                    } else {
                        if (code == 404) {
                            toast(R.string.msg_device_low_version_disallow_op);
                        }
                        lockSwitchView.setChecked(true);
                    }
                }
            });
            if (!isHandler) {
                lockSwitchView.setChecked(true);
            }


        }
    }

    /**
     * Powers off the device only after the user confirms: a connection check and a locked-by-other
     * check come first, and the confirm button sends the power key.
     */
    protected void showShutdownTvAlert() {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
            return;
        }
        if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
            this.toast(R.string.msg_device_locked_disallow_op);
            return;
        }
        // Both calls are needed: initAlertDialog sets up the title, button texts and OK handler,
        // and showAlert then shows it with the message text.
        SimpleDialog.initAlertDialog(getActivity().getSupportFragmentManager(), 0, "特别提示", "确定", "取消", new SimpleDialog.SimpleDialogFragment.OnOkClickListener() {
            @Override
            public boolean onClick(SimpleDialog.SimpleDialogFragment mAlertDialog, View view) {
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // The power key is sent as a long press, and the connection is dropped
                        // right after in the same background task.
                        BelneNexUtil.getInstance().event().sendKeyLongEvent(KeyEvent.KEYCODE_POWER);
                        DeviceManager.getInstance(getContext()).disconnect();
                    }
                });
                return true;
            }
        }, null);
        SimpleDialog.showAlert("确定要关闭电视终端吗？");
    }

    /**
     * Applies the same connection and locked-by-other gates as sendCommand, then sends a long
     * press of the key in the background.
     */
    private void sendKeyLongCommand(int key) {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
            return;
        }
        if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
            this.toast(R.string.msg_device_locked_disallow_op);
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

    /**
     * Sends a single press of the key after the connection and locked-by-other checks, with a
     * short vibration as feedback.
     */
    public void sendCommand(int key) {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请连接设备");
            return;
        }
        if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
            this.toast(R.string.msg_device_locked_disallow_op);
            return;
        }
        vibrator.vibrate(50);
        executeTask(new Runnable() {
            @Override
            public void run() {
                // Back also stops media playback on the device before the key event is sent,
                // within the same task.
                if (key == KeyEvent.KEYCODE_BACK) {
                    BelneNexUtil.getInstance().media().stopMedia();
                }
                BelneNexUtil.getInstance().event().sendKeyEvent(key);
            }
        });
    }

    /**
     * Lets the host activity react to the speak button; this fragment calls only
     * onVoiceButtonReleased.
     */
    public interface OnNaviCategorySelectedListener {

        boolean onVoiceButtonPressed(View view);

        boolean onVoiceButtonReleased(View view);

    }

    /**
     * Moves the highlight from index current to index select. Index 0 and the last index get the
     * 36-pixel values in different argument slots, and middle indexes get all zeros. For example,
     * with four buttons, select 3 takes the last-index branch.
     */
    public void toggleBg(int current, int select) {
        // The old highlight is cleared before the new one is drawn, so when current equals select
        // the button is cleared and then redrawn.
        list.get(current).setBackgroundColor(Color.TRANSPARENT);
        if (select == 0) {
            ThemeUtil.drawBg( list.get(select),
                    getResources().getColor(R.color.cyan),
                    ThemeUtil.pix(36),
                    0,
                    0,
                    ThemeUtil.pix(36),
                    0,
                    0);
        } else if (select == list.size() - 1) {
            ThemeUtil.drawBg( list.get(select),
                    getResources().getColor(R.color.cyan),
                    0,
                    ThemeUtil.pix(36),
                    ThemeUtil.pix(36), 0, 0, 0);
        } else {
            ThemeUtil.drawBg(list.get(select),
                    getResources().getColor(R.color.cyan),
                    0, 0, 0, 0, 0, 0);
        }


        // currentPosition must point at the drawn button, or the next call would clear the wrong
        // one.
        currentPosition = select;
    }

    /**
     * Each mode case highlights its button, swaps the child fragment in vp_control and sets the
     * frame overlay: it is visible for the mouse and touch modes and hidden for the direction and
     * cursor modes.
     */
    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.direction_rbtn:
                        // selectPosition is assigned inside the argument list, so it already holds
                        // the new index when toggleBg runs.
                        toggleBg(currentPosition, selectPosition = 0);
                        fragmentManager.beginTransaction().replace(R.id.vp_control, new DirectionFragment()).commit();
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
    }


}
