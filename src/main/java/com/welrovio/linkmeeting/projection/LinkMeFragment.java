/*
 * A fragment with a row of radio-button tabs that swaps one of seven child fragments into
 * content_layout, for photo, audio, video, document, camera, screen copy and TV mirror, and
 * records the chosen tab in currentPosition. Tapping a tab also triggers an action. Media tabs
 * forward a back press to their child. Camera, copy-screen and mirror check the overlay permission
 * and the device lock status before starting to mirror. A lock switch sends lock or unlock
 * requests to the connected device and rolls back on failure. A local broadcast receiver keeps the
 * switch and the device title in step with lock and connection broadcasts, which is why the views
 * must exist before it runs.
 */
package com.welrovio.linkmeeting.projection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenex.api.BelneNexAPI;
import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.TvFuncManager;
import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.deeptalk.talk.meeting.ITvFunc;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.linkmeeting.cameradelivery.CameraDeliveryFragment;
import com.welrovio.linkmeeting.projection.media.AudioFragment;
import com.welrovio.linkmeeting.projection.media.DocumentFragment;
import com.welrovio.linkmeeting.projection.media.PhotoFragment;
import com.welrovio.linkmeeting.projection.media.VideoFragment;
import com.welrovio.videoconf.TVLockManager;
import com.welrovio.videoconf.TvMirrorFragment;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.localmeeting.MirrorFragment;
import com.welrovio.videoconf.service.LockLooperService;

import java.util.List;

/**
 * Implements TvFuncCallback only so it can register with TvFuncManager in onCreateView; every
 * callback at the end of the class has an empty body.
 */
public class LinkMeFragment extends AbsDeviceFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ITvFunc.TvFuncCallback {
    private View closeView;
    private SwitchCompat lockSwitchView;
    private TextView deviceTitleTv;
    private SharedPreferences sharedPreferences;
    private ITvFunc tvFuncManager;
    /**
     * Tab indices kept in currentPosition, which is -1 when no tab is active. onBackPressed
     * forwards only for PICTURE through DOCUMENT, and the receiver stops mirroring only for
     * COPY_SCREEN and MIRROR.
     */
    private final int POSITION_CAMERA = 0;
    private final int POSITION_PICTURE = 1;
    private final int POSITION_AUDIO = 2;
    private final int POSITION_VIDEO = 3;
    private final int POSITION_DOCUMENT = 4;
    private final int POSITION_COPY_SCREEN = 5;
    private final int POSITION_MIRROR = 6;
    /**
     * Created on the first call to startMirror or startCopyScreen and reused after that.
     */
    private BelneNexAPI belneNexAPI;

    /**
     * Registered in onCreateView with mActivity and unregistered in onDetach. It runs on the main
     * thread and touches lockSwitchView and deviceTitleTv, so it needs the inflated views.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (TextUtils.equals(actionName, "com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS")) {
                // The switch is changed only when it disagrees with the service, except that a
                // lock held by someone else always clears it. These setChecked calls reach only
                // the empty check listener, not the click listener, so they never send a lock
                // request back to the device.
                if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF && !lockSwitchView.isChecked()) {
                    lockSwitchView.setChecked(true);
                } else if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_UNLOCK && lockSwitchView.isChecked()) {
                    lockSwitchView.setChecked(false);
                } else if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
                    lockSwitchView.setChecked(false);
                }
                // When another party takes the lock, the mirroring this tab started is stopped.
                // Stopping screen copy needs the activity, while stopping the TV mirror does not.
                if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
                    if (currentPosition == POSITION_MIRROR) {
                        BelneNexUtil.getInstance().screen().stopTVMirror();
                    } else if (currentPosition == POSITION_COPY_SCREEN) {
                        BelneNexUtil.getInstance().screen().stopScreenMirror(mActivity);
                    }
                }
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS", actionName)) {
                // If the extra is missing or empty, setDeviceTitle falls back to the current
                // device's name or to the fixed not-connected text.
                String deviceName = intent.getStringExtra("com.welrovio.videoconf.custom.device.DeviceManager.EXTRA_DEVICE_NAME");
                setDeviceTitle(deviceName);
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE", actionName)) {
                // The same fixed text that setDeviceTitle uses when no device is current; the
                // disconnected branch below reuses it.
                setDeviceTitle("未连接联盒");
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED", actionName)) {
                setDeviceTitle("未连接联盒");
            } else if (TextUtils.equals("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING", actionName)) {
                setDeviceTitle("连接中...");
            }
            // Logs every action that reaches the receiver, including the lock refresh.
            Log.d("DeviceManager", actionName);
        }
    };
    private View backImgBtn;

    /**
     * Each child fragment is built once here and kept for the life of this fragment, so every tab
     * switch replaces the content with the same instance and its state carries over.
     */
    public LinkMeFragment() {
        photoFragment = new PhotoFragment();
        audioFragment = new AudioFragment();
        videoFragment = new VideoFragment();
        documentFragment = new DocumentFragment();
        mirrorFragment = new MirrorFragment();
        tvMirrorFragment = new TvMirrorFragment();
        cameraDeliveryFragment = new CameraDeliveryFragment();
        // Stays -1 until a tab is checked; onCreateView checks the picture tab, which sets it to
        // POSITION_PICTURE.
        currentPosition = -1;
    }

    private PhotoFragment photoFragment;

    private AudioFragment audioFragment;
    private VideoFragment videoFragment;
    private DocumentFragment documentFragment;
    private MirrorFragment mirrorFragment;
    private TvMirrorFragment tvMirrorFragment;
    private CameraDeliveryFragment cameraDeliveryFragment;
    private int currentPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_link_me_main, container, false);

        backImgBtn = rootView.findViewById(R.id.back_imgbtn);
        // Stays hidden until showBackButton is called. It is hidden again when a tab is checked or
        // when a child consumes a back press.
        backImgBtn.setVisibility(View.INVISIBLE);
        backImgBtn.setOnClickListener(this);
        deviceTitleTv = (TextView) rootView.findViewById(R.id.device_title_tv);
        closeView = rootView.findViewById(R.id.close_btn);
        lockSwitchView = (SwitchCompat) rootView.findViewById(R.id.lock_switch_cb);
        // This check listener does nothing. Lock requests go only through the click path in
        // performOnClickLockSwitch, so the programmatic setChecked calls in this class stay local.
        lockSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // Starts from the service's current status so the switch is correct before the first
        // broadcast arrives.
        lockSwitchView.setChecked(LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF);
        RadioButton cameraBtn = (RadioButton) rootView.findViewById(R.id.camera_btn);
        RadioButton pictureBtn = (RadioButton) rootView.findViewById(R.id.picture_btn);
        RadioButton audioBtn = (RadioButton) rootView.findViewById(R.id.audio_btn);
        RadioButton videoBtn = (RadioButton) rootView.findViewById(R.id.video_btn);
        RadioButton documentBtn = (RadioButton) rootView.findViewById(R.id.document_btn);
        RadioButton copyScreenBtn = (RadioButton) rootView.findViewById(R.id.copy_screen_btn);
        RadioButton mirrorBtn = (RadioButton) rootView.findViewById(R.id.mirror_btn);

        // Read only in startCopyScreen, where the "is__lock_pencil" flag (default false) is passed
        // to startScreenMirror.
        sharedPreferences = mActivity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);


        deviceTitleTv.setOnClickListener(this);

        closeView.setOnClickListener(this);
        lockSwitchView.setOnClickListener(this);

        // Each tab gets both listeners. A tap first toggles the CompoundButton, which fires
        // onCheckedChanged and updates currentPosition, and then fires onClick. As a result,
        // onClick always sees the newly selected tab.
        cameraBtn.setOnClickListener(this);
        pictureBtn.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        documentBtn.setOnClickListener(this);
        copyScreenBtn.setOnClickListener(this);
        mirrorBtn.setOnClickListener(this);

        cameraBtn.setOnCheckedChangeListener(this);
        pictureBtn.setOnCheckedChangeListener(this);
        audioBtn.setOnCheckedChangeListener(this);
        videoBtn.setOnCheckedChangeListener(this);
        documentBtn.setOnCheckedChangeListener(this);
        copyScreenBtn.setOnCheckedChangeListener(this);
        mirrorBtn.setOnCheckedChangeListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_SUCCESS");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_FAILURE");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_DISCONNECTED");
        filter.addAction("com.welrovio.videoconf.custom.device.DeviceManager.ACTION_DEVICE_CONNECTION_CONNECTING");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(localReceiver, filter);
        // Passing null makes setDeviceTitle ask DeviceManager for the current device, so the title
        // is right before any connection broadcast.
        setDeviceTitle(null);
        tvFuncManager = TvFuncManager.getInstance(getContext());
        tvFuncManager.registerTvFuncCallback(this);
        // Checking the picture tab runs onCheckedChanged at once, which sets currentPosition to 1
        // and shows photoFragment as the starting content.
        pictureBtn.setChecked(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the lock status on each resume, using the same mapping as at creation: checked
        // only when this client holds the lock.
        lockSwitchView.setChecked(LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF);
        Log.i("onResume", "onResume");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(localReceiver);
    }

    /**
     * A null or empty title means "use the current device". The name comes from DeviceManager, and
     * the fixed not-connected text is used when no device is current.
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
        deviceTitleTv.setText(title);
    }

    /**
     * The only way in this class to show the back button; it is hidden again whenever a child
     * consumes a back press.
     */
    public void showBackButton() {
        backImgBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previous tab also calls this method, with isChecked false, and is
        // ignored. Only the newly checked tab resets the close and back buttons and replaces the
        // content.
        if (isChecked) {
            // Reset first, so an id not listed below leaves currentPosition at -1.
            currentPosition = -1;
            closeView.setVisibility(View.VISIBLE);
            backImgBtn.setVisibility(View.INVISIBLE);
            switch (buttonView.getId()) {
                case R.id.picture_btn:
                    currentPosition = POSITION_PICTURE;
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state, for example when a tab is set from a late callback.
                    getChildFragmentManager().beginTransaction().replace(R.id.content_layout, photoFragment).commitAllowingStateLoss();
                    break;
                case R.id.audio_btn:
                    currentPosition = POSITION_AUDIO;
                    getChildFragmentManager().beginTransaction().replace(R.id.content_layout, audioFragment).commitAllowingStateLoss();
                    break;
                case R.id.video_btn:
                    currentPosition = POSITION_VIDEO;
                    getChildFragmentManager().beginTransaction().replace(R.id.content_layout, videoFragment).commitAllowingStateLoss();
                    break;
                case R.id.document_btn:
                    currentPosition = POSITION_DOCUMENT;
                    getChildFragmentManager().beginTransaction().replace(R.id.content_layout, documentFragment).commitAllowingStateLoss();
                    break;
                case R.id.camera_btn:
                    currentPosition = POSITION_CAMERA;
                    getChildFragmentManager().beginTransaction().replace(R.id.content_layout, cameraDeliveryFragment).commitAllowingStateLoss();
                    // The close button is hidden for camera, copy-screen and mirror, and shown for
                    // the four media tabs.
                    closeView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.copy_screen_btn:
                    currentPosition = POSITION_COPY_SCREEN;
                    getChildFragmentManager().beginTransaction().replace(R.id.content_layout, mirrorFragment).commitAllowingStateLoss();
                    closeView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.mirror_btn:
                    currentPosition = POSITION_MIRROR;
                    getChildFragmentManager().beginTransaction().replace(R.id.content_layout, tvMirrorFragment).commitAllowingStateLoss();
                    closeView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Forwards the press to the child of the active media tab and returns whether the child
     * consumed it. For example, with currentPosition 2, audioFragment.onBackPressed() decides, and
     * the back button hides only if it returns true. Camera, copy-screen, mirror and -1 are logged
     * and return false.
     */
    public boolean onBackPressed() {
        boolean handled = false;
        if (currentPosition == POSITION_AUDIO) {
            handled = audioFragment.onBackPressed();
            if (handled) {
                backImgBtn.setVisibility(View.INVISIBLE);
            }
        } else if (currentPosition == POSITION_PICTURE) {
            handled = photoFragment.onBackPressed();
            if (handled) {
                backImgBtn.setVisibility(View.INVISIBLE);
            }
        } else if (currentPosition == POSITION_VIDEO) {
            handled = videoFragment.onBackPressed();
            if (handled) {
                backImgBtn.setVisibility(View.INVISIBLE);
            }
        } else if (currentPosition == POSITION_DOCUMENT) {
            handled = documentFragment.onBackPressed();
            if (handled) {
                backImgBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.w(TAG, "unhandled onBackPressed currentPosition=" + currentPosition);
            handled = false;
        }

        return handled;
    }

    @Override
    public void onClick(View view) {
        // Each tap reaches this method after onCheckedChanged has already updated currentPosition
        // and the content.
        switch (view.getId()) {
            case R.id.back_imgbtn:
                onBackPressed();
                break;
            case R.id.device_title_tv:
                showDeviceWindow();
                break;
            case R.id.lock_switch_cb:
                performOnClickLockSwitch();
                break;
            case R.id.close_btn:
                performClose();
                break;
            // Tapping a media tab, including the one already active, sends a back press to that
            // tab's child. The return value is ignored here.
            case R.id.picture_btn:
                onBackPressed();
                break;
            case R.id.audio_btn:
                onBackPressed();
                break;
            case R.id.video_btn:
                onBackPressed();
                break;
            case R.id.document_btn:
                onBackPressed();
                break;
            case R.id.camera_btn:
                // startCamera goes through startCopyScreen but, unlike the copy-screen tab, skips
                // the overlay permission check.
                startCamera();
                break;
            case R.id.copy_screen_btn:
                // From Android M onward, without the overlay permission, this opens the system
                // settings page with request code 100. onActivityResult only calls super, so
                // mirroring starts only on a later tap after the permission has been granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        startActivityForResult(intent, 100);
                    } else {
                        startCopyScreen();
                    }
                } else {
                    startCopyScreen();
                }
                break;
            case R.id.mirror_btn:
                // Same overlay-permission gate as copy-screen, leading to startMirror.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        startActivityForResult(intent, 100);
                    } else {
                        startMirror();
                    }
                } else {
                    startMirror();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops projection on the device: it stops media and sends HOME through executeTask. This
     * happens only when connected and only after a lock-status query.
     */
    private void performClose() {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请选择设备");
        } else if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            boolean result = TVLockManager.executeRequestLockStatus(getContext(), new TVLockManager.OnRequestCallbackStatus() {
                @Override
                public void onCallback(boolean success, int status, int supportTVMirror) {
                    // A supportTVMirror of 0, or a failed request with status 404, gives the
                    // low-version message. Other failures show nothing. A status of 2 blocks the
                    // stop.
                    if (supportTVMirror == 0) {
                        toast(R.string.msg_device_low_version_disallow_op);
                    } else {
                        if (!success) {
                            if (status == 404) {
                                toast(R.string.msg_device_low_version_disallow_op);
                            }
                        } else {
                            // status 2: device is locked
                            if (status == 2) {
                                toast(R.string.msg_device_locked_disallow_op);
                            } else {
                                //退出投屏
                                executeTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        BelneNexUtil.getInstance().media().stopMedia();
                                        BelneNexUtil.getInstance().event().sendKeyEvent(KeyEvent.KEYCODE_HOME);
                                    }
                                });
                            }
                        }
                    }
                }
            });

            // When the status request returns false, the stop and HOME are sent anyway, without
            // the lock check the callback would have done.
            if (!result) {
                //退出投屏
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().media().stopMedia();
                        BelneNexUtil.getInstance().event().sendKeyEvent(KeyEvent.KEYCODE_HOME);
                    }
                });
            }
        }
    }


    /**
     * Sends the same stop-media and HOME sequence as performClose. It is gated on the locally
     * known state (connected and not locked by someone else) rather than on a device query.
     */
    private void sendHomeKey() {
        if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED &&
                LockLooperService.getCurrentLockStatus() != LockLooperService.STATE_LOCK_BY_OTHER) {
            executeTask(new Runnable() {
                @Override
                public void run() {
                    BelneNexUtil.getInstance().media().stopMedia();
                    BelneNexUtil.getInstance().event().sendKeyEvent(KeyEvent.KEYCODE_HOME);
                }
            });
        }
    }

    /**
     * Runs after the tap has already toggled the switch, so isChecked() is the state the user
     * asked for. Every failure path sets the switch back to the opposite of that state.
     */
    private void performOnClickLockSwitch() {
        if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
            toast("请选择设备");
            // When no device is connected, the toggle the tap just made is undone.
            lockSwitchView.setChecked(lockSwitchView.isChecked() ? false : true);
        } else {
            if (lockSwitchView.isChecked()) {
                // Example: the user taps an unchecked switch, so it is now checked and a lock
                // request is sent. A success with status 2 means someone else holds the lock, and
                // the switch goes back to unchecked. Any failed request also unchecks it.
                boolean result = TVLockManager.executeRequestLockTv(mActivity, new TVLockManager.OnRequestCallback() {
                    @Override
                    public void onCallback(boolean success, int status) {
                        if (success) {
                            if (status == 2) {
                                toast("联盒设备已被别人锁定，您无法锁定");
                                lockSwitchView.setChecked(false);
                            } else {
                                toast("您已锁定投影设备");
                            }
                        } else {
                            if (status == 404) {
                                toast(R.string.msg_device_low_version_disallow_op);
                            }
                            lockSwitchView.setChecked(false);
                        }
                    }
                });

                // A false return means no request was issued, so the switch is reverted at once
                // instead of waiting for a callback.
                if (!result) {
                    lockSwitchView.setChecked(false);
                }
            } else {
                // The unlock path mirrors the lock path: status 2, a failed request or a false
                // return all put the switch back to checked.
                boolean result = TVLockManager.executeRequestUnlockTv(mActivity, new TVLockManager.OnRequestCallback() {
                    @Override
                    public void onCallback(boolean success, int status) {
                        if (success) {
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

                if (!result) {
                    lockSwitchView.setChecked(true);
                }
            }
        }
    }

    private void startCamera() {
        // Below Lollipop it only shows a toast. Otherwise it sets the activity-wide isUseIngCamera
        // flag and then uses the copy-screen flow. The flag is set even if that flow stops at the
        // connection check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(getContext(), "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        } else {
            LinkMeetingActivity.isUseIngCamera = true;
            startCopyScreen();
        }
    }

    /**
     * Starts the TV mirror after the same lock-status query as performClose. supportTVMirror 0 or
     * a 404 failure shows the low-version message, status 2 shows the locked message, and any
     * other success starts the mirror. There is no API-level check here, unlike startCopyScreen.
     */
    private void startMirror() {
        if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
            if (belneNexAPI == null) {
                // Initialised before the request so the callback can use the field directly.
                belneNexAPI = BelneNexAPI.init(mActivity);
            }
            boolean result = TVLockManager.executeRequestLockStatus(mActivity, new TVLockManager.OnRequestCallbackStatus() {
                @Override
                public void onCallback(boolean success, int status, int supportTVMirror) {
                    if (supportTVMirror == 0) {
                        toast(R.string.msg_device_low_version_disallow_op);
                    } else {
                        if (!success) {
                            if (status == 404) {
                                toast(R.string.msg_device_low_version_disallow_op);
                            }
                        } else {
                            if (status == 2) {
                                toast(R.string.msg_device_locked_disallow_op);
                            } else {
                                belneNexAPI.screen().startTVMirror(mActivity);
                            }
                        }
                    }
                }
            });


            // A false return means the status request was not issued, so the user sees the
            // request-failed message.
            if (!result) {
                toast("手机镜像投影请求失败");
            }
        } else {
            toast("请连接设备");
        }
    }

    /**
     * Same lock-status flow as startMirror, but it needs Lollipop or later. The success path calls
     * startScreenMirror with the activity and the pencil-lock flag from "userinfo".
     */
    private void startCopyScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            toast("5.0以上android系统才能启动手机镜像功能");
        } else {
            if (ConnectionStore.State_Connect_Device == ConnectionStore.DEVICE_CONNECTED) {
                if (belneNexAPI == null) {
                    // Uses getActivity() here, whereas startMirror passes mActivity.
                    belneNexAPI = BelneNexAPI.init(getActivity());
                }
                boolean result = TVLockManager.executeRequestLockStatus(getActivity(), new TVLockManager.OnRequestCallbackStatus() {
                    @Override
                    public void onCallback(boolean success, int status, int supportTVMirror) {
                        if (supportTVMirror == 0) {
                            toast(R.string.msg_device_low_version_disallow_op);
                        } else {
                            if (!success) {
                                if (status == 404) {
                                    toast(R.string.msg_device_low_version_disallow_op);
                                }
                            } else {
                                if (status == 2) {
                                    toast(R.string.msg_device_locked_disallow_op);
                                } else {
                                    // belneNexAPI was already set before the request, so this only
                                    // matters if the field became null before the callback ran.
                                    if (belneNexAPI == null) {
                                        belneNexAPI = BelneNexAPI.init(mActivity);
                                    }
                                    belneNexAPI.screen().startScreenMirror(getActivity(), sharedPreferences.getBoolean("is__lock_pencil", false));
                                }
                            }
                        }
                    }
                });

                if (!result) {
                    toast("手机镜像投影请求失败");
                }
            } else {
                toast("请连接设备");
            }

        }

    }

    /**
     * The TvFuncCallback events below (device discovery, connect, cast, TV mirror and share-screen
     * changes) are received but not acted on by this fragment.
     */
    @Override
    public void onFindDevice(List<YLDevice> deviceList) {

    }

    @Override
    public void onDeviceConnect(YLDevice device) {

    }

    @Override
    public void onStartTvMeeting(YLDevice device) {

    }

    @Override
    public void onCastScreenConnect() {

    }

    @Override
    public void onCastScreenDisconnnect() {

    }

    @Override
    public void onTvMirrorConnect() {

    }

    @Override
    public void onTvMirrorDisconnnect() {

    }

    @Override
    public void onTvShareScreenConnect() {

    }

    @Override
    public void onTvShareScreenDisconnnect() {

    }

}
