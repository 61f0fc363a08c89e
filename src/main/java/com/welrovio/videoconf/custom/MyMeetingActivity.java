/*
 * Meeting screen built on the meeting SDK's MeetingActivity that adds its own toolbar handling,
 * several ways of sharing content, control of a paired TV device, screenshots, swipe paging of
 * shared images and a countdown to the scheduled meeting end. On create it binds two services:
 * IConfProxy supplies meeting and device data and the server time, and ITvProxy reports TV
 * connection changes; every proxy call is skipped or wrapped while a binding may still be missing.
 * The shareType field records which share flow is running, and onPause, onStart and onResume read
 * it to open, reopen or stop the external activities each flow depends on. A server-time callback
 * starts the sbHandler countdown, and onStop/onStart mute and restore audio and video around
 * backgrounding unless a share flow has asked to be left alone.
 */
package com.welrovio.videoconf.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.videoconf.ITvFunc;
import com.welrovio.videoconf.TvFuncManager;
import com.welrovio.videoconf.YLConfService;
import com.welrovio.videoconf.custom.camera.CameraPreviewActivity;
import com.welrovio.videoconf.custom.device.CastScreenActivity;
import com.welrovio.videoconf.custom.device.service.TvProxyService;
import com.welrovio.videoconf.custom.model.ConstantUtil;
import com.welrovio.videoconf.custom.premeeting.ZoomService;
import com.welrovio.deeptalk.tools.ScreenShott;
import com.welrovio.videoconf.custom.widget.DeviceListFragment;
import com.zipow.videobox.IntegrationActivity;
import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.share.ScreenShareMgr;
import com.zipow.videobox.share.ShareView;
import com.zipow.videobox.util.PreferenceUtil;
import com.zipow.videobox.view.ConfToolbar;
import com.zipow.videobox.view.ConfToolsPanel;
import com.zipow.videobox.view.MoreTip;
import com.zipow.videobox.view.ToolbarButton;
import com.zipow.videobox.view.video.AbsVideoScene;
import com.zipow.videobox.view.video.GalleryVideoScene;
import com.zipow.videobox.view.video.NormalVideoScene;
import com.zipow.videobox.view.video.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.widget.ZMToolbarLayout;
import us.zoom.sdk.MeetingActivity;

/**
 * Also receives TV device events from TvFuncManager through ITvFunc.TvFuncCallback; it registers
 * in onCreate and unregisters in onDestroy.
 */
public class MyMeetingActivity extends MeetingActivity implements ITvFunc.TvFuncCallback {

    private static final String TAG = "MyMeetingActivity";
    /**
     * Minimum horizontal travel, in pixels, for a touch to count as a swipe in
     * setupSwipeGestureListener.
     */
    private static final int DISTANCE = 50;
    /**
     * Request code for CameraPreviewActivity started from onResume; a result other than RESULT_OK
     * stops the local cast.
     */
    private static final int REQUEST_OPEN_CAMERA = 9998;
    /**
     * Request code for the document picker; the picker's result goes to prepareDocShareApp.
     */
    private static final int REQUEST_OPEN_DOC = 9999;
    /**
     * Written by showToolbars and hideToobars and read by the global layout listener, which hides
     * the toolbar again if it reappears while this flag says the toolbars should be hidden.
     */
    private boolean toolbarWasShown = true;
    /**
     * Toolbar height captured on the first hide, restored on show; 0 means not yet captured.
     */
    private int mToolbarHeight;
    /**
     * Top panel height captured on the first hide, restored on show; 0 means not yet captured.
     */
    private int panelTopHeight;
    private ImageView btnFullScreen;
    private Button btnEndMeeting;
    private ToolbarButton btnShareImage, btnShareDoc, btnShareScreen, btnTvShareScreen, btnCastScreen, btnTvJoinMeeting;
    private ImageView ivBack;
    private ToolbarButton btnScreenshot;
    private ToolbarButton btnShareHd;
    private TextView tvDeviceTitle, tvDeviceTitle2;
    private TextView tvMeetingId;
    private static final int SHARE_TYPE_SCREEN = 0;
    private static final int SHARE_TYPE_PHOTO = 1;
    private static final int SHARE_TYPE_DOC = 2;
    private static final int SHARE_TYPE_HD = 3;
    private static final int SHARE_TYPE_LOCAL_SCREEN = 4;
    private static final int SHARE_TYPE_LOCAL_HD = 5;
    private static final int SHARE_TYPE_NONE = -1;
    /**
     * Current share flow, one of the SHARE_TYPE_* constants; lifecycle callbacks branch on it, so
     * every share method sets it before starting an external activity.
     */
    private int shareType = SHARE_TYPE_NONE;
    private View panelTop;
    private ConfToolbar mToolbar;
    private ConfToolsPanel mPanelTools;
    private ShareView shareView;
    /**
     * Receiver for the HD-share finished broadcast; registered only between onStartShare and
     * onStopShare.
     */
    private HellReceiver receiver;
    /**
     * Launcher intent from the document picker, kept so onPause can open the chosen document in
     * another app once the screen share is running.
     */
    private Intent docLauncher;
    private ITvProxy iTvProxy;
    private boolean firstOnStartCall = true;
    private boolean isResumed = false;
    private ITvFunc tvFuncManager;
    /**
     * Maps a meeting user id to the TV device whose screen name matched when that user joined, so
     * onUserEvent can spot the same TV leaving.
     */
    private Map<Long, YLDevice> currentTvMap = new HashMap<>();
    private LinearLayout hellLayout;
    VideoView videoView;
    private IConfProxy confProxy;
    /**
     * True while the share view is in annotation mode; dispatchTouchEvent skips swipe detection
     * then, so drawing strokes are not read as page swipes.
     */
    boolean canEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after the base layout is inflated, so the toolbar children it counts are the
        // ones visible at that point.
        resizeToolbar();
        Button btnLeave = findViewById(R.id.btnLeave);
        // The leave button is collapsed to zero width as well as hidden; leaving goes through
        // btnEndMeeting and onClickEndMeeting instead.
        btnLeave.getLayoutParams().width = 0;
        btnLeave.setVisibility(View.GONE);

        initScreen();
        mPanelTools = findViewById(R.id.panelTools);
        mToolbar = findViewById(R.id.confToolbar);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.GONE);
        panelTop = findViewById(R.id.panelTop);
        final ToolbarButton btnShowMore = findViewById(R.id.btnMore);
        if (btnShowMore != null) {
            // Reacts on ACTION_DOWN rather than on click, so the menu opens as soon as the finger
            // lands; returning true consumes every event, so no click listener on the button
            // fires.
            btnShowMore.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        btnShowMore.setImageResource(R.drawable.yl_btn_settings_pressed);
                        onClickMore();
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        btnShowMore.setImageResource(R.drawable.yl_btn_settings_nor);
                    }
                    return true;
                }
            });
        }
        btnShareImage = findViewById(R.id.btnShareImage);
        btnShareDoc = findViewById(R.id.btnShareDoc);
        btnShareScreen = findViewById(R.id.btnShareScreen);
        btnTvShareScreen = findViewById(R.id.btnTvShareScreen);
        btnCastScreen = findViewById(R.id.btnCastScreen);
        btnTvJoinMeeting = findViewById(R.id.btnTvJoinMeeting);
        btnScreenshot = findViewById(R.id.btnScreenshot);
        btnShareHd = findViewById(R.id.btnShareHdCamera);
        btnFullScreen = findViewById(R.id.ivScreen);
        btnEndMeeting = findViewById(R.id.btnEndMeeting);
        hellLayout = findViewById(R.id.hellLayout);
        tvDeviceTitle = findViewById(R.id.tvDevice);
        tvDeviceTitle2 = findViewById(R.id.tvDevice2);
        tvMeetingId = findViewById(R.id.tvMeetingId);
        hellLayout.setVisibility(View.GONE);
        tvDeviceTitle.setVisibility(View.GONE);

        shareView = findViewById(R.id.sharingView);
        videoView = findViewById(R.id.videoView);
        ivShot = findViewById(R.id.yl_meeting_shot);
        llShot = findViewById(R.id.yl_meeting_shot_linearlayout);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (shareView != null) {
            // onStartEdit hides the toolbars and sets canEdit; onStopEdit only clears canEdit and
            // leaves the toolbars hidden.
            shareView.setShareListener(new ShareView.ShareViewListener() {
                @Override
                public void onStopEdit() {
                    Log.d(TAG, "onStopEdit: ");
                    canEdit = false;
                }

                @Override
                public void onStartEdit() {
                    Log.d(TAG, "onStartEdit: ");
                    hideToobars(btnFullScreen);
                    canEdit = true;
                }

                @Override
                public void onShareError() {
                }
            });
        }
        // Runs on every layout pass of the tools panel.
        mPanelTools.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isVisible = mToolbar.getVisibility() == View.VISIBLE;
                //loading视频 panel可能会显示,隐藏一下
                if (!toolbarWasShown && isVisible) {
                    hideToobars(btnFullScreen);
                }
            }
        });
        // Binding is asynchronous: confProxy and iTvProxy stay null until the matching
        // ServiceConnection fires, which is why the meeting callbacks test them before use.
        bindService();
        // The same manager is released in onDestroy with the application context it was obtained
        // with.
        tvFuncManager = TvFuncManager.getInstance(getApplicationContext());
        tvFuncManager.registerTvFuncCallback(this);

        // Registered here and removed in onDestroy, so logout broadcasts are handled for the whole
        // life of the activity.
        registerHeartBeatReceiver();

    }

    /**
     * Set once in registerHeartBeatReceiver; the null check in unregisterHeartBeatReceiver covers
     * a destroy before registration.
     */
    HeartBeatForkReceiver heartBeatReceiver;

    private void registerHeartBeatReceiver() {
        heartBeatReceiver = new HeartBeatForkReceiver();
        IntentFilter intentFilter = new IntentFilter("com.welrovio.videoconf.heartbeat");
        // Priority only affects ordered broadcasts, where this receiver is placed ahead of
        // lower-priority ones.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(heartBeatReceiver, intentFilter);
    }

    private void unregisterHeartBeatReceiver() {
        if (heartBeatReceiver != null) {
            unregisterReceiver(heartBeatReceiver);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.my_meeting_layout;
    }

    @Override
    public void onDestroy() {
        // Stopped first so no queued countdown message can call into confProxy after the service
        // below is unbound.
        stopCountdown();
        unregisterHeartBeatReceiver();
        tvFuncManager.unregisterTvFuncCallback(this);
        tvFuncManager.release(getApplicationContext());
        if (confProxy != null) {
            try {
                // Unregisters the server-time callback before the binding is dropped, while the
                // proxy can still reach the service.
                confProxy.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Both connections were bound in bindService, so both are released here.
        unbindService(serviceConnection);
        unbindService(iITvProxyProxyServiceConnection);
        unregisterShareOutReceiver();
        // The shutter-sound player is created lazily in shootSound and owned by this activity.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        Log.e(TAG, "onResume: ，shareType:" + shareType);

        // HD share on the local device: shareType is reset first so a later resume does not open
        // the preview a second time, then the preview opens 200 ms later.
        if (shareType == SHARE_TYPE_HD && isLocalShare()) {//大屏高清
            shareType = SHARE_TYPE_NONE;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onResume: 大屏高清");
                    Intent intent = new Intent(MyMeetingActivity.this, CameraPreviewActivity.class);
                    intent.putExtra("isSelected", true);
                    intent.putExtra("shareType", SHARE_TYPE_HD);
                    // Started for result so onActivityResult can stop the cast when the preview
                    // returns anything other than RESULT_OK.
                    startActivityForResult(intent, REQUEST_OPEN_CAMERA);
                }
            }, 200);
        } else if (shareType == SHARE_TYPE_LOCAL_SCREEN && isLocalShare()) {//大屏直播
            // Local screen casting: sends the user to the home screen so what is cast is the
            // device desktop rather than this meeting screen.
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
        }

        updateButtonsStatus();
        // Called on every resume, including returns from the picker and the camera preview.
        ZoomService.getInstance(getApplicationContext()).resetTempLeave();
    }


    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call from this activity, including those in posted runnables, goes
        // through here and is shown without a transition animation.
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 添加手势支持
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Swipe detection only watches the event stream; super is still called, so children
        // receive every touch whether or not a swipe was recognised.
        if (!canEdit) {
            setupSwipeGestureListener(e);
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 屏幕方向变换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeToolbar();
    }

    @Override
    protected boolean isAlwaysFullScreen() {
        // Lets the window leave full-screen mode so the custom toolbars can be shown and hidden.
        return false;
    }

    @Override
    protected boolean isSensorOrientationEnabled() {
        // Turns off sensor-driven rotation; onConfigurationChanged still resizes the toolbar when
        // the configuration changes.
        return false;
    }

    @Override
    public void onClickLeave() {
        super.onClickLeave();
        //退出会议时停止拷屏
        if (CastScreenActivity.isCastingScreen) {
            // Casting started from CastScreenActivity is otherwise left running after the user
            // leaves.
            ZoomService.getInstance(this).stopCastScreen();
        }
    }

    @Override
    public void onDropVideoScene(boolean activeSceneChanged) {
        super.onDropVideoScene(activeSceneChanged);
    }

    /**
     * 进入会议
     */
    @Override
    protected void onMeetingConnected() {
        Log.d(TAG, "onMeetingConnected() called:" + noTouch);
        // From here on changeScreenMode responds to taps; before this it returns at once.
        noTouch = false;
        updateButtonsStatus();
        // Writes the placeholder title first; the device name set a few lines below overwrites it
        // when a device is current.
        setupTitleLayout();
        if (confProxy != null) {
            this.getMyBOMeetingName(2);

            ConfMgr confMgr = ConfMgr.getInstance();

            String talkingUserName = confMgr.getTalkingUserName();
            Log.d(TAG, "onMeetingConnected: talkingUserName:" + talkingUserName);

            CmmConfContext confContext = confMgr.getConfContext();
            confMgr.getBOMgr();

            // The meeting number is the id passed to every IConfProxy meeting callback in this
            // class.
            long meetingId = confContext.getMeetingItem().getMeetingNumber();
            if (tvMeetingId != null) {
                tvMeetingId.setText("" + meetingId);
            }
            YLDevice device = getCurrentDevice();
            if (device != null) {
                setDeviceTitle(device.getName());
            }
            try {
                // The service answers getServerCurrentTime through callback.onSuccess or onError,
                // and either one starts the end-of-meeting countdown.
                confProxy.onMeetingConnected(meetingId);
                //同步服务器时间
                confProxy.getServerCurrentTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The toolbars are shown whether or not the proxy is bound.
        mToolbar.setVisibility(View.VISIBLE);
        mPanelTools.setVisibility(View.VISIBLE);
        btnFullScreen.setVisibility(View.VISIBLE);
    }

    /**
     * 离开会议
     */
    @Override
    protected boolean onConfLeaveComplete(long ret) {
        Log.d(TAG, "onConfLeaveComplete() called with: ret = [" + ret + "]");
        if (confProxy != null) {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfContext confContext = confMgr.getConfContext();
            long meetingId = confContext.getMeetingItem().getMeetingNumber();
            try {
                // Reports with the meeting number read before calling super, while the conference
                // context still holds it.
                confProxy.onConfLeaveComplete(meetingId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return super.onConfLeaveComplete(ret);
    }

    /**
     * 离开会议
     */
    @Override
    public void leaveCall() {
        // super runs first and the meeting number is read afterwards, so the report depends on the
        // context still holding the meeting item at that point.
        super.leaveCall();
        Log.d(TAG, "leaveCall() called");
        if (confProxy != null) {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfContext confContext = confMgr.getConfContext();
            long meetingId = confContext.getMeetingItem().getMeetingNumber();
            try {
                confProxy.onLeaveMeeting(meetingId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束会议
     */
    @Override
    public void endCall() {
        super.endCall();
        Log.d(TAG, "endCall() called");
        if (confProxy != null) {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfContext confContext = confMgr.getConfContext();
            long meetingId = confContext.getMeetingItem().getMeetingNumber();
            try {
                // The forced end in sbHandler also reaches here, after it has reported
                // onMeetingForceEnded itself.
                confProxy.onEndMeeting(meetingId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, "会议已结束", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSilentModeChanged(boolean inSilentMode) {
        // Refreshes the end-meeting/back buttons whenever silent mode changes.
        updateButtonsStatus();
    }

    @Override
    public boolean onUserStatusChanged(int cmd, long userId) {
        Log.d(TAG, "onUserStatusChanged() called with: cmd = [" + cmd + "], userId = [" + userId + "]");
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser user = confMgr.getUserById(userId);
        if (null != user) {
            Log.i(TAG, "onUserStatusChanged, user id: " + userId + ", user name: " + user.getScreenName());
        }

        // The active sharer's details are read only for logging.
        long shareId = confMgr.getShareObj().getActiveUserID();
        Log.i(TAG, "onUserStatusChanged, sharing user id: " + shareId);
        CmmUser shareUser = confMgr.getUserById(shareId);
        if (null != shareUser) {
            String screenName = shareUser.getScreenName();
            String email = shareUser.getEmail();
            long attendeeID = shareUser.getAttendeeID();
            boolean noHostUser = shareUser.isNoHostUser();
            Log.d(TAG, "onUserStatusChanged: screenName:" + screenName + ",email:"
                    + email + ",attendeeId:" + attendeeID + ",noHostUser:" + noHostUser);
        }

        if (user != null) {
            // For status command 42, the share-screen button is marked selected when the changed
            // user carries the current TV device's screen name.
            if (cmd == 42) {
                if (confProxy != null) {
                    try {
                        YLDevice currentDevice = confProxy.getCurrentDevice();
                        if (currentDevice != null) {
                            String cName = currentDevice.getName();
                            if (user.getScreenName().equals(cName)) {
                                btnShareScreen.setSelected(true);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.onUserStatusChanged(cmd, userId);
    }

    @Override
    public boolean onUserEvent(int evtType, long userId, int flag) {
        Log.d(TAG, "onUserEvent() called with: eventType = [" + evtType + "], userId = [" + userId + "], flag = [" + flag + "]");
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser user = confMgr.getUserById(userId);
        // TV join state is tracked only while a device is current; with no device every user event
        // goes straight to super.
        YLDevice currentDevice = getCurrentDevice();
        if (currentDevice != null) {
            // Event 0: a user whose screen name equals the device name is taken to be the TV,
            // recorded in currentTvMap and reflected on the join button.
            if (evtType == 0) {//加入会议
                if (user != null) {
                    String name = user.getScreenName();
                    String screenName = currentDevice.getName();
                    if (null != name && name.equals(screenName)) {
                        currentTvMap.put(userId, currentDevice);
                        if (null != btnTvJoinMeeting) {
                            btnTvJoinMeeting.setSelected(true);
                        }
                    }
                    Log.i(TAG, "onUserEvent, join meeting: " + name);
                }
            } else if (evtType == 1) {//离开会议
                // Event 1: only users recorded on join clear the button; user id 0 and unknown ids
                // are ignored.
                if (userId != 0) {
                    YLDevice tv = currentTvMap.get(userId);
                    if (tv != null) {
                        if (null != btnTvJoinMeeting) {
                            btnTvJoinMeeting.setSelected(false);
                        }
                        Log.i(TAG, "onUserEvent, leave meeting: " + tv.getName());
                    }
                }
            }
        }


        return super.onUserEvent(evtType, userId, flag);
    }

    @Override
    protected void onStartShare() {
        Log.d(TAG, "onStartShare: shareHdCamera");

        // Sharing starts with the toolbars hidden; onStopShare shows them again.
        hideToobars(btnFullScreen);
        updateButtonsStatus();

        Log.d(TAG, "onStartShare: 准备共享");
        // The receiver lets the camera preview end an HD share through the share_hd_finished
        // broadcast.
        registerShareOutReceiver();
    }

    @Override
    protected void startShareScreen(Intent data) {
        Log.d(TAG, "startShareScreen() called with: data = [" + data + "]");
        super.startShareScreen(data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        Log.e(TAG, "onPause() called, is sharing out: " + isSharingOut() + "，shareType:" + shareType);
        // Runs when this activity goes to the background while a share is live, such as after the
        // system screen-capture prompt.
        if (isSharingOut()) {
            if (shareType == SHARE_TYPE_DOC) {
                if (docLauncher != null) {
                    // Collects whichever of the bits in 0xc3 are set on the picker's flags so the
                    // copy can drop them; for flags 0x10000041 this gives 0x41 and the copy starts
                    // from 0x10000000.
                    int duplicate = docLauncher.getFlags() & 0xc3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File document = new File(docLauncher.getData().getPath());
                        String str = this.getPackageName();
                        Uri uri = FileProvider.getUriForFile(MyMeetingActivity.this, str + ".provider", document);
                        Intent launcher = new Intent(docLauncher);
                        launcher.setFlags(docLauncher.getFlags() & ~duplicate);
                        // Dropping the clip data and adding a read grant limits what the target
                        // app receives to access to this one URI.
                        launcher.setClipData(null);
                        launcher.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时允许读取uri
                        launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launcher.setData(uri);
                        // Started only when the intent resolves to an activity in another package;
                        // with no match nothing is launched and no ActivityNotFoundException is
                        // thrown.
                        if (isExternalActivity(launcher)) {
                            startActivity(launcher);
                        }
                    } else {
                        File file = new File(docLauncher.getData().getPath());
                        Uri uri = Uri.fromFile(file);
                        Intent launcher = new Intent(docLauncher);
                        launcher.setFlags(docLauncher.getFlags() & ~duplicate);
                        launcher.setClipData(null);
                        launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launcher.setData(uri);
                        if (isExternalActivity(launcher)) {
                            startActivity(launcher);
                        }
                    }
                }
            } else if (shareType == SHARE_TYPE_HD) {
                // Remote HD share: 500 ms after the pause, the camera preview is opened in its own
                // task so the camera view is what the screen share shows.
                if (!isLocalShare()) {//启动高清Activity
                    Log.d(TAG, "onPause: 打开高清");
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "onPause, startActivity(new Intent(MyMeetingActivity.this, CameraPreviewActivity.class));");
                            Intent intent = new Intent(MyMeetingActivity.this, CameraPreviewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }, INVOKE_TIME_OUT);
                }
            }
            // Any live share marks the coming onStop so muteAVStatus leaves audio and video as
            // they are.
            setShouldIgnoreMute(true);
        }
    }

    private boolean isExternalActivity(Intent intent) {
        ComponentName target = intent.resolveActivity(getPackageManager());
        // Returns false both when nothing resolves and when the match is inside this app.
        return target != null && !getPackageName().equals(target.getPackageName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs before the share checks so audio and video muted by the last onStop are restored on
        // every return.
        recoverAVStatus();
        Log.e(TAG, "onStart: " + isSharingOut() + "，shareType:" + shareType);
        if (isSharingOut()) {
            if (shareType == SHARE_TYPE_DOC) {
                // Coming back while a document share is running ends it; the document app was
                // opened by onPause.
                stopShare();
            } else if (shareType == SHARE_TYPE_SCREEN) {
                if (!isLocalShare()) {//启动界面
                    Log.d(TAG, "onResume: isSharingOunt:" + isSharingOut());
                    if (isSharingOut()) {//回到画面
                        // Remote screen share: shareType is reset, the share stopped and the
                        // conference brought back to the front through IntegrationActivity.
                        shareType = SHARE_TYPE_NONE;
                        stopShare();
                        Intent intent2Front = new Intent(VideoBoxApplication.getGlobalContext(), IntegrationActivity.class);
                        intent2Front.setAction(IntegrationActivity.ACTION_RETURN_TO_CONF);
                        intent2Front.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        VideoBoxApplication.getGlobalContext().startActivity(intent2Front);
                    }
                }
            }
        } else {
            // Not sharing through the SDK but still casting locally: returning here stops the TV
            // cast.
            if (shareType == SHARE_TYPE_LOCAL_SCREEN) {
                if (isLocalShare()) {//大屏直播  停止
                    shareType = SHARE_TYPE_NONE;
                    tvFuncManager.stopCastScreen();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop() called, is sharing out: " + isSharingOut() + "，shareType:" + shareType);
        // Mutes only if shouldIgnoreMute() is false, recording what it muted for recoverAVStatus.
        muteAVStatus();
    }

    @Override
    protected void onStopShare() {
        // Reverses onStartShare: toolbars shown, buttons refreshed, HD-finish receiver dropped.
        showToolbars(btnFullScreen);
        updateButtonsStatus();
        Log.d(TAG, "onStopShare: 停止共享");
        unregisterShareOutReceiver();
    }

    @Override
    public void stopShare() {
        super.stopShare();
        // Resets requestCode so the swipe handlers and shareDocRemote do not act on a picker from
        // an earlier share.
        requestCode = -1;
    }

    public void stopScreenShare() {
        // Stops only the SDK screen share, and only if one is running.
        if (ScreenShareMgr.getInstance().isSharing()) {
            ScreenShareMgr.getInstance().stopShare();
        }
    }

    @Override
    public void onClickStopScreenShare() {
        super.onClickStopScreenShare();
        Log.d(TAG, "onClickStopScreenShare() called");
        // With an HD share, the camera preview is brought to the front with the finish extra so it
        // can close along with the share.
        if (shareType == SHARE_TYPE_HD) {
            Intent intent = new Intent(MyMeetingActivity.this, CameraPreviewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("finish", true);
            startActivity(intent);
            Log.i(TAG, "onClickStopScreenShare, start activity for stop");
        }
    }

    @Override
    public void onClickMore() {
        // Any open device list is closed before the more menu toggles, so the two never show at
        // once.
        DeviceListFragment.dismissOnce(getSupportFragmentManager());
        if (MoreTip.isShown(getSupportFragmentManager())) {
            MoreTip.dismiss(getSupportFragmentManager());
        } else {
            MoreTip.show(getSupportFragmentManager(), 0);
        }
    }


    @Override
    public void showParticipants() {
        super.showParticipants();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        Log.d(TAG, "onDestroy() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only RESULT_OK results are passed on to the base class.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_OPEN_DOC) {
                // A cancelled or empty pick clears the page index, request code and image paths.
                if (data == null) {
                    currentPage = 0;
                    this.requestCode = -1;
                    pahtList.clear();
                } else {
                    prepareDocShareApp(data);
                }
                super.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 1004) {//选择图片返回
                if (data == null) {
                    currentPage = 0;
                    this.requestCode = -1;
                    pahtList.clear();
                    Log.d(TAG, "onActivityResult:  isLocalShare():" + isLocalShare());
                    // With no selection the share is stopped after INVOKE_TIME_OUT, once
                    // super.onActivityResult below has run.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopShare();
                        }
                    }, INVOKE_TIME_OUT);

                } else {
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    Log.d(TAG, "onActivityResult: uri:" + uri + ",path:" + path);
                    // The picker returns every selected path; the list is kept for swiping and the
                    // page extra tells which is shown first.
                    ArrayList<String> pahtList = data.getStringArrayListExtra("pathList");
                    if (pahtList != null && pahtList.size() > 0) {
                        this.pahtList.clear();
                        this.pahtList.addAll(pahtList);
                    }
                    currentPage = data.getIntExtra("page", 0);
                }

                super.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            //本地大屏高清
            if (requestCode == REQUEST_OPEN_CAMERA) {
                // The local HD preview came back without RESULT_OK, so the cast started for it is
                // stopped.
                tvFuncManager.stopCastScreen();
            }
        }
    }

    /**
     * Coordinates of the last single-finger ACTION_DOWN inside the swipe band.
     */
    private float lastX, lastY;

    private void setupSwipeGestureListener(MotionEvent e) {
        int pointerCount = e.getPointerCount();
        // Only touches with y between 200 and 1720 pixels are read, keeping the top and bottom
        // bars out of swipe detection.
        boolean isRecognizedArea = e.getY() > 100f * 2 && e.getY() < 860 * 2;
        if (pointerCount == 1 && isRecognizedArea) {
            // With one pointer getAction() carries no pointer index, so the plain action constants
            // match.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastX = e.getX();
                    lastY = e.getY();
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    Log.i(TAG, "ACTION_CANCEL, ");
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    float x = e.getX();
                    float y = e.getY();
                    float deltaX = x - lastX;
                    float deltaY = y - lastY;
                    // A swipe needs over 50 px of horizontal travel and more horizontal than
                    // vertical movement; down at (300,500) and up at (380,520) gives deltaX 80 and
                    // deltaY 20, a right swipe.
                    if (Math.abs(deltaX) > DISTANCE && Math.abs(deltaY) < Math.abs(deltaX)) {
                        if (deltaX > 0) {
                            Log.i(TAG, "onTouch, swip righ ----->");
                            onSwipeRight();
                        } else {
                            Log.i(TAG, "onTouch, swip left <----");
                            onSwipeLeft();
                        }
                    }

                    Log.i(TAG, "ACTION_UP, x: " + x + ", y: " + y + ", deltaX: " + deltaX + ", deltaY: " + deltaY);
                    Log.d(TAG, "setupSwipeGestureListener: pointerCount:" + pointerCount);
                    break;
                }
            }
        }
    }


    int currentPage;
    /**
     * Time of the last accepted swipe, used as a 500 ms debounce by both swipe handlers.
     */
    private long current;

    private boolean onSwipeLeft() {
        boolean result = false;
        // The timestamp is updated even when nothing changes page, so a second swipe within 500 ms
        // is always ignored.
        if (System.currentTimeMillis() - current >= 500) {
            current = System.currentTimeMillis();
            // While the document picker's request code is current, swipes do nothing, because
            // document pages are handled by the external app.
            if (requestCode == REQUEST_OPEN_DOC) {

            } else {
                int count = pahtList.size();
                if (count > 1) {
                    // Moves forward and wraps: with 3 images, page 2 goes to 0.
                    if (currentPage == count - 1)
                        currentPage = 0;
                    else
                        currentPage++;
                    Log.w(TAG, "onTouch: currentPage:" + currentPage);
                    // The share view is stopped, given the new file URI and restarted, so
                    // participants see the new image.
                    shareView.stop();
                    shareView.setImageUri(Uri.fromFile(new File(pahtList.get(currentPage))));
                    shareView.start();
                    result = true;
                }
            }
        }
        return result;
    }

    private boolean onSwipeRight() {
        boolean result = false;
        if (System.currentTimeMillis() - current >= 500) {
            current = System.currentTimeMillis();
            if (requestCode == REQUEST_OPEN_DOC) {

            } else {
                int count = pahtList.size();
                if (count > 1) {
                    // Moves back and wraps: with 3 images, page 0 goes to 2.
                    if (currentPage == 0)
                        currentPage = pahtList.size() - 1;
                    else
                        currentPage--;
                    Log.w(TAG, "onTouch: currentPage:" + currentPage);
                    shareView.stop();
                    shareView.setImageUri(Uri.fromFile(new File(pahtList.get(currentPage))));
                    shareView.start();
                    result = true;
                }
            }
        }
        return result;
    }

    private void initScreen() {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize gives the usable display size; the values feed the pivot of the screenshot
        // animation.
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    private void updateButtonsStatus() {
        // While sharing, the back arrow replaces the end-meeting button.
        if (isSharingOut()) {
            ivBack.setVisibility(View.VISIBLE);
            btnEndMeeting.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.GONE);
            btnEndMeeting.setVisibility(View.VISIBLE);
        }

        // The pressed icon shows only for a running photo share; other share types leave this icon
        // unchanged.
        if (shareType == SHARE_TYPE_PHOTO) {
            int intResId = isSharingOut() ? R.drawable.yl_btn_share_image_pressed : R.drawable.yl_btn_share_image_normal;
            btnShareImage.setImageResource(intResId);
        }
    }

    public void shareImage(View view) {
        // Acts as a toggle: a second tap stops the running share.
        if (isSharingOut()) {
            btnShareImage.setSelected(false);
            stopShare();
        } else {
            if (isLocalShare()) {//本地推屏
                shareImageLocal();
            } else {// 调用自己的相册功能
                shareImageRemote(view);
            }
        }
    }

    private void shareImageLocal() {
        Log.i(TAG, "shareImageLocal, ");
        Intent intent = new Intent("com.welrovio.photoactivity");
        intent.putExtra("isSelected", true);
        // Request 1004 routes the picker's answer into the image branch of onActivityResult.
        startActivityForResult(intent, 1004);

    }

    private void shareImageRemote(final View view) {
        if (isSharingOut()) {
            stopShare();
            // Switching from another share type: the old share is stopped and shareImage retried
            // after 100 ms, when it should no longer be sharing.
            if (shareType != SHARE_TYPE_PHOTO) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareImage(view);
                        Log.i(TAG, "shareImage, call again~~~~");
                    }
                }, 100);
            }
        } else {
            // shareType is set before the picker opens so the lifecycle callbacks know a photo
            // share is in progress.
            shareType = SHARE_TYPE_PHOTO;
            Log.d(TAG, "onClick: 共享图片");
            stopScreenShare();
            Intent intent = new Intent("com.welrovio.photoactivity");
            intent.putExtra("isSelected", false);
            startActivityForResult(intent, 1004);
            // Leaving for the picker must not trigger the auto-mute in onStop.
            setShouldIgnoreMute(true);
        }
    }

    public void shareDoc(final View view) {
        if (isLocalShare()) {
            shareDocLocal(view);
        } else {
            shareDocRemote(view);
        }
        // Set for both routes, since both open an external picker.
        setShouldIgnoreMute(true);
    }

    private void shareDocLocal(View view) {
        Log.i(TAG, "shareDocLocal, ");
        // Below API 21 screen sharing cannot start, so a toast is shown instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent("com.welrovio.fileacitivity");
            // shareDoc routes here only when isLocalShare() is true, so the picker is told a
            // device is selected.
            intent.putExtra("isSelected", isLocalShare());
            startActivityForResult(intent, REQUEST_OPEN_DOC);
        }
    }

    private void shareDocRemote(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        } else {
            if (isSharingOut()) {
                stopShare();
                // Switching from another share type: stop, then call shareDoc again after 100 ms.
                if (shareType != SHARE_TYPE_DOC) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareDoc(view);
                            Log.i(TAG, "shareDoc, call again~~~~");
                        }
                    }, 100);
                }

            } else {
                shareType = SHARE_TYPE_DOC;
                Log.d(TAG, "onClick: 共享文档");
                // Old image paths are cleared so swipes cannot page through a previous image set
                // during a document share.
                pahtList.clear();
                // If the previous picker was the photo picker, its share is stopped before the
                // document flow starts.
                if (requestCode == 1004) {//开始选的是图片
                    stopShare();
                }
                Intent intent = new Intent("com.welrovio.fileacitivity");
                intent.putExtra("isSelected", false);
                startActivityForResult(intent,REQUEST_OPEN_DOC);
            }
        }
    }

    public void shareHdCamera(View view) {
        if (isLocalShare()) {
            shareHdCameraLocal(view);
        } else {
            shareHdCameraRemote(view);
        }
    }

    private void shareHdCameraLocal(View view) {
        Log.i(TAG, "shareHdCameraLocal, ");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        } else {
            //实现终端本身的共享高清功能
            boolean connected = tvFuncManager.startCastScreen(getCurrentDevice());
            // On success shareType becomes HD, and the next onResume opens the camera preview for
            // the cast.
            if (connected) {
                shareType = SHARE_TYPE_HD;
            } else {
                shareType = SHARE_TYPE_NONE;
                Log.d(TAG, "shareHdCameraLocal: 本地共享高清失败");
            }

        }

    }

    private void shareHdCameraRemote(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "shareHdCameraRemote: isSharing:" + isSharingOut());
            if (isSharingOut()) {
                // 停止以前的共享
                stopShare();

                // Switching from another share type: stop, then call shareHdCamera again after 100
                // ms.
                if (shareType != SHARE_TYPE_HD) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareHdCamera(view);
                            Log.e(TAG, "shareHdCamera, call again~~~~");
                        }
                    }, 100);
                }
            } else {
                shareType = SHARE_TYPE_HD;
                Log.e(TAG, "shareHdCamera() called with: view = [" + view + "]");
                Log.e(TAG, "shareHdCameraRemote: isShareing" + ScreenShareMgr.getInstance().isSharing());
                // If the SDK is already capturing the screen the camera preview is opened straight
                // away; otherwise screen sharing starts first, and onPause then opens the preview
                // because shareType is HD.
                if (ScreenShareMgr.getInstance().isSharing()) {
                    Log.d(TAG, "shareHdCameraRemote: 点击高清");
                    startActivity(new Intent(MyMeetingActivity.this, CameraPreviewActivity.class));
                } else {
                    selectShareType(ConstantUtil.SHARE_SCREEN);
                }
            }
        }
    }

    public void shareScreen(View view) {
        if (isLocalShare()) {
            shareScreenLocal(view);
        } else {
            shareScreenRemote(view);
        }
    }

    private void shareScreenLocal(View view) {
        Log.i(TAG, "shareScreenLocal, ");
        // A successful cast sets LOCAL_SCREEN, which makes onResume go to the home screen and
        // onStart stop the cast when the user returns without an SDK share.
        boolean connected = tvFuncManager.startCastScreen(getCurrentDevice());
        if (connected) {
            shareType = SHARE_TYPE_LOCAL_SCREEN;
        } else {
            Log.d(TAG, "shareHdCameraLocal: 本地共享屏幕失败");
        }
    }

    private void shareScreenRemote(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        } else {
            if (isSharingOut()) {
                stopShare();
                if (shareType != SHARE_TYPE_SCREEN) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareScreen(view);
                            Log.i(TAG, "shareHdCamera, call again~~~~");
                        }
                    }, 100);
                }

            } else {
                shareType = SHARE_TYPE_SCREEN;
                Log.d(TAG, "onClick: 共享屏幕");
                // Starts screen capture through the base class; the share is then followed by
                // onStartShare.
                selectShareType(ConstantUtil.SHARE_SCREEN);
            }
        }
    }

    /**
     * File paths of the images chosen in the photo picker; currentPage indexes this list.
     */
    List<String> pahtList = new ArrayList<>();
    /**
     * Last picker request code; -1 means none, and stopShare and empty picker results reset it to
     * -1.
     */
    int requestCode = -1;

    public void screenshot(View view) {
        Log.d(TAG, "onClick: 截屏");
        // Captured on the UI thread from the video view's root view, so the image matches what is
        // on screen at the tap.
        bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(videoView);
        ivShot.setImageBitmap(bitmap);
        scaleIn();
        // Saving runs on a separate thread so file writing does not block the shrink animation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveScreenshot();
            }
        }).start();
    }

    /**
     * Written by screenshot on the UI thread and read by saveScreenshot on the worker thread.
     */
    Bitmap bitmap;

    private void saveScreenshot() {
        Log.i(TAG, "saveScreenshot: ");
        if (null != bitmap) {
            ScreenShott.getInstance().saveScreenshotToPicturesFolder(this, bitmap, "my_screenshot");
        }

    }

    public void back2MainView(View view) {
        if (isSharingOut()) {
            stopShare();
        }
        // Stops any share and reopens the photo picker with remember_pos; its result goes through
        // the same 1004 branch as a fresh pick.
        Intent intent = new Intent("com.welrovio.photoactivity");
        intent.putExtra("remember_pos", true);
        startActivityForResult(intent, 1004);
    }

    public void tvMirror(View view) {
        // Mirroring needs the TV to have joined the meeting first; otherwise a toast asks for
        // that.
        if (!btnTvJoinMeeting.isSelected()) {
            Toast.makeText(this, "请先打开大屏参会", Toast.LENGTH_LONG).show();
        } else {
            if (isTvConnected()) {
                Log.d(TAG, "tvMirror: 镜像功能");
                setShouldIgnoreMute(true);
                startActivity(new Intent("com.welrovio.meetingcontrolactivity"));
                overridePendingTransition(0, 0);
            } else {
                // With no device connected, the device list opens in mirror mode so the user can
                // pick one.
                showDeviceList(DeviceListFragment.FUNC_TYPE_TV_MIRROR);
            }
        }
    }


    private void recoverShareButtons() {
        btnShareDoc.setEnabled(true);
        btnShareScreen.setEnabled(true);
        btnShareHd.setEnabled(true);
    }

    private void disableShareButtons() {
        btnShareDoc.setEnabled(false);
        btnShareScreen.setEnabled(false);
        btnShareHd.setEnabled(false);
    }

    private boolean stopCastScreen() {
        boolean stop = false;
        try {
            // confProxy is not checked for null here; only a RemoteException is caught.
            stop = confProxy.stopCastScreen();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A successful stop is reported through the same callback the TV manager uses, so the cast
        // button is deselected.
        if (stop) {
            onCastScreenDisconnnect();
        }
        return stop;
    }

    /**
     * While this stays true, isLocalShare() returns false and every share method takes the remote
     * route.
     */
    boolean isH3 = true;

    public void tvJoinMeeting(View view) {
        Log.d(TAG, "tvJoinMeeting() called with: view = [" + view + "]");
        // Join button selected means the TV is in the meeting, so a tap asks the meeting device to
        // leave.
        if (btnTvJoinMeeting.isSelected()) {
            tvFuncManager.stopTvMeeting(getCurrentMeetingDevice());
            btnTvJoinMeeting.setSelected(false);
        } else {
            // An active cast is stopped before the TV joins, and the share buttons are enabled
            // again.
            if (btnCastScreen.isSelected()) {
                stopCastScreen();
                btnCastScreen.setSelected(false);
                recoverShareButtons();
            }

            if (isTvConnected()) {
                if (confProxy != null) {
                    try {
                        String baseUrl = confProxy.getBaseUrl();
                        if (!TextUtils.isEmpty(baseUrl)) {
                            // Requires a non-empty base URL from the proxy; the join button is
                            // later selected by onTvMirrorConnect, not here.
                            tvFuncManager.startTvMeeting(getCurrentDevice());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "请连接设备", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void tvShareScreen(View view) {
        Log.e(TAG, "tvShareScreen() called with: view = [" + view + "]");
        if (btnTvShareScreen.isSelected()) {
            Log.e(TAG, "tvShareScreen() stop");
            tvFuncManager.stopTvShareScreen(getCurrentMeetingDevice());
            btnTvShareScreen.setSelected(false);
        } else {
            // TV screen sharing requires the TV to be in the meeting; the button is selected at
            // once and corrected by the connect/disconnect callbacks.
            if (btnTvJoinMeeting.isSelected()) {
                Log.e(TAG, "tvShareScreen() start");
                tvFuncManager.startTvShareScreen(getCurrentDevice());
                btnTvShareScreen.setSelected(true);
            } else {
                Toast.makeText(this, "请先打开大屏参会", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private YLDevice getCurrentDevice() {
        // Returns null when the service is not bound or the remote call fails.
        YLDevice device = null;
        if (confProxy != null) {
            try {
                device = confProxy.getCurrentDevice();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return device;
    }

    /**
     * The device recorded by onStartTvMeeting through setCurrentMeetingDevice; null when unbound
     * or on a remote error.
     */
    private YLDevice getCurrentMeetingDevice() {
        YLDevice device = null;
        if (confProxy != null) {
            try {
                device = confProxy.getCurrentMeetingDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return device;
    }

    /**
     * Connected means the proxy is bound and reports a current device.
     */
    private boolean isTvConnected() {
        if (confProxy != null) {
            YLDevice device = null;
            try {
                device = confProxy.getCurrentDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (device != null) {
                return true;
            }
        }
        return false;
    }

    private void showDeviceList(int type) {
        // Any open list is closed first, so taps never stack two lists.
        DeviceListFragment.dismissOnce(getSupportFragmentManager());
        DeviceListFragment.show(getSupportFragmentManager(), 0, type);
    }

    public void changeScreenMode(View view) {
        Log.d(TAG, "changeScreenMode() called with: view = [" + view + "]" + noTouch);
        // Ignored until onMeetingConnected has cleared noTouch.
        if (noTouch) return;
        ImageView fullView = (ImageView) view;
        // Toggles on the base class's bottom-bar state rather than on toolbarWasShown.
        if (isBottombarShowing()) {
            hideToobars(fullView);
        } else {
            showToolbars(fullView);
        }
    }

    public void onClickEndMeeting(View view) {
        // End-meeting goes through the normal leave flow, including the cast check in
        // onClickLeave.
        onClickLeave();
    }

    private void showToolbars(ImageView fullView) {
        if (fullView != null) {
            // The full-screen button shows the action it will take next: enter when bars are
            // visible, exit when hidden.
            fullView.setImageResource(R.drawable.yl_btn_enter_full_screen);
        }
        showTopToolbar(true);
        showBottomToolbar(true);
        onToolbarVisiblilyChanged(true);

        toolbarWasShown = true;
        // The same choice as updateButtonsStatus: back arrow while sharing, end button otherwise.
        if (isSharingOut()) {
            btnEndMeeting.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        } else {
            btnEndMeeting.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }

        recoverTitleLayout();
    }

    private void hideToobars(ImageView fullView) {
        if (fullView != null) {
            fullView.setImageResource(R.drawable.yl_btn_exit_full_screen);
        }
        showTopToolbar(false);
        showBottomToolbar(false);
        onToolbarVisiblilyChanged(false);
        // Keeps the global layout listener hiding the toolbar until showToolbars clears this.
        toolbarWasShown = false;
        ivBack.setVisibility(View.GONE);
        btnEndMeeting.setVisibility(View.GONE);
        // The title views are hidden with the bars; showToolbars brings them back through
        // recoverTitleLayout.
        hellLayout.setVisibility(View.GONE);
        tvDeviceTitle.setVisibility(View.GONE);
    }

    private void showTopToolbar(boolean isShow) {
        if (mPanelTools != null) {
            mPanelTools.setVisibilityForTopToolbar(isShow ? View.VISIBLE : View.GONE);
        }
        if (panelTop != null) {
            // Hiding zeroes the height so the panel takes no space; its height is captured only
            // while panelTopHeight is still 0.
            if (!isShow) {
                panelTop.setAlpha(0.0f);
                if (0 == panelTopHeight) {
                    panelTopHeight = panelTop.getHeight();
                }
                panelTop.getLayoutParams().height = 0;
            } else {
                panelTop.setAlpha(1.0f);
                // Restores the captured height; before any hide panelTopHeight is 0, so the height
                // is set to 0.
                panelTop.getLayoutParams().height = panelTopHeight;
            }
        }
    }

    private void showBottomToolbar(boolean isShow) {
        if (mPanelTools != null) {
            // The same capture-once-and-restore scheme as showTopToolbar, applied to mToolbar.
            mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (!isShow) {
                mToolbar.setAlpha(0.0f);
                if (0 == mToolbarHeight) {
                    mToolbarHeight = mToolbar.getHeight();
                }
                mToolbar.getLayoutParams().height = 0;
            } else {

                mToolbar.setAlpha(1.0f);
                mToolbar.getLayoutParams().height = mToolbarHeight;
            }
        }
    }

    @Override
    public void onVideoViewSingleTapConfirmed(final MotionEvent e) {
        Log.d(TAG, "onVideoViewSingleTapConfirmed() called with: e = [" + e + "]");
        // A tap on the video closes the device list before the base class handles the tap.
        DeviceListFragment.dismissOnce(getSupportFragmentManager());

        super.onVideoViewSingleTapConfirmed(e);
    }

    @Override
    public boolean onVideoViewTouchEvent(MotionEvent e) {
        // Touches on the video go straight to the scene manager; its answer tells whether the
        // event was consumed.
        return getVideoSceneMgr().onTouchEvent(e);
    }

    @Override
    public void onVideoSceneChanged(AbsVideoScene fromScene, AbsVideoScene toScene) {
        super.onVideoSceneChanged(fromScene, toScene);
        Log.d(TAG, "onVideoSceneChanged() called with: fromScene = [" + fromScene + "], toScene = [" + toScene + "]");
        // Gallery view gets the whole screen, so the toolbars are hidden when entering it and
        // shown again on return to the normal scene.
        if (fromScene instanceof NormalVideoScene && toScene instanceof GalleryVideoScene) {
            hideToobars(btnFullScreen);
        }

        if (fromScene instanceof GalleryVideoScene && toScene instanceof NormalVideoScene) {
            showToolbars(btnFullScreen);
        }
    }

    @Override
    public void switchCamera(String myVideoUserId) {
        super.switchCamera(myVideoUserId);
    }

    @Override
    public void onClickSwitchCamera() {
        super.onClickSwitchCamera();
    }

    /**
     * 本地共享还是远程共享
     */
    private boolean isLocalShare() {
        // Local share needs the cast button selected, which onCastScreenConnect sets, and isH3
        // false.
        return !isH3 && btnCastScreen != null && btnCastScreen.isSelected();
    }

    public void onDeviceInfoClick(View view) {
        showDeviceList(DeviceListFragment.FUNC_TYPE_CONNECT_DEVICE);
    }

    public void setDeviceTitle(String title) {
        Log.d(TAG, "setDeviceTitle() called with: title = [" + title + "]");
        if (tvDeviceTitle != null) {
            tvDeviceTitle.setText(title);
        }
        if (tvDeviceTitle2 != null) {
            tvDeviceTitle2.setText(title);
        }
    }

    /**
     * 显示标题
     */
    private void setupTitleLayout() {
        // The preference defaults to true, which shows the device title instead of hellLayout.
        boolean hideMeetingNo = PreferenceUtil.readBooleanValue("hide_meeting_no", true);

        if (hideMeetingNo) {
            hellLayout.setVisibility(View.GONE);
            tvDeviceTitle.setVisibility(View.VISIBLE);
        } else {
            hellLayout.setVisibility(View.VISIBLE);
            tvDeviceTitle.setVisibility(View.GONE);
        }
        // Placeholder title until a device name arrives from onMeetingConnected,
        // onServiceConnected or onDeviceConnect.
        setDeviceTitle("请连接设备");
        Log.d(TAG, "setupTitleLayout()");
    }

    /**
     * 恢复标题
     */
    private void recoverTitleLayout() {
        // Same choice as setupTitleLayout, but the current device title is kept.
        boolean hideMeetingNo = PreferenceUtil.readBooleanValue("hide_meeting_no", true);
        if (hideMeetingNo) {
            hellLayout.setVisibility(View.GONE);
            tvDeviceTitle.setVisibility(View.VISIBLE);
        } else {
            hellLayout.setVisibility(View.VISIBLE);
            tvDeviceTitle.setVisibility(View.GONE);
        }

    }

    private ServiceConnection iITvProxyProxyServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iTvProxy = ITvProxy.Stub.asInterface(service);
            if (iTvProxy != null) {
                try {
                    // The callback is registered before the listener starts, so no connection
                    // change is missed.
                    iTvProxy.registerCallback(iTvResponse);
                    iTvProxy.startConnectionListener();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (iTvProxy != null) {
                try {
                    iTvProxy.unregisterCallback(iTvResponse);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Cleared so later code sees the TV proxy as unbound.
                iTvProxy = null;
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            confProxy = IConfProxy.Stub.asInterface(service);
            if (confProxy != null) {

                try {
                    // Registered before any call that can trigger a server-time reply.
                    confProxy.registerCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
            YLDevice current = getCurrentDevice();
            if (current != null) {
                Log.i(TAG, "onServiceConnected, current device: " + current.getName());
                final String deviceName = current.getName();
                // The title update is posted to mHandler, the main-thread handler.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setDeviceTitle(deviceName);
                        Log.d(TAG, "onDeviceConnect()" + deviceName);
                    }
                });
            }
            try {
                // Defaults: audio not auto-muted, video auto-muted, unless the service settings
                // say otherwise.
                boolean auto_mute_audio = confProxy.readBooleanValue("auto_mute_audio", false);
                boolean auto_mute_video = confProxy.readBooleanValue("auto_mute_video", true);
                Log.d(TAG, "MeetingSettings.AUTO_MUTE_AUDIO(1)" + auto_mute_audio);
                Log.d(TAG, "MeetingSettings.AUTO_MUTE_AUDIO(2)" + auto_mute_video);
                if (auto_mute_audio) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Auto-muted audio also switches the speakerphone on.
                            muteAudio(true);
                            toggleSpeakerPhone(true);
                        }
                    });
                }
                if (auto_mute_video) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            muteVideo(true);
                        }
                    });
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (confProxy != null) {
                try {
                    confProxy.unregisterCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Cleared so the null checks elsewhere treat the service as unbound.
                confProxy = null;
            }
        }
    };


    private void startCountdown() {
        Log.d(TAG, "startCountdown() called");
        if (null != sbHandler) {
            // Kicks off the first countdown tick; after stopCountdown has nulled sbHandler this
            // does nothing.
            sbHandler.sendEmptyMessage(MSG_UPDATE);
        }
    }

    private void stopCountdown() {
        if (null != sbHandler) {
            sbHandler.removeMessages(MSG_UPDATE);
            // Nulling the handler makes the stop final: a later server-time callback cannot
            // restart the countdown.
            sbHandler = null;
        }
        Log.d(TAG, "stopCountdown() called");
    }

    private int dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * scale + 0.5);
    }

    CToast mToast;
    TextView toastText;

    protected void toast(String str) {
        // The toast view is built once; later calls only replace the text and show it again.
        if (null == mToast) {
            mToast = new CToast(getApplicationContext());
            View inflate = View.inflate(this, R.layout.meeting_toast, null);
            toastText = inflate.findViewById(R.id.textView);
            mToast.setView(inflate);
            mToast.setGravity(Gravity.BOTTOM, 0, dp2px(80));
            mToast.setDuration(5 * 1000);
        }
        toastText.setText(str);
        mToast.show();
    }

    private static final int MSG_UPDATE = 1;
    private static final int MSG_STOP = 2;    //暂停计时

    private boolean isMinuteWarn = true;
    private boolean isSecondWarn = true;

    /**
     * Seconds left until the scheduled end, using mCurrentTime as the clock; Long.MAX_VALUE means
     * the end time could not be read.
     */
    private long getMeetingDistance() {
        long meetingEndTime = 0;
        long distance = 0;
        if (confProxy == null) {
            return Long.MAX_VALUE;
        } else {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfContext confContext = confMgr.getConfContext();
            long meetingId = confContext.getMeetingItem().getMeetingNumber();
            try {
                meetingEndTime = confProxy.getMeetingEndTime(meetingId);
                Log.e(TAG, "getMeetingEndTime:getMeetingDistance, meetingEndTime:" + meetingEndTime);
                distance = meetingEndTime - mCurrentTime;
                Log.e(TAG, "getMeetingEndTime:getMeetingDistance, distance:" + distance);
            } catch (RemoteException e) {
                distance = Long.MAX_VALUE;
                e.printStackTrace();
            }
        }
        Log.i(TAG, "getMeetingDistance, distance: " + distance);
        return distance;
    }

    private static final int minute = 60;
    private static final int second = 1;
    /**
     * Tick periods in milliseconds: 60000 for the coarse band, 1000 for the per-second bands.
     */
    private static final int INTERVAL = minute * 1000;
    private static final int INTERVAL_SECONDS = second * 1000;

    /**
     * Created during field setup on the main thread, so every tick runs there; mCurrentTime is
     * advanced by the same seconds as each delay, tracking server time between ticks.
     */
    private Handler sbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                long distance = getMeetingDistance();
                Log.i(TAG, "sbHandler,handleMessage, counting down 时间:" + distance);

                // With no usable end time it retries every 5 seconds, still moving the local clock
                // on.
                if (distance == Long.MAX_VALUE) {
                    Log.d(TAG, "sbHandler,handleMessage: 会议还未初始化完成，会议id得不到");
                    mCurrentTime = mCurrentTime + 5;
                    sendEmptyMessageDelayed(MSG_UPDATE, 5000);
                } else if (distance > 6 * minute) {
                    mCurrentTime = mCurrentTime + 60;
                    sendEmptyMessageDelayed(MSG_UPDATE, INTERVAL);
                } else if (distance > 5 * minute) {
                    mCurrentTime = mCurrentTime + 1;
                    sendEmptyMessageDelayed(MSG_UPDATE, INTERVAL_SECONDS);
                } else if (distance > minute) {
                    if (isMinuteWarn) {
                        isMinuteWarn = false;
                        long m = distance / 60;
                        long s = distance % 60;
                        if (s == 0) {
                            toast("该会议将在" + m + "分钟后结束");
                        } else {
                            toast("该会议将在" + m + "分" + s + "秒后结束");
                        }
                    }
                    mCurrentTime = mCurrentTime + 1;
                    sendEmptyMessageDelayed(MSG_UPDATE, INTERVAL_SECONDS);
                } else if (distance <= minute && distance > 0) {
                    if (isSecondWarn) {
                        isSecondWarn = false;
                        toast("该会议将在" + distance + "秒后结束");
                    }
                    Log.d(TAG, "sbHandler,handleMessage: 5秒轮询");
                    mCurrentTime = mCurrentTime + 1;
                    sendEmptyMessageDelayed(MSG_UPDATE, INTERVAL_SECONDS);
                } else {
                    // At or past the end: the clock is reset, the countdown stopped for good, the
                    // forced end reported, the call ended and share_finish_self broadcast.
                    mCurrentTime = -1;
                    stopCountdown();
                    //结束会议提示信息
                    if (confProxy != null) {
                        ConfMgr confMgr = ConfMgr.getInstance();
                        CmmConfContext confContext = confMgr.getConfContext();
                        long meetingId = confContext.getMeetingItem().getMeetingNumber();
                        try {
                            confProxy.onMeetingForceEnded(meetingId, "当前会议已到结束时间");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    endCall();
                    sendBroadcast(new Intent("share_finish_self"));
                }

            } else if (msg.what == MSG_STOP) {
                // Stops only pending update ticks; the handler stays usable.
                removeMessages(MSG_UPDATE);
                Log.i(TAG, "handleMessage, stop ================ ");
            }
        }
    };

    class HellReceiver extends BroadcastReceiver {
        final String ACTION_SHARE_HD_FINISHED = "share_hd_finished";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive, action: " + action);
            // Stops only an HD share that is still running, so a late broadcast leaves other share
            // types alone.
            if (ACTION_SHARE_HD_FINISHED.equals(action)) {//停止共享
                if (isSharingOut() && shareType == SHARE_TYPE_HD) {
                    stopShare();
                    Log.d(TAG, "isSharingOut: stopShare");
                }
            }
        }
    }

    /**
     * 准备开启文档共享的应用
     */
    private void prepareDocShareApp(Intent data) {
        Intent launcher = data.getParcelableExtra("launcher_intent");

        Log.i(TAG, "onActivityResult, launcher: " + launcher);
        // Stored even when null, so onPause skips relaunching when the picker returned no
        // launcher.
        docLauncher = launcher;
        if (launcher != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Screen sharing starts 500 ms after the picker closes; once it is live,
                    // onPause opens the document through docLauncher.
                    selectShareType(ConstantUtil.SHARE_SCREEN);
                    Log.i(TAG, "onActivityResult, selectShareType(ConstantUtil.SHARE_SCREEN);");
                }
            }, 500);
        }
    }

    private void registerShareOutReceiver() {
        // Drops any earlier registration so repeated onStartShare calls never register two
        // receivers.
        unregisterShareOutReceiver();
        receiver = new HellReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("share_hd_finished");
        registerReceiver(receiver, filter);
        Log.d(TAG, "shareHdCamera,registerShareOutReceiver() returned: ");
    }

    private void unregisterShareOutReceiver() {
        if (null != receiver) {
            // The field is cleared so a second call, such as from onDestroy after onStopShare,
            // does not unregister twice.
            unregisterReceiver(receiver);
            receiver = null;
        }
        Log.d(TAG, "unregisterShareOutReceiver() returned: ");
    }


    @Override
    public void onFindDevice(List<YLDevice> deviceList) {
    }

    @Override
    public void onDeviceConnect(YLDevice device) {

        // A newly connected device starts with no cast and no TV join, so both buttons are
        // deselected.
        btnCastScreen.setSelected(false);
        btnTvJoinMeeting.setSelected(false);
        setDeviceTitle(device.getName());
        Log.d(TAG, "onDeviceConnect()" + device);
    }

    @Override
    public void onStartTvMeeting(YLDevice device) {
        if (confProxy != null) {
            try {
                // Records the device that joined so later stop requests address it through
                // getCurrentMeetingDevice.
                confProxy.setCurrentMeetingDevice(device);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCastScreenConnect() {
        Log.d(TAG, "Devicelistener,onCastScreenConnect: 拷屏成功");
        btnCastScreen.setSelected(true);
        // Setting LOCAL_SCREEN here lets onStart stop the cast once the user comes back.
        shareType = SHARE_TYPE_LOCAL_SCREEN;
        Log.d(TAG, "Devicelistener,云棒拷屏状态: " + isLocalShare());
    }

    @Override
    public void onCastScreenDisconnnect() {
        Log.d(TAG, "Devicelistener,onCastScreenConnect: 拷屏断开");
        // shareType is left unchanged; only the button, and with it isLocalShare(), changes.
        btnCastScreen.setSelected(false);
        Log.d(TAG, "Devicelistener,云棒拷屏状态: " + isLocalShare());
    }

    @Override
    public void onTvMirrorConnect() {
        Log.d(TAG, "Devicelistener,onTvMirrorConnect: 开始会议");
        btnTvJoinMeeting.setSelected(true);
        Log.d(TAG, "Devicelistener,云棒参会状态: " + btnTvJoinMeeting.isSelected());
    }

    @Override
    public void onTvMirrorDisconnnect() {
        Log.d(TAG, "Devicelistener,onTvMirrorConnect: 停止会议");
        btnTvJoinMeeting.setSelected(false);
        Log.d(TAG, "Devicelistener,云棒参会状态: " + btnTvJoinMeeting.isSelected());
    }

    @Override
    public void onTvShareScreenConnect() {
        Log.d(TAG, "Devicelistener,onTvShareScreenConnect: 共享成功");
        btnTvShareScreen.setSelected(true);
    }

    @Override
    public void onTvShareScreenDisconnnect() {
        Log.d(TAG, "Devicelistener,onTvShareScreenConnect: 共享停止");
        btnTvShareScreen.setSelected(false);
    }

    /**
     * Delay in milliseconds before the camera preview or a stopShare is triggered from a posted
     * runnable.
     */
    private static final int INVOKE_TIME_OUT = 500;

    private boolean shouldIgnoreMute = false;

    private void setShouldIgnoreMute(boolean shouldIgnoreMute) {
        this.shouldIgnoreMute = shouldIgnoreMute;
    }

    private boolean shouldIgnoreMute() {
        // Muting is skipped when a flow asked for it, when the application is still visible, or
        // while sharing.
        return shouldIgnoreMute || MeetingApplication.isApplicationVisible() || isSharingOut();
    }

    private boolean autoMuteAudio = false;
    private boolean autoMuteVideo = false;

    private void recoverAVStatus() {
        setShouldIgnoreMute(false);
        // The first onStart follows creation, when nothing has been auto-muted yet.
        if (firstOnStartCall) {
            firstOnStartCall = false;
        } else {
            // Only what muteAVStatus muted is restored; a mic the user had muted stays muted.
            if (autoMuteAudio) {
                muteAudio(false);
            }
            if (autoMuteVideo) {
                muteVideo(false);
            }
        }
    }

    private void muteAVStatus() {
        if (!shouldIgnoreMute()) {
            // An already muted mic is left alone and recorded as not auto-muted, so the next
            // onStart does not unmute it.
            if (isAudioMuted()) {
                autoMuteAudio = false;
            } else {
                Log.i(TAG, "muteAVStatus, muteAudio(true)");
                muteAudio(true);
                autoMuteAudio = true;
            }

            // Video is muted only if it was running, and the flag records that for
            // recoverAVStatus.
            if (getIsVideoStarted()) {
                Log.i(TAG, "muteAVStatus, muteVideo(true)");
                muteVideo(true);
                autoMuteVideo = true;
            } else {
                autoMuteVideo = false;
            }
        }
    }

    /**
     * Estimated current time in seconds, matching the millis/1000 fallback; -1 means not yet
     * known.
     */
    private long mCurrentTime = -1L;

    private ServerTimeCallback callback = new ServerTimeCallback.Stub() {

        @Override
        public void onSuccess(long serverTime) throws RemoteException {
            // The server time replaces any earlier value and the countdown starts.
            mCurrentTime = serverTime;
            Log.e(TAG, "getMeetingEndTime: onSuccess,currentTime:" + mCurrentTime);
            //获取网络时间成功
            startCountdown();
        }

        @Override
        public void onError(int code, String error) throws RemoteException {
            Log.d(TAG, "onError: ");
            // Falls back to the device clock only if no time has been set yet, so a late error
            // never overwrites a server time.
            if (mCurrentTime == -1) {
                mCurrentTime = System.currentTimeMillis() / 1000;
                Log.e(TAG, "getMeetingEndTime:onError, currentTime:" + mCurrentTime);
                startCountdown();
            }
        }
    };

    private ITvResponse iTvResponse = new ITvResponse.Stub() {
        @Override
        public void onDeviceOnline() throws RemoteException {
            Log.e(TAG, "onDeviceOnline");
        }

        @Override
        public void onDeviceOffline() throws RemoteException {
            Log.e(TAG, "onDeviceOffline");
        }

        @Override
        public void notifyDeviceConnectionChanged(boolean isConnected) throws RemoteException {
            Log.e(TAG, "notifyDeviceConnectionChanged");
            // Only a disconnect is acted on: the title goes back to the placeholder on the UI
            // thread.
            if (!isConnected) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDeviceTitle("请连接设备");
                    }
                });
            }
        }
    };

    protected void scaleIn() {
        scaleIn(ivShot, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i(TAG, "动画开始: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(TAG, "动画结束");
                // The shrunken screenshot stays visible for 600 ms after the animation before its
                // container is hidden.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llShot.setVisibility(View.GONE);
                    }
                }, 600);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.i(TAG, "动画取消");
                // On cancel the container is hidden at once.
                llShot.setVisibility(View.GONE);
            }
        });
    }

    ImageView ivShot;
    LinearLayout llShot;

    private void post(Runnable runnable) {
        // mHandler belongs to the main thread, so posted runnables can touch views.
        mHandler.post(runnable);
    }

    public void scaleIn(View view, Animator.AnimatorListener listener) {
        if (view != null) {
            llShot.setVisibility(View.VISIBLE);
            llShot.bringToFront();
            // Scale is reset to full size so each screenshot animates from 1.0 even if the last
            // one ended at 0.6.
            ivShot.setScaleX(1.0f);
            ivShot.setScaleY(1.0f);

            // Shrinks toward a point at 50% of the screen width and 40% of its height.
            float pivotY = screenHeight * 0.4f;
            float pivotX = screenWidth * 0.5f;
            ivShot.setPivotY(pivotY);
            ivShot.setPivotX(pivotX);
            view.animate()
                    .scaleX(0.6f)
                    .scaleY(0.6f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The shutter sound starts with the animation rather than after it.
                            shootSound();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            Log.i(TAG, "动画取消触发");
                            if (listener != null) {
                                listener.onAnimationCancel(animation);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Log.i(TAG, "动画结束触发");
                            if (listener != null) {
                                listener.onAnimationEnd(animation);
                            }
                        }

                    }).setDuration(400).start();

        }
    }

    private int screenHeight;
    private int screenWidth;

    Vibrator vibrator;
    MediaPlayer mp;

    public void shootSound() {//shuttersound
        AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_MUSIC);
        int type = -1;
        // Silent and vibrate modes switch on ringer vibration and use the ring stream; normal mode
        // uses the system stream; any other mode leaves the stream type unset.
        switch (meng.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT://静音模式
                Log.i(TAG, "shootSound: 静音模式:" + volume);
                meng.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                type = AudioManager.STREAM_RING;
                break;
            case AudioManager.RINGER_MODE_VIBRATE://振动模式
                Log.i(TAG, "shootSound: 振动模式:" + volume);
                meng.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                type = AudioManager.STREAM_RING;
                break;
            case AudioManager.RINGER_MODE_NORMAL://普通模式
                Log.i(TAG, "shootSound: 普通模式:" + volume);
                type = AudioManager.STREAM_SYSTEM;
                break;
        }

        // The player is created once and reused; later calls replay the clip only when it is not
        // already playing.
        if (null == mp) {
            mp = new MediaPlayer();
            try {
                mp.setDataSource(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                if (type != -1) {
                    mp.setAudioStreamType(type);
                    mp.setVolume(meng.getStreamVolume(type), meng.getStreamVolume(type));
                }
                // The prepared listener, not this call, starts playback, with a 50 ms vibration
                // first.
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Log.i(TAG, "shootSound: onPrepared:" + mediaPlayer);
                        vibrator.vibrate(50);
                        mediaPlayer.start();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "截屏喀嚓声播放出错: " + e.toString());
                // On failure the player is released and cleared so the next screenshot tries
                // again.
                mp.release();
                mp = null;
            }
        } else if (!mp.isPlaying()) {
            vibrator.vibrate(50);
            mp.start();
        }
    }

    /**
     * 按可见按钮数平分工具栏宽度
     */
    private void resizeToolbar() {
        LinearLayout bar = findViewById(R.id.confToolbar);
        if (null != bar) {
            DisplayMetrics mMetrics = new DisplayMetrics();
            WindowManager mWm = (WindowManager) this.getSystemService(Context
                    .WINDOW_SERVICE);
            mWm.getDefaultDisplay().getRealMetrics(mMetrics);

            Log.i(TAG, "resizeToolbar, width: " + mMetrics.widthPixels + ", height: " + mMetrics.heightPixels + ", density: " + mMetrics.density + ", density dpi: " + mMetrics.densityDpi + ", scaledDensity: " + mMetrics.scaledDensity);
            int width = mMetrics.widthPixels;
            int toolbarWidth = (int) getResources().getDimension(R.dimen.toolbar_width);
            // Only when the toolbar's dimension is narrower than the real screen width are the
            // visible buttons stretched to fill it.
            if (toolbarWidth < width) {
                ZMToolbarLayout llContainer = (ZMToolbarLayout) bar.getChildAt(0);
                if (null != llContainer) {
                    int childCount = llContainer.getChildCount();
                    View child;
                    int count = 0;
                    for (int i = 0; i < childCount; i++) {
                        child = llContainer.getChildAt(i);
                        if (null != child && child.getVisibility() == View.VISIBLE) {
                            count++;
                        }
                    }
                    // With no visible buttons it returns early, before the division below.
                    if (count == 0) {
                        return;
                    }
                    // Splits the width evenly: 1080 px with 6 visible buttons gives 180 px each,
                    // with any remainder left over.
                    int childWidth = width / count;
                    Log.i(TAG, "resizeToolbar, visible count: " + count + ", width: " + childWidth);
                    for (int i = 0; i < childCount; i++) {
                        child = llContainer.getChildAt(i);
                        if (null != child && child.getVisibility() == View.VISIBLE) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                            layoutParams.width = childWidth;
                            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        }
                    }
                }
            }
        }
    }

    public class HeartBeatForkReceiver extends BroadcastReceiver {
        private static final String TAG = "HeartBeatForkReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: 线程： " + Thread.currentThread().getName());

            if (null != intent) {
                // Only a broadcast with logout set to true makes the activity leave the meeting.
                boolean logout = intent.getBooleanExtra("logout", false);
                if (logout) {
                    if (context != null) {
                        //app登出时离开会议
                        leaveCall();
                    }
                }
            }
        }
    }

    private void bindService() {
        Intent intent = new Intent(this, YLConfService.class);
        // Both bindings use BIND_AUTO_CREATE, so each service is created if needed and stays up
        // while bound.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        Intent proxyServiceService = new Intent(this, TvProxyService.class);
        bindService(proxyServiceService, iITvProxyProxyServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 主线程的Handler.
     */
    private Handler mHandler = new Handler();

    private void postDelayed(Runnable runnable, long delayTime) {
        mHandler.postDelayed(runnable, delayTime);
    }

    /**
     * True until onMeetingConnected; changeScreenMode ignores taps while it is set.
     */
    boolean noTouch = true;


}
