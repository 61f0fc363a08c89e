/*
 * Hosts the conference screen on top of the meeting SDK activity. It adds content sharing (photos,
 * documents, HD camera, screen), control of a paired big-screen device, billing-driven exit
 * prompts and a screenshot effect. On creation it binds three services: the conference proxy
 * supplies the current device, mute settings and a server-time callback; the TV proxy reports
 * device connection changes; the joined-count service supplies session and billing fields that
 * start the heartbeat service. Broadcasts from that heartbeat path reach HeartBeatForkReceiver,
 * which shows warning dialogs and schedules leaveCall or endCall. The field shareType records the
 * share in progress and is read by the lifecycle callbacks, which reopen or stop the sharing
 * screens as the activity pauses and returns.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.IConfProxy;
import com.welrovio.deeptalk.IJoindedCount;
import com.welrovio.deeptalk.ITvProxy;
import com.welrovio.deeptalk.ITvResponse;
import com.welrovio.deeptalk.JoindedCountService;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.ServerTimeCallback;
import com.welrovio.deeptalk.TvFuncManager;
import com.welrovio.deeptalk.YLConfService;
import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.videoconf.custom.model.ConstantUtil;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.service.HeartBeatForkService;
import com.welrovio.deeptalk.setting.service.TvProxyService;
import com.welrovio.deeptalk.talk.meeting.share.FileShareFragment;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.tools.ScreenShott;
import com.welrovio.deeptalk.view.CToast;
import com.welrovio.deeptalk.view.Go_to_payDialog;
import com.welrovio.deeptalk.view.InfoDialog;
import com.zipow.videobox.ConfActivityNormal;
import com.zipow.videobox.IntegrationActivity;
import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfAppProtos;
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

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMToolbarLayout;
import us.zoom.sdk.MeetingActivity;

/**
 * Implements the device-function callbacks (device connect, cast, TV meeting and TV share events)
 * so device state is mirrored into button selection. It also implements the sensor listener for
 * proximity events, registered in onResume and removed in onPause.
 */
public class MyMeetingActivity extends MeetingActivity implements ITvFunc.TvFuncCallback, SensorEventListener {
    private static final String TAG = "MyMeetingActivity";
    /**
     * Minimum horizontal travel in pixels for a touch release to count as a page swipe; a 40-pixel
     * drag is ignored while a 60-pixel drag turns the page.
     */
    private static final int DISTANCE = 50;
    private static final int INTERVAL_SECONDS = 1000;
    private static final int INTERVAL = 60 * 1000;
    /**
     * Delay in milliseconds before onPause reopens the camera preview and before an empty photo
     * result stops the share.
     */
    private static final int INVOKE_TIME_OUT = 500;

    /**
     * Values for shareType. The field keeps its last value after a share stops, so the remote
     * share methods compare against it to decide whether a tap turns the same share off or
     * switches to another type.
     */
    private static final int SHARE_TYPE_NONE = -1;
    private static final int SHARE_TYPE_SCREEN = 0;
    private static final int SHARE_TYPE_PHOTO = 1;
    private static final int SHARE_TYPE_DOC = 2;
    private static final int SHARE_TYPE_HD = 3;
    private static final int SHARE_TYPE_LOCAL_SCREEN = 4;
    private static final int SHARE_TYPE_LOCAL_HD = 5;
    private ConfToolsPanel mPanelTools;
    private ConfToolbar mToolbar;
    private View panelTop;
    private int mToolbarHeight;
    private ToolbarButton btnShareImage;
    private ToolbarButton btnShareDoc;
    private ToolbarButton btnShareScreen;
    private ToolbarButton btnTvShareScreen;
    private ToolbarButton btnCastScreen;
    private ToolbarButton btnTvJoinMeeting;
    private ToolbarButton btnScreenshot;
    private ToolbarButton btnShareHd;
    private ImageView btnFullScreen;
    private Button btnEndMeeting;
    private LinearLayout hellLayout;
    private TextView tvMeetingId;
    private TextView tvDeviceTitle;
    private TextView tvDeviceTitle2;
    private ImageView ivBack;
    /**
     * Set before a share starts and read by onPause, onStart, onResume and the HD-finished
     * receiver; SHARE_TYPE_NONE means no share flow is pending.
     */
    private int shareType = SHARE_TYPE_NONE;
    private ITvFunc tvFuncManager;
    private IConfProxy confProxy;

    /**
     * False while the toolbars are hidden in full-screen mode; the global layout listener reads it
     * to hide the toolbar again if a layout pass makes it visible.
     */
    private boolean toolbarWasShown = true;
    /**
     * Lets recoverAVStatus skip the first onStart, so the initial mute settings applied from the
     * conference service are not undone right away.
     */
    private boolean firstOnStartCall = true;

    /**
     * Maps meeting user ids to the connected device once a participant whose screen name equals
     * the device name joins; a later leave event for a mapped id clears the TV join button.
     */
    private Map<Long, YLDevice> currentTvMap = new HashMap<>();
    private boolean isResumed = false;
    private int screenWidth;
    private int screenHeight;

    public String account;

    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;

    private boolean autoMuteAudio = false;
    private boolean autoMuteVideo = false;

    private SensorManager sensorManager;
    private Intent iHeartBeatForkService;
    private IJoindedCount iJoindedCount;
    private ShareView shareView;
    private Intent docLauncher;
    private float lastY;
    private float lastX;
    /**
     * Stays true until onMeetingConnected, which keeps changeScreenMode from toggling the toolbars
     * before the meeting is live.
     */
    boolean noTouch = true;
    /**
     * Measured top panel height, cached on the first hide so that showing the panel again can
     * restore the height after it was collapsed to 0.
     */
    private int panelTopHeight;

    /**
     * File paths of the pages shared as images, filled from the photo picker result; the swipe
     * handlers step through it with currentPage as the index.
     */
    List<String> pahtList = new ArrayList<>();
    int currentPage;
    /**
     * Cleared to -1 by stopShare and by empty picker results; the swipe handlers turn pages only
     * while it differs from REQUEST_OPEN_DOC.
     */
    int requestCode = -1;
    private static final int REQUEST_OPEN_DOC = 9999;
    private static final int REQUEST_OPEN_CAMERA = 9998;
    /**
     * Time of the last accepted swipe in milliseconds; swipes within 500 ms of it are dropped.
     */
    private long current;
    private final String ACTION_PHOTO_ACTIVITY = "com.welrovio.deeptalk.meeting.photoactivity";
    private final String ACTION_FILEACTIVITY = "com.welrovio.deeptalk.meeting.fileacitivity";

    Bitmap bitmap;
    TextView toastText;
    CToast mToast;
    VideoView videoView;
    ImageView ivShot;
    LinearLayout llShot;

    /**
     * While this stays true, as initialized, isLocalShare returns false and every share entry
     * point takes its remote branch.
     */
    boolean isH3 = true;
    private ITvProxy iTvProxy;
    private boolean isMinuteWarn = true;
    private boolean isSecondWarn = true;
    /**
     * Decides the close flag that endCall sends. The countdown message clears it before ending, so
     * that call reports 0, and endCall sets it back to true afterwards.
     */
    private boolean isCloseRoom = true;

    private static final int MSG_UPDATE = 1;
    private static final int MSG_STOP = 2;
    /**
     * Built on the thread that constructs the activity, so its messages run there. MSG_UPDATE ends
     * the call with the room-close flag cleared, and MSG_STOP drops any queued MSG_UPDATE.
     * stopCountdown nulls this field, after which startCountdown has no effect.
     */
    private Handler sbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE) {
                Logger.t("handleMessage---->").i("close_1");
                isCloseRoom = false;
                endCall();
            } else if (msg.what == MSG_STOP) {
                // 批量移除剩余记录；
                removeMessages(MSG_UPDATE);
                Log.i(TAG, "handleMessage, stop ================ ");
            }

        }
    };
    private boolean canclose = true;
    public String meeting_id;
    public String role;
    public String payType;
    public String price_platform;
    public String time_span;
    public String price;
    /**
     * Callback handed to the TV proxy. Its methods are invoked through the binder rather than on
     * the main thread, so the title change on disconnect is moved to the UI thread with
     * runOnUiThread.
     */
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
        public void notifyDeviceConnectionChanged(boolean online) throws RemoteException {
            Log.e(TAG, "notifyDeviceConnectionChanged");
            // Only a loss of connection touches the title, resetting it to the connect-a-device
            // prompt; an online report changes nothing here.
            if (!online) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDeviceTitle("请连接设备");
                    }
                });
            }
        }
    };
    public String chatroom_joined_count;
    public String chatroomid;
    private boolean shouldIgnoreMute = false;
    /**
     * Connection to the joined-count service, which carries the session and billing fields for
     * this meeting.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // All fields are read in one try block. A remote failure partway through leaves the
            // later fields null and skips starting the heartbeat service.
            iJoindedCount = IJoindedCount.Stub.asInterface(service);
            if (iJoindedCount != null) {
                try {
                    chatroomid = iJoindedCount.getchatroomid();
                    meeting_id = iJoindedCount.getmeeting_id();
                    account = iJoindedCount.getaccount();
                    role = iJoindedCount.getRole();
                    payType = iJoindedCount.getpayType();
                    price = iJoindedCount.getprice();
                    price_platform = iJoindedCount.getprice_platform();
                    time_span = iJoindedCount.getTimeSpan();
                    chatroom_joined_count = iJoindedCount.getjoinedcount();
                    ispreferential = iJoindedCount.getIspreferential();
                    Logger.t("account").i("chatroomid\t" + chatroomid + "meeting_id\t" + meeting_id + "account\taccount\t" + account
                            + "payType\t" + payType + "price\t" + price
                            + "price_platform\t" + price_platform + "chatroom_joined_count=" + chatroom_joined_count
                    );

                    // The heartbeat service gets the session fields as extras. onDestroy,
                    // leaveCall and endCall stop it through this same intent, so it stays null and
                    // nothing is stopped if this point is never reached.
                    iHeartBeatForkService = new Intent(MyMeetingActivity.this, HeartBeatForkService.class);
                    iHeartBeatForkService.putExtra("chatroomid", chatroomid);
                    iHeartBeatForkService.putExtra("meeting_id", meeting_id);
                    iHeartBeatForkService.putExtra("role", role);
                    iHeartBeatForkService.putExtra("account", account);
                    iHeartBeatForkService.putExtra("payType", payType);
                    iHeartBeatForkService.putExtra("price", price);
                    iHeartBeatForkService.putExtra("price_platform", price_platform);
                    iHeartBeatForkService.putExtra("time_span", time_span);
                    startService(iHeartBeatForkService);
                    // With one or zero joined participants a close_1 heartbeat broadcast is sent,
                    // which this activity's own receiver also gets. A null or non-numeric count
                    // makes Integer.valueOf throw; the catch below absorbs that after the service
                    // has already started.
                    if (1 >= Integer.valueOf(chatroom_joined_count)) {
                        Intent intent = new Intent("com.welrovio.videoconf.heartbeat");
                        intent.putExtra("logout", "close_1");
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iJoindedCount = null;
        }
    };
    public String ispreferential;

    /**
     * Looks up the toolbar and share views, wires the share-view, touch and layout listeners, then
     * binds the services and registers the device callback and heartbeat receiver. The proximity
     * wake lock is created here, but the sensor listener is only registered in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCloseRoom = true;
        // Sizes the toolbar buttons to the screen width; onConfigurationChanged repeats this after
        // a rotation.
        resizeToolbar();
        Button btnLeave = (Button) findViewById(R.id.btnLeave);
        // The base leave button is removed from the layout. Leaving goes through btnEndMeeting,
        // onClickLeave and the custom leave dialog instead.
        btnLeave.getLayoutParams().width = 0;
        btnLeave.setVisibility(View.GONE);

        initScreen();

        mPanelTools = (ConfToolsPanel) findViewById(R.id.panelTools);
        mToolbar = (ConfToolbar) findViewById(R.id.confToolbar);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.GONE);
        panelTop = findViewById(R.id.panelTop);

        final ToolbarButton btnShowMore = (ToolbarButton) findViewById(R.id.btnMore);
        if (btnShowMore != null) {
            // The pressed icon appears and the more menu toggles on ACTION_DOWN, not on release.
            // Returning true consumes the whole gesture, so no click listener on the button fires.
            btnShowMore.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        btnShowMore.setImageResource(R.drawable.yl_btn_settings_pressed);
                        onClickMore();
                    } else if (event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_CANCEL) {
                        btnShowMore.setImageResource(R.drawable.yl_btn_settings_nor);
                    }

                    return true;
                }
            });
        }

        btnShareImage = (ToolbarButton) findViewById(R.id.btnShareImage);
        btnShareDoc = (ToolbarButton) findViewById(R.id.btnShareDoc);
        btnShareScreen = (ToolbarButton) findViewById(R.id.btnShareScreen);
        btnTvShareScreen = (ToolbarButton) findViewById(R.id.btnTvShareScreen);
        btnCastScreen = (ToolbarButton) findViewById(R.id.btnCastScreen);
        btnTvJoinMeeting = (ToolbarButton) findViewById(R.id.btnTvJoinMeeting);
        btnScreenshot = (ToolbarButton) findViewById(R.id.btnScreenshot);
        btnShareHd = (ToolbarButton) findViewById(R.id.btnShareHdCamera);
        btnFullScreen = (ImageView) findViewById(R.id.ivScreen);

        btnEndMeeting = (Button) findViewById(R.id.btnEndMeeting);

        hellLayout = (LinearLayout) findViewById(R.id.hellLayout);
        tvDeviceTitle = (TextView) findViewById(R.id.tvDevice);
        tvDeviceTitle2 = (TextView) findViewById(R.id.tvDevice2);
        tvMeetingId = (TextView) findViewById(R.id.tvMeetingId);
        hellLayout.setVisibility(View.GONE);
        tvDeviceTitle.setVisibility(View.GONE);
        // Annotation state from the share view: while editing, dispatchTouchEvent skips swipe
        // detection so drawing strokes do not turn pages, and starting an edit also enters full
        // screen.
        shareView = (ShareView) findViewById(R.id.sharingView);
        videoView = (VideoView) findViewById(R.id.videoView);

        ivShot = (ImageView) findViewById(R.id.yl_meeting_shot);
        llShot = (LinearLayout) findViewById(R.id.yl_meeting_shot_linearlayout);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (shareView != null) {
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
        // Runs after every layout pass. If the user chose full screen and a layout made the bottom
        // toolbar visible again, the toolbars are hidden once more.
        mPanelTools.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isShow = mToolbar.getVisibility() == View.VISIBLE;
                if (!toolbarWasShown && isShow) {
                    hideToobars(btnFullScreen);
                }
            }
        });
        // All three service bindings are made here and released in onDestroy; confProxy, iTvProxy
        // and the session fields stay null until the connections call back.
        bindService();

        // The device manager is fetched with the application context and released with it in
        // onDestroy, after this activity unregisters as its callback.
        tvFuncManager = TvFuncManager.getInstance(getApplicationContext());
        tvFuncManager.registerTvFuncCallback(this);

        registerHeartBeatReceiver();
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        localPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "hahaha");
    }

    /**
     * Receiver active only while a share runs. An HD-finished broadcast stops the share when an HD
     * camera share is being sent out; other share types ignore it.
     */
    class HellReceiver extends BroadcastReceiver {
        final String ACTION_SHARE_HD_FINISHED = "share_hd_finished";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive, action: " + action);
            if (ACTION_SHARE_HD_FINISHED.equals(action)) {
                boolean sharingOut = isSharingOut();
                if (sharingOut && shareType == SHARE_TYPE_HD) {
                    stopShare();
                    Log.d(TAG, "isSharingOut: stopShare");
                }

            }
        }
    }

    private HellReceiver receiver;

    /**
     * Unregisters first so that a repeated onStartShare does not leave an older receiver
     * registered alongside the new one.
     */
    private void registerShareOutReceiver() {
        unregisterShareOutReceiver();
        receiver = new HellReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("share_hd_finished");
        registerReceiver(receiver, filter);
        Log.d(TAG, "shareHdCamera,registerShareOutReceiver() returned: ");
    }

    /**
     * Safe to call with no receiver; the field is nulled so a second call does not unregister
     * twice.
     */
    private void unregisterShareOutReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        Log.d(TAG, "unregisterShareOutReceiver() returned: ");
    }

    /**
     * Registered once in onCreate with the highest ordinary priority and removed in onDestroy, so
     * heartbeat messages reach the activity even while it is paused or stopped.
     */
    private void registerHeartBeatReceiver() {
        heartBeatReceiver = new HeartBeatForkReceiver();
        IntentFilter intentFilter = new IntentFilter("com.welrovio.videoconf.heartbeat");
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(heartBeatReceiver, intentFilter);
    }

    /**
     * Reacts to heartbeat broadcasts according to the logout extra. Most branches schedule
     * leaveCall or endCall on mHandler, so the exit happens even when the user never answers the
     * dialog.
     */
    public class HeartBeatForkReceiver extends BroadcastReceiver {
        private static final String TAG = "HeartBeatForkReceiver";
        /**
         * One instance reused across broadcasts; its isAdded check keeps a repeated low-balance
         * warning from being shown on top of itself.
         */
        InfoDialog infoDialog1 = new InfoDialog();
        Go_to_payDialog go_to_payDialog = new Go_to_payDialog();

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: 线程： " + Thread.currentThread().getName());
            if (intent != null) {
                String logout = intent.getStringExtra("logout");
                String content = intent.getStringExtra("content");
                Logger.t("HeartBeatForkReceiver").i(logout);
                // Low-balance warning: the message states how many minutes the balance covers,
                // taken from the count extra. The go button leaves the meeting and the continue
                // button just dismisses.
                if ("close_5".equals(logout)) {
                    infoDialog1.setMemoTitle("提示");
                    infoDialog1.setMemoContent("提示余额只能满足" + intent.getStringExtra("count") + "分钟会议");
                    infoDialog1.setbalance_go("离去充值");
                    infoDialog1.setbalance_continue("继续会议");
                    infoDialog1.setListener(new InfoDialog.OnViewClicked() {
                        @Override
                        public void ongoclick() {
                            infoDialog1.dismiss();
                            leaveCall();

                        }

                        @Override
                        public void oncontinueclick() {
                            infoDialog1.dismiss();
                        }
                    });
                    if (!infoDialog1.isAdded()) infoDialog1.show(getSupportFragmentManager(), "InfoDialog");
                } else if ("close".equals(logout)) {
                    infoDialog1.setMemoTitle("提示");
                    infoDialog1.setMemoContent("计费异常，即将退出！");
                    infoDialog1.setbalance_go("");
                    infoDialog1.setbalance_continue("关闭");
                    infoDialog1.setListener(new InfoDialog.OnViewClicked() {
                        @Override
                        public void ongoclick() {
                            infoDialog1.dismiss();
                        }

                        @Override
                        public void oncontinueclick() {
                            infoDialog1.dismiss();
                        }
                    });
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leaveCall();
                        }
                    }, 1000);

                } else if ("close_1".equals(logout)) {

                } else if ("open_1".equals(logout)) {
                    // Drops any MSG_UPDATE still queued on sbHandler, so a pending countdown end
                    // is cancelled.
                    canclose = true;
                    sbHandler.removeMessages(MSG_UPDATE);
                    Logger.t("HeartBeatForkReceiver").i("open_1");
                } else if ("close_role_one".equals(logout)) {

                } else if ("close_one".equals(logout)) {
                    // Insufficient balance for the room: endCall, not leaveCall, runs after 20
                    // seconds, so with role "1" the end request carries close flag 1.
                    infoDialog1.setMemoTitle("提示");
                    infoDialog1.setMemoContent("余额不足，会议室即将关闭！");
                    infoDialog1.setbalance_go("");
                    infoDialog1.setbalance_continue("确定");
                    infoDialog1.setListener(new InfoDialog.OnViewClicked() {
                        @Override
                        public void ongoclick() {
                            infoDialog1.dismiss();
                        }

                        @Override
                        public void oncontinueclick() {
                            infoDialog1.dismiss();
                        }
                    });
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCall();
                        }
                    }, 20000);
                } else if ("leave_one".equals(logout)) {

                } else if ("leave_owner".equals(logout)) {
                    // The host cannot pay the subsidy. A fresh dialog is built for each broadcast,
                    // showing the content extra or a 20-second notice, and leaveCall is scheduled
                    // 20 seconds out; either button schedules a further leave 20 seconds after the
                    // tap.
                    Go_to_payDialog go_to_payDialog = new Go_to_payDialog();
                    go_to_payDialog.setTopic("主持人余额不足支付补贴费用");
                    if (!TextUtils.isEmpty(content)) {
                        go_to_payDialog.setContent(content);
                    } else
                        go_to_payDialog.setContent("20秒后，将自动离开会议室");
                    go_to_payDialog.setSuretext("确认");
                    go_to_payDialog.setListener(new Go_to_payDialog.OnViewClicked() {
                        @Override
                        public void onsure() {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leaveCall();
                                }
                            }, 20000);
                        }

                        @Override
                        public void oncancle() {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leaveCall();
                                }
                            }, 20000);
                        }
                    });
                    isdiaShowing(go_to_payDialog, true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leaveCall();
                        }
                    }, 20000);

                } else if ("leave_5".equals(logout)) {
                    // Own balance too low: confirming broadcasts a request to open the payment
                    // flow and leaves after 1 second. Cancelling, or giving no answer, leaves
                    // after 20 seconds.
                    Go_to_payDialog go_to_payDialog = new Go_to_payDialog();
                    go_to_payDialog.setTopic("余额不足");
                    if (!TextUtils.isEmpty(content)) {
                        go_to_payDialog.setContent(content);
                    } else
                        go_to_payDialog.setContent("20秒后，将自动离开会议室");
                    go_to_payDialog.setSuretext("确定");
                    go_to_payDialog.setListener(new Go_to_payDialog.OnViewClicked() {
                        @Override
                        public void onsure() {
                            Intent intent1 = new Intent("com.welrovio.videoconf.IsGoToPayService");
                            intent1.putExtra("IsGoToPayService", true);
                            sendBroadcast(intent1);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leaveCall();
                                }
                            }, 1000);
                        }

                        @Override
                        public void oncancle() {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leaveCall();
                                }
                            }, 20000);
                        }
                    });
                    isdiaShowing(go_to_payDialog, true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leaveCall();
                        }
                    }, 20000);

                } else if ("leave_state".equals(logout)) {
                    // The user is already in the leave state, so the dialog offers no way to stay:
                    // both buttons leave after 1 second and the fallback leaves after 20.
                    Go_to_payDialog go_to_payDialog = new Go_to_payDialog();
                    go_to_payDialog.setTopic("您已经是离开状态\n请重新进入");
                    go_to_payDialog.setContent("20秒后，将自动离开会议室");
                    go_to_payDialog.setSuretext("确认");
                    go_to_payDialog.setListener(new Go_to_payDialog.OnViewClicked() {
                        @Override
                        public void onsure() {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leaveCall();
                                }
                            }, 1000);
                        }

                        @Override
                        public void oncancle() {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    leaveCall();
                                }
                            }, 1000);
                        }
                    });
                    isdiaShowing(go_to_payDialog, true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leaveCall();
                        }
                    }, 20000);
                }
            }
        }
    }

    /**
     * The field stays set after unregistering, so this must run only once, as onDestroy does.
     */
    private void unregisterHeartBeatReceiver() {
        if (heartBeatReceiver != null) {
            unregisterReceiver(heartBeatReceiver);
        }
    }

    boolean canEdit;
    HeartBeatForkReceiver heartBeatReceiver;

    /**
     * Layout supplied to the base activity. It must contain the view ids looked up in onCreate,
     * several of which are used without null checks.
     */
    @Override
    protected int getLayout() {
        return R.layout.my_meeting_layout;
    }

    /**
     * Stops the countdown and heartbeat first so no exit fires during teardown. Each remote
     * callback is unregistered before its service is unbound, so the services stop calling into
     * this activity. The share receiver and sound player are released last, before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        stopCountdown();
        unregisterHeartBeatReceiver();
        if (iHeartBeatForkService != null) {
            stopService(iHeartBeatForkService);
        }
        tvFuncManager.unregisterTvFuncCallback(this);
        tvFuncManager.release(getApplicationContext());
        if (iTvProxy != null) {
            try {
                iTvProxy.unregisterCallback(iTvResponse);
                iTvProxy.stopConnectionListener();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService(iITvProxyProxyServiceConnection);
        if (confProxy != null) {
            try {
                confProxy.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService(serviceConnection);
        unbindService(conn);
        unregisterShareOutReceiver();
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }
    /**
     * Handles the return to the activity during a local share. An HD share reopens the camera
     * preview for a result after 200 ms, and a local screen cast sends the activity to the
     * background by launching the home screen. Buttons are then refreshed and the proximity sensor
     * is registered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        Log.e(TAG, "onResume: ，shareType:" + shareType);
        if (shareType == SHARE_TYPE_HD && isLocalShare()) {
            // Reset before the delayed start so that another onResume within the delay does not
            // launch the preview twice.
            shareType = SHARE_TYPE_NONE;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onResume: 大屏高清");
                    Intent intent = new Intent(MyMeetingActivity.this, CameraPreviewActivity.class);
                    intent.putExtra("isSelected", true);
                    intent.putExtra("shareType", SHARE_TYPE_HD);
                    startActivityForResult(intent, REQUEST_OPEN_CAMERA);
                }
            }, 200);

        } else if (shareType == SHARE_TYPE_LOCAL_SCREEN && isLocalShare()) {
            Intent i = new Intent();
            i.addCategory(Intent.CATEGORY_HOME);
            i.setAction(Intent.ACTION_MAIN);
            startActivity(i);
        }
        updateButtonsStatus();

        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Every activity started from here, including the share and device screens, opens without a
     * transition animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Swipe detection sees every touch before the child views do, but only while the share view is
     * not in annotation mode; the event still goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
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
     * Recomputes the toolbar button widths for the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        resizeToolbar();
    }

    @Override
    protected boolean isAlwaysFullScreen() {
        return false;
    }

    @Override
    protected boolean isSensorOrientationEnabled() {
        return false;
    }

    /**
     * Replaces the base leave action with the custom leave dialog; the end-meeting button routes
     * here as well.
     */
    @Override
    public void onClickLeave() {
        showLeaveDialog();
    }

    @Override
    public void onDropVideoScene(boolean activeSceneChanged) {
        super.onDropVideoScene(activeSceneChanged);
    }

    /**
     * Runs once the meeting connects. It enables toolbar toggling, sets up the title area, applies
     * the stored speaker preference (default off) and shows the meeting tools and full-screen
     * button.
     */
    @Override
    protected void onMeetingConnected() {
        Log.d(TAG, "onMeetingConnected() called:" + noTouch);
        noTouch = false;

        updateButtonsStatus();
        setupTitleLayout();

        // 按设置打开扬声器
        boolean needOpenSpeaker = PreferenceUtil.readBooleanValue("auto_connect_device_audio", false);
        toggleSpeakerPhone(needOpenSpeaker);
        // 更新标题
        YLDevice device = getCurrentDevice();
        if (device != null) {
            setDeviceTitle(device.getName());
        }

        //会议连接成功，显示会议工具
        mToolbar.setVisibility(View.VISIBLE);
        mPanelTools.setVisibility(View.VISIBLE);
        btnFullScreen.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean onConfLeaveComplete(long ret) {
        Log.d(TAG, "onConfLeaveComplete() called with: ret = [" + ret + "]");
        return super.onConfLeaveComplete(ret);
    }

    /**
     * 离开会议室分支
     */
    @Override
    public void leaveCall() {
        // After the SDK leave, stops the heartbeat service and reports chat room state "1" for
        // this account, room and role. Both result callbacks are empty, so the report's outcome is
        // ignored.
        super.leaveCall();
        Log.d(TAG, "leaveCall() called");
        if (iHeartBeatForkService != null) {
            stopService(iHeartBeatForkService);
        }
        ChatRoomService.getInstance(getBaseContext()).chatroomState(account, chatroomid, role, "1", meeting_id, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String s) throws RemoteException {

            }

            @Override
            public void onError(int i, String s) throws RemoteException {

            }
        });
    }

    /**
     * 结束会议，需要判断用户角色及定时器超时
     */
    @Override
    public void endCall() {
        // Ends the SDK call, stops the heartbeat, then reports the end with close flag 1 only when
        // isCloseRoom is true and role is "1". For example, a host ending by hand sends 1, while
        // the countdown path, which cleared isCloseRoom, sends 0.
        super.endCall();
        Log.d(TAG, "endCall() called");
        if (iHeartBeatForkService != null) {
            stopService(iHeartBeatForkService);
        }
        Logger.t("endCall").i(isCloseRoom + "");
        ChatRoomService.getInstance(getBaseContext()).chartroomEnd(account, chatroomid, meeting_id, isCloseRoom && "1".equals(role) ? 1 + "" : 0 + "", new BaseService.RequestListener() {
            @Override
            public void onSuccess(String s) throws RemoteException {
                Logger.t("endCall").i(s);
            }

            @Override
            public void onError(int i, String s) throws RemoteException {
                Logger.t("endCall").i(s);
            }
        });
        // Restores the default so the next end request is not affected by the countdown path.
        isCloseRoom = true;
        Toast.makeText(this, "会议已结束", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSilentModeChanged(boolean inSilentMode) {
        updateButtonsStatus();
    }

    /**
     * Logs the changed user and the active sharer. For cmd 42 it announces the share and, when the
     * sharer's screen name equals the connected device's name, marks the share-screen button
     * selected, treating that device as the sharer.
     */
    @Override
    public boolean onUserStatusChanged(int cmd, long userId) {
        Log.d(TAG, "onUserStatusChanged() called with: cmd = [" + cmd + "], userId = [" + userId + "]");
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser user = confMgr.getUserById(userId);
        if (user!=null) {
            Log.i(TAG, "onUserStatusChanged, user id: " + userId + ", user name: " + user.getScreenName());
        }

        long sharingUserId = confMgr.getShareObj().getActiveUserID();
        Log.i(TAG, "onUserStatusChanged, sharing user id: " + sharingUserId );
        CmmUser sharingUser = confMgr.getUserById(sharingUserId);
        if (sharingUser!=null) {
            String screenName =sharingUser.getScreenName();
            String email = sharingUser.getEmail();
            long attendeeID = sharingUser.getAttendeeID();
            boolean isNoHostUser = sharingUser.isNoHostUser();

            Log.d(TAG, "onUserStatusChanged: screenName:" + screenName +",email:"+email+",attendeeId:"+attendeeID+",noHostUser:"+isNoHostUser);
        }

        // 42：开始共享
        if (user != null && cmd == 42) {
            Toast.makeText(this,user.getScreenName()+" start sharing screen",Toast.LENGTH_LONG).show();
            if (confProxy!=null) {
                try {
                    YLDevice currentDevice = confProxy.getCurrentDevice();
                    if (currentDevice!=null) {
                        String cName = currentDevice.getName();
                        // Matching is by display name, so any participant with the same name as
                        // the device also selects the button.
                        if (user.getScreenName().equals(cName) ) {
                            btnShareScreen.setSelected(true);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onUserStatusChanged(cmd, userId);
    }

    @Override
    public boolean onUserEvent(int eventType, long userId, int flag) {
        Log.d(TAG, "onUserEvent() called with: eventType = [" + eventType + "], userId = [" + userId + "], flag = [" + flag + "]");
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser user = confMgr.getUserById(userId);
        YLDevice currentDevice = getCurrentDevice();
        if (currentDevice != null) {
            if (eventType == 0) {// 加入时，判断device是否已经加入，如果是，将Device对象放入
                if (user != null) {
                    String userName = user.getScreenName();
                    String deviceName = currentDevice.getName();
                    // TODO 判断用户的id是否与带屏设备的id一致
                    if (userName != null && userName.equals(deviceName)) {
                        currentTvMap.put(userId, currentDevice);

                        if (btnTvJoinMeeting != null) {
                            btnTvJoinMeeting.setSelected(true);
                        }
                    }
                    Log.i(TAG, "onUserEvent, join meeting: " + userName);
                }
            } else if (eventType == 1 && userId != 0) {

                // Leave events with user id 0 are skipped. Map entries are not removed here, so a
                // rejoin under the same id overwrites its entry.
                YLDevice tv = currentTvMap.get(userId);
                if (tv != null) {
                    if (btnTvJoinMeeting != null) {
                        btnTvJoinMeeting.setSelected(false);
                    }

                    Log.i(TAG, "onUserEvent, leave meeting: " + tv.getName()+Thread.currentThread().toString());
                }
            }
        }
        return super.onUserEvent(eventType, userId, flag);
    }

    /**
     * Starting a share switches to full screen, updates the back and end buttons and starts
     * listening for the HD-finished broadcast, which onStopShare stops again.
     */
    @Override
    protected void onStartShare() {
        Log.d(TAG, "onStartShare: shareHdCamera");
        hideToobars(btnFullScreen);
        updateButtonsStatus();

        Log.d(TAG, "onStartShare: 准备共享");
        registerShareOutReceiver();
    }

    @Override
    protected void startShareScreen(Intent data) {
        Log.d(TAG, "startShareScreen() called with: data = [" + data + "]");
        super.startShareScreen(data);
    }

    /**
     * Pausing while a share is sent hands control to its source. For a document, the chosen file
     * opens read-only in the office app found by package name. For a remote HD share, the camera
     * preview reopens after INVOKE_TIME_OUT. Either way shouldIgnoreMute is set, and the proximity
     * sensor is always released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        boolean sharingOut = isSharingOut();

        Log.e(TAG, "onPause() called, is sharing out: " + sharingOut +"，shareType:"+shareType);
        if (sharingOut) {
            if (shareType==SHARE_TYPE_DOC) {
                if (docLauncher != null) {
                    int flags = docLauncher.getFlags() & 0xc3;
                    // Without the office app installed, only a toast is shown and no document is
                    // opened.
                    boolean wpsInstalled = FileShareFragment.isApkInstalled(this, "cn.wps.moffice_eng");
                    if (wpsInstalled) {
                        Intent intent = new Intent();
                        Bundle conf = new Bundle();
                        conf.putString("OpenMode", "ReadOnly");
                        conf.putBoolean("IsClearTrace", true);// 关闭此次浏览的文件痕迹
                        conf.putBoolean("IsShowView", true);
                        conf.putBoolean("AutoPlay", false);
                        conf.putBoolean("PagePlay", true);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setPackage("cn.wps.moffice_eng");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File file = new File(docLauncher.getData().getPath());
                            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setData(contentUri);
                            startActivity(intent);
                        } else {
                            File file = new File(docLauncher.getData().getPath());
                            Uri uri = Uri.fromFile(file);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }else {
                        Toast.makeText(this, "请下载安装WPS", Toast.LENGTH_LONG).show();
                    }
                }
            }else if (shareType==SHARE_TYPE_HD) {
                if (!isLocalShare()) {
                    Log.d(TAG, "onPause: 打开高清");
                    // Posted through mHandler so the preview starts after the pause completes;
                    // NEW_TASK and CLEAR_TOP reuse an existing preview instead of stacking
                    // another.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "onPause, startActivity(new Intent(MyMeetingActivity.this, CameraPreviewActivity.class));");
                            Intent intent = new Intent(MyMeetingActivity.this, CameraPreviewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } , INVOKE_TIME_OUT);
                }

            }
            setShouldIgnoreMute(true);
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onStart() { // 从后台返回时恢复音视频状态
        super.onStart();
        // Returning to the activity ends some shares. A document share always stops, and a remote
        // screen share stops and brings the user back to the conference. A local screen cast that
        // is no longer sending only clears shareType.
        recoverAVStatus();
        Log.e(TAG, "onStart: "+isSharingOut()+"，shareType:"+shareType);
        if (isSharingOut()){
            if (shareType==SHARE_TYPE_DOC) {
                stopShare();
            }else if (shareType==SHARE_TYPE_SCREEN) {
                if (!isLocalShare()) {
                    Log.d(TAG, "onResume: isSharingOunt:"+isSharingOut());
                    if (isSharingOut()) {
                        shareType = SHARE_TYPE_NONE;
                        stopShare();
                        // Started from the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK when launching an activity outside an activity
                        // context.
                        Intent tIntent = new Intent(VideoBoxApplication.getGlobalContext(), IntegrationActivity.class);
                        tIntent.setAction(IntegrationActivity.ACTION_RETURN_TO_CONF);
                        tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        VideoBoxApplication.getGlobalContext().startActivity(tIntent);
                    }
                }
            }
        }else if (shareType==SHARE_TYPE_LOCAL_SCREEN && isLocalShare()){
            shareType = SHARE_TYPE_NONE;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop() called, is sharing out: " + isSharingOut() +"，shareType:"+shareType);
    }

    @Override
    protected void onStopShare() {
        // Mirrors onStartShare: shows the toolbars, restores the end button and drops the
        // HD-finished receiver.
        showToolbars(btnFullScreen);
        updateButtonsStatus();

        Log.d(TAG, "onStopShare: 停止共享");
        unregisterShareOutReceiver();
    }

    @Override
    public void stopShare() {
        // Besides the SDK stop, forgets the page list and request code, so swipes no longer turn
        // pages of the finished share.
        super.stopShare();

        requestCode =-1;
        if (pahtList!=null) {
            pahtList.clear();
        }
    }

    public void stopScreenShare() {
        if (ScreenShareMgr.getInstance().isSharing()) {
            ScreenShareMgr.getInstance().stopShare();
        }
    }

    @Override
    public void onClickStopScreenShare() {
        // For an HD share, also starts CameraPreviewActivity with a finish extra, reusing the
        // existing instance through CLEAR_TOP.
        super.onClickStopScreenShare();
        Log.d(TAG, "onClickStopScreenShare() called");
        if (shareType==SHARE_TYPE_HD) {
            Intent intent = new Intent(MyMeetingActivity.this, CameraPreviewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("finish", true);
            startActivity(intent);
            Log.i(TAG, "onClickStopScreenShare, start activity for stop");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        Log.d(TAG, "onDestroy() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Only RESULT_OK results are handled or passed to super. A document pick with a launcher
        // intent starts the screen share 500 ms later. A photo pick (code 1004) loads the chosen
        // image and page list into the share view, while an empty photo result clears the pages
        // and stops sharing after INVOKE_TIME_OUT.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_OPEN_DOC) {
                if (data == null) {
                    currentPage = 0;
                    this.requestCode =-1;
                    pahtList.clear();
                }else {
                    prepareDocShareApp(data);
                }

                super.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 1004) {
                if (data == null) {
                    currentPage = 0;
                    this.requestCode =-1;
                    pahtList.clear();
                    Log.d(TAG, "onActivityResult:  isLocalShare():"+isLocalShare());
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           stopShare();
                        }
                    } ,INVOKE_TIME_OUT);
                }else {
                    Uri resultUri = data.getData();
                    String path = resultUri.getPath();
                    Log.d(TAG, "onActivityResult: uri:"+resultUri+",path:"+path);
                    // This local list shadows the field. A missing or empty list keeps the
                    // previous pages, while currentPage is always replaced, defaulting to 0.
                    ArrayList<String> pahtList = data.getStringArrayListExtra("pathList");
                    if (pahtList!=null&&pahtList.size()>0) {
                        this.pahtList.clear();
                        this.pahtList.addAll(pahtList);
                    }
                    currentPage = data.getIntExtra("page", 0);
                    shareView.setImageUri(resultUri);
                    shareView.start();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**************************************************会议功能************************************************/

    @Override
    public void onClickMore() {
        // A second press while the more menu is shown dismisses it instead of opening another.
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

    /**
     * Records the display size in pixels; scaleIn uses it to place the screenshot animation's
     * pivot.
     */
    private void initScreen() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * The back arrow replaces the end button while a share is sent out. Only a photo share also
     * switches the image button's icon to its pressed state.
     */
    private void updateButtonsStatus() {
        if (isSharingOut()) {
            ivBack.setVisibility(View.VISIBLE);
            btnEndMeeting.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.GONE);
            btnEndMeeting.setVisibility(View.VISIBLE);
        }

        if (shareType == SHARE_TYPE_PHOTO) {
            int resId = isSharingOut() ? R.drawable.yl_btn_share_image_pressed : R.drawable.yl_btn_share_image_normal;
            btnShareImage.setImageResource(resId);
        }
    }

    /**
     * Needs read permission first; when requestReadPermission returns false, nothing else happens
     * on this tap. While sending, the tap stops the share; otherwise a photo share starts through
     * the local or remote path.
     */
    public void shareImage(View view) {
        if (RequestPermission.requestReadPermission(this)) {
            if (isSharingOut()) {
                btnShareImage.setSelected(false);
                stopShare();
            }else {//分享图片
                if (isLocalShare()) {
                    shareImageLocal();
                } else {
                    shareImageRemote(view);
                }
            }
            setShouldIgnoreMute(true);
        }
    }

    private void shareImageLocal() {
        Log.i(TAG, "shareImageLocal, ");
        Intent intent = new Intent(ACTION_PHOTO_ACTIVITY);
        intent.putExtra("isSelected", true);
        startActivityForResult(intent, 1004);
    }

    /**
     * If something is being shared, it is stopped. When that was another share type, shareImage
     * runs again after 100 ms to start the photo share, so one tap switches shares; the same type
     * just turns off. Otherwise any SDK screen share is ended and the photo picker opens under
     * request 1004.
     */
    private void shareImageRemote(final View view) {
        if (isSharingOut()) {
            stopShare();
            if (shareType!=SHARE_TYPE_PHOTO) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareImage(view);
                        Log.i(TAG, "shareImage, call again~~~~");
                    }
                }, 100);
            }
        } else {
            shareType = SHARE_TYPE_PHOTO;
            Log.d(TAG, "onClick: 共享图片");
            stopScreenShare();

            Intent intent = new Intent(ACTION_PHOTO_ACTIVITY);
            intent.putExtra("isSelected", false);
            startActivityForResult(intent, 1004);
            setShouldIgnoreMute(true);
        }
    }

    /**
     * Unlike shareImage there is no permission check, and shouldIgnoreMute is set whichever path
     * runs.
     */
    public void shareDoc(View view) {
        if (isLocalShare()) {
            shareDocLocal(view);
        } else {
            shareDocRemote(view);
        }
        setShouldIgnoreMute(true);
    }

    private void shareDocLocal(View view) {
        Log.i(TAG, "shareDocLocal, ");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        }else {

            Intent intent = new Intent(ACTION_FILEACTIVITY);
            intent.putExtra("isSelected", isLocalShare());
            startActivityForResult(intent, REQUEST_OPEN_DOC);
        }
    }

    /**
     * Uses the same stop-then-retry switching as shareImageRemote, behind the Lollipop check
     * shared by the other share entry points. When starting, the page list is cleared before the
     * document picker opens for REQUEST_OPEN_DOC.
     */
    private void shareDocRemote(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        }else {
            if (isSharingOut()) {
                stopShare();
                if (shareType!=SHARE_TYPE_DOC) {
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
                pahtList.clear();
                // A share still recorded under the photo request code is stopped before the
                // document picker opens.
                if (requestCode==1004) {
                        stopShare();
                }
                Intent intent = new Intent(ACTION_FILEACTIVITY);
                intent.putExtra("isSelected", false);
                startActivityForResult(intent, REQUEST_OPEN_DOC);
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

    /**
     * Casts to the connected device through tvFuncManager. shareType becomes SHARE_TYPE_HD only on
     * success, so onResume reopens the camera preview; on failure it is reset to none.
     */
    private void shareHdCameraLocal(View view){
        Log.i(TAG, "shareHdCameraLocal, ");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        }else {
            boolean result = tvFuncManager.startCastScreen(getCurrentDevice());
            if (result) {
                shareType = SHARE_TYPE_HD;
            }else {
                shareType = SHARE_TYPE_NONE;
                Log.d(TAG, "shareHdCameraLocal: 本地共享高清失败");
            }
        }
    }

    /**
     * Starting an HD share needs an active screen share. If the SDK is already sharing the screen,
     * the camera preview opens at once. Otherwise a screen share is requested, and when the
     * activity pauses, onPause opens the preview because shareType is already HD.
     */
    private void shareHdCameraRemote(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        }else {
            Log.e(TAG, "shareHdCameraRemote: isSharing:"+isSharingOut() );
            if (isSharingOut()) {
                stopShare();
                if (shareType!=SHARE_TYPE_HD) {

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
                Log.e(TAG, "shareHdCameraRemote: isShareing" + ScreenShareMgr.getInstance().isSharing() );
                if (ScreenShareMgr.getInstance().isSharing()) {
                    Log.d(TAG, "shareHdCameraRemote: 点击高清");
                    Intent intent = new Intent(MyMeetingActivity.this, CameraPreviewActivity.class);
                    startActivity(intent);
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

    /**
     * Unlike the local HD path, a failed cast leaves shareType unchanged.
     */
    private void shareScreenLocal(View view) {
        Log.i(TAG, "shareScreenLocal, ");
        Toast.makeText(this, "屏幕点击", Toast.LENGTH_SHORT).show();

        boolean result = tvFuncManager.startCastScreen(getCurrentDevice());
        if (result) {
            shareType =  SHARE_TYPE_LOCAL_SCREEN;
        }else {
            Log.d(TAG, "shareHdCameraLocal: 本地共享屏幕失败");
        }
    }

    /**
     * Same switching as shareImageRemote. For example, during a document share (type 2) a tap
     * stops it, and 100 ms later shareScreen runs again and starts the screen share with shareType
     * 0.
     */
    private void shareScreenRemote(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(MyMeetingActivity.this, "5.0以上android系统才能启动共享功能", Toast.LENGTH_SHORT).show();
        } else {
            if (isSharingOut()) {
                stopShare();
                if (shareType!=SHARE_TYPE_SCREEN) {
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
                selectShareType(ConstantUtil.SHARE_SCREEN);
            }
        }
    }

    /**
     * The capture is taken from the video view on the UI thread and shown with the shrink
     * animation. Saving to the pictures folder runs on a new thread so file writing does not hold
     * up the UI.
     */
    public void screenshot(View view) {
        Log.d(TAG, "onClick: 截屏");
        bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(videoView);
        ivShot.setImageBitmap(bitmap);
        scaleIn();
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveScreenshot();
            }
        }).start();

    }

    /**
     * Reads the shared bitmap field, so a newer screenshot taken before this thread runs is the
     * one saved.
     */
    private void saveScreenshot(){
        Log.i(TAG, "saveScreenshot: ");
        if (bitmap!=null) {
            ScreenShott.getInstance().saveScreenshotToPicturesFolder(this, bitmap, "my_screenshot");
        }

    }

    /**
     * Stops any outgoing share and reopens the photo picker with remember_pos under request code
     * 1004, so its result reloads the share view.
     */
    public void back2MainView(View view) {
        if (isSharingOut()) {
            stopShare();
        }

        Intent intent = new Intent(ACTION_PHOTO_ACTIVITY);
        intent.putExtra("remember_pos", true);
        startActivityForResult(intent, 1004);
    }

    /**
     * Mirroring requires the TV to be in the meeting. With a device connected it opens the meeting
     * control screen; otherwise the device list opens in mirror mode.
     */
    public void tvMirror(View view) {
        if (!btnTvJoinMeeting.isSelected()) {
            Toast.makeText(this, "请先打开大屏参会", Toast.LENGTH_LONG).show();
            return;
        }

        if (isTvConnected()) {
            Log.d(TAG, "tvMirror: 镜像功能");
            setShouldIgnoreMute(true);
            Intent intent = new Intent("com.ylteach.meetingcontrolactivity");
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            showDeviceList(DeviceListFragment.FUNC_TYPE_TV_MIRROR);
        }
    }

    /**
     * Re-enables the share buttons once tvJoinMeeting has ended a screen cast.
     */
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

    /**
     * Asks the conference service to stop casting. On success the disconnect callback runs locally
     * so the cast button is deselected at once; a remote failure returns false.
     */
    private boolean stopCastScreen() {
        boolean result = false;
        try {
            result = confProxy.stopCastScreen();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (result) {
            onCastScreenDisconnnect();
        }

        return result;
    }

    /**
     * Toggles the device's participation. Turning off stops the TV meeting on the device stored by
     * onStartTvMeeting, and its TV share if active. Turning on first ends any screen cast, then
     * starts the TV meeting only with a connected device and a non-empty base URL. The button is
     * selected later by onTvMirrorConnect, not here.
     */
    public void tvJoinMeeting(View view) {
        Log.d(TAG, "tvJoinMeeting() called with: view = [" + view + "]");
        if (btnTvJoinMeeting.isSelected()) {
            tvFuncManager.stopTvMeeting(getCurrentMeetingDevice());

            if (btnTvShareScreen.isSelected()) {
                tvFuncManager.stopTvShareScreen(getCurrentMeetingDevice());
            }

            btnTvJoinMeeting.setSelected(false);

        } else {
            if (btnCastScreen.isSelected()) {
                // 先停止屏幕镜像
                stopCastScreen();
                btnCastScreen.setSelected(false);

                recoverShareButtons();
            }

            if (isTvConnected()) {
                if (confProxy != null) {
                    try {
                        String baseUrl = confProxy.getBaseUrl();
                        if (!TextUtils.isEmpty(baseUrl)) {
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

    /**
     * A TV share requires the TV to have joined the meeting. The button state is set here at once,
     * and the device callbacks onTvShareScreenConnect and onTvShareScreenDisconnnect set it again
     * when the device reports.
     */
    public void tvShareScreen(View view) {
        Log.e(TAG, "tvShareScreen() called with: view = [" + view + "]");
        if (btnTvShareScreen.isSelected()) {
            Log.e(TAG, "tvShareScreen() stop");
            tvFuncManager.stopTvShareScreen(getCurrentMeetingDevice());
            btnTvShareScreen.setSelected(false);
        } else if (btnTvJoinMeeting.isSelected()) {
            Log.e(TAG, "tvShareScreen() start");
            tvFuncManager.startTvShareScreen(getCurrentDevice());
            btnTvShareScreen.setSelected(true);
        } else {
            Toast.makeText(this, "请先打开大屏参会", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same behavior as tvShareScreen, bound to another view.
     */
    public void tScreen(View view) {
        Log.e(TAG, "tvShareScreen() called with: view = [" + view + "]");
        if (btnTvShareScreen.isSelected()) {
            Log.e(TAG, "tvShareScreen() stop");
            tvFuncManager.stopTvShareScreen(getCurrentMeetingDevice());
            btnTvShareScreen.setSelected(false);
        } else if (btnTvJoinMeeting.isSelected()) {
            Log.e(TAG, "tvShareScreen() start");
            tvFuncManager.startTvShareScreen(getCurrentDevice());
            btnTvShareScreen.setSelected(true);
        } else {
            Toast.makeText(this, "请先打开大屏参会", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the connected device filled with this session's room, role, account and billing
     * fields, so every call into tvFuncManager carries them. Returns null when the conference
     * service is not bound, reports no device or the remote call fails.
     */
    private YLDevice getCurrentDevice() {
        YLDevice tv = null;
        if (confProxy == null) {
            return tv;
        }

        try {
            tv = confProxy.getCurrentDevice();
            if (tv != null) {
                tv.setChatroomid(chatroomid);
                tv.setRole(role);
                tv.setPaytype(payType);
                tv.setPrice_platform(price_platform);
                tv.setTimespan(time_span);
                tv.setIspreferential(ispreferential);
                tv.setPrice(price);
                tv.setAccount(account);
                Logger.t("getCurrentDevice").i(tv.toString());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return tv;
    }

    /**
     * Returns the device stored by onStartTvMeeting, used when stopping the TV meeting and TV
     * share; null when unbound or on failure.
     */
    private YLDevice getCurrentMeetingDevice() {
        YLDevice tv = null;
        if (confProxy == null) {
            return tv;
        }

        try {
            tv = confProxy.getCurrentMeetingDevice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return tv;
    }

    /**
     * Connected means the conference service reports a current device; a remote failure counts as
     * not connected.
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

    /**
     * dismissOnce before show keeps repeated taps from stacking device lists.
     */
    private void showDeviceList(int action) {
        DeviceListFragment.dismissOnce(getSupportFragmentManager());
        DeviceListFragment.show(getSupportFragmentManager(), 0, action);
    }

    /**
     * Ignored before onMeetingConnected. Afterwards it flips between full screen and toolbars,
     * using the bottom toolbar's visibility as the current mode.
     */
    public void changeScreenMode(View v) {
        Log.d(TAG, "changeScreenMode() called with: view = [" + v + "]" + noTouch);
        if (!noTouch) {
            ImageView btn = (ImageView) v;
            if (isBottombarShowing()) {
                hideToobars(btn);
            } else {
                showToolbars(btn);
            }
        }
    }

    public void onClickEndMeeting(View view) {
        onClickLeave();
    }

    /**
     * Restores both toolbars and whichever of the back or end button suits the share state; the
     * icon switches to the enter-full-screen image.
     */
    private void showToolbars(ImageView btn) {
        if (btn != null) {
            btn.setImageResource(R.drawable.yl_btn_enter_full_screen);
        }

        showTopToolbar(true);
        showBottomToolbar(true);
        onToolbarVisiblilyChanged(true);

        toolbarWasShown = true;

        if (isSharingOut()) {
            btnEndMeeting.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        } else {
            btnEndMeeting.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }

        recoverTitleLayout();
    }

    /**
     * Hides the toolbars, the back and end buttons and the whole title area; the icon switches to
     * the exit-full-screen image.
     */
    private void hideToobars(ImageView btn) {
        if (btn != null) {
            btn.setImageResource(R.drawable.yl_btn_exit_full_screen);
        }

        showTopToolbar(false);
        showBottomToolbar(false);
        onToolbarVisiblilyChanged(false);

        toolbarWasShown = false;

        ivBack.setVisibility(View.GONE);
        btnEndMeeting.setVisibility(View.GONE);
        hellLayout.setVisibility(View.GONE);
        tvDeviceTitle.setVisibility(View.GONE);
    }

    /**
     * 显示或者隐藏顶部工具栏
     *
     * @param show 是否显示顶层工具栏
     */
    private void showTopToolbar(boolean show) {
        if (mPanelTools != null) {
            mPanelTools.setVisibilityForTopToolbar(show ? View.VISIBLE : View.GONE);
        }

        if (panelTop == null) {
            return;
        }

        // Alpha 0 with height 0 collapses the panel without removing it. The real height is cached
        // on the first hide, so showing before any hide applies the still-zero cache.
        if (!show) {
            panelTop.setAlpha(0);

            if (panelTopHeight == 0) {
                panelTopHeight = panelTop.getHeight();
            }
            panelTop.getLayoutParams().height = 0;
        } else {
            panelTop.setAlpha(1);
            panelTop.getLayoutParams().height = panelTopHeight;
        }
    }

    /**
     * 显示或者隐藏底部工具栏
     *
     * @param show 是否显示
     */
    private void showBottomToolbar(boolean show) {
        if (mPanelTools == null) {
            return;
        }

        // The bottom toolbar is collapsed with GONE, alpha 0 and zero height. Its measured height
        // is cached on the first hide for restoring later.
        mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);

        if (!show) {
            mToolbar.setAlpha(0);

            if (mToolbarHeight == 0) {
                mToolbarHeight = mToolbar.getHeight();
            }

            mToolbar.getLayoutParams().height = 0;
        } else {
            mToolbar.setAlpha(1);
            mToolbar.getLayoutParams().height = mToolbarHeight;
        }
    }

    /**
     * Tracks single-finger swipes between y 200 and 1720 pixels; touches outside that band or with
     * more fingers are ignored. A release is a swipe when horizontal travel exceeds DISTANCE and
     * the vertical travel. For a press at x 300 and release at x 380 with dy 10, dx is 80, so
     * onSwipeRight runs.
     */
    private void setupSwipeGestureListener(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        boolean isRecognizedArea = false;
        if ((event.getY() > 200) && (event.getY() < 1720)) {
            isRecognizedArea = true;
        }else {
            isRecognizedArea = false;
        }
        if (pointerCount == 1 && isRecognizedArea) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - lastX;
                    float dy = y - lastY;

                    if (Math.abs(dx) > DISTANCE && Math.abs(dy) < Math.abs(dx)) {
                        if (dx > 0) {
                            Log.i(TAG, "onTouch, swip righ ----->");
                            onSwipeRight();
                        } else {
                            Log.i(TAG, "onTouch, swip left <----");
                            onSwipeLeft();
                        }
                    }

                    Log.i(TAG, "ACTION_UP, x: " + x + ", y: " + y + ", deltaX: " + dx + ", deltaY: " + dy);
                    Log.d(TAG, "setupSwipeGestureListener: pointerCount:"+pointerCount);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.i(TAG, "ACTION_CANCEL, ");
                    break;
            }
        }

    }

    /**
     * Shows the previous page and wraps: with three pages, page 0 goes to page 2. Needs more than
     * one page and is ignored within 500 ms of the last accepted swipe. The share view is stopped,
     * given the new file and restarted.
     */
    private boolean onSwipeRight() {
        boolean isOnSwipeRight = false;
        if (System.currentTimeMillis() - current < 500 ) {
            return isOnSwipeRight;//判断500ms内有效翻页
        }
        current = System.currentTimeMillis();
        if ( requestCode != REQUEST_OPEN_DOC) {
            int size = pahtList.size();
            if (size > 1) {
                if (currentPage == 0) {
                    currentPage = pahtList.size() - 1;
                } else {
                    currentPage--;
                }
                Log.w(TAG, "onTouch: currentPage:" + currentPage);
                shareView.stop();
                shareView.setImageUri(Uri.fromFile(new File(pahtList.get(currentPage))));
                shareView.start();
                isOnSwipeRight = true;
            }
        }
        return isOnSwipeRight;
    }

    /**
     * Shows the next page, wrapping from the last page to 0; with three pages, page 2 becomes 0.
     * Same debounce and page-count rule as onSwipeRight.
     */
    private boolean onSwipeLeft() {
        boolean isOnSwipeLeft = false;
        if (System.currentTimeMillis() - current < 500 ) {
            return isOnSwipeLeft;//判断500ms内有效翻页
        }
        current = System.currentTimeMillis();
        if ( requestCode != REQUEST_OPEN_DOC) {
            int size = pahtList.size();
            if (size > 1) {
                if (currentPage == size - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                Log.w(TAG, "onTouch: currentPage:" + currentPage);
                shareView.stop();
                shareView.setImageUri(Uri.fromFile(new File(pahtList.get(currentPage))));
                shareView.start();
                return true;
            }
        }
        return  isOnSwipeLeft;
    }

    @Override
    public void onVideoViewSingleTapConfirmed(MotionEvent e) {
        Log.d(TAG, "onVideoViewSingleTapConfirmed() called with: e = [" + e + "]");
        super.onVideoViewSingleTapConfirmed(e);
    }

    /**
     * Touches on the video view go straight to the scene manager, skipping the base handling.
     */
    @Override
    public boolean onVideoViewTouchEvent(MotionEvent event) {

        return getVideoSceneMgr().onTouchEvent(event);
    }

    /**
     * Entering gallery view from normal view goes full screen, and returning to normal view shows
     * the toolbars again.
     */
    @Override
    public void onVideoSceneChanged(AbsVideoScene oldScene, AbsVideoScene newScene) {
        super.onVideoSceneChanged(oldScene, newScene);
        Log.d(TAG, "onVideoSceneChanged() called with: fromScene = [" + oldScene + "], toScene = [" + newScene + "]");
        if (oldScene instanceof NormalVideoScene && newScene instanceof GalleryVideoScene) {
            hideToobars(btnFullScreen);
        }
        if (oldScene instanceof GalleryVideoScene && newScene instanceof NormalVideoScene) {
            showToolbars(btnFullScreen);
        }
    }

    @Override
    public void switchCamera(String cameraId) {
        super.switchCamera(cameraId);
    }

    /**
     * 点击切换摄像头后回调
     */
    @Override
    public void onClickSwitchCamera() {
        super.onClickSwitchCamera();
    }

    /**
     * A local share means the screen is cast to the device, as recorded by the cast button's
     * selected state, and requires isH3 to be false.
     */
    private boolean isLocalShare() {
        return !isH3 && btnCastScreen!=null&& btnCastScreen.isSelected();
    }

    /**
     * 显示设备列表
     *
     * @param view
     */
    public void onDeviceInfoClick(View view) {
        showDeviceList(DeviceListFragment.FUNC_TYPE_CONNECT_DEVICE);
    }

    /**
     * Both title views get the same text; either may be absent from the layout.
     */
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
     * Reads hide_meeting_no (default true) and resets the title to the connect-a-device prompt.
     * onMeetingConnected then replaces it with the device name when a device is connected.
     */
    private void setupTitleLayout() {
        boolean hideMeetingNoDefault = true;
        boolean hideMeetingNo = PreferenceUtil.readBooleanValue("hide_meeting_no", hideMeetingNoDefault);
        if (hideMeetingNo) {
            hellLayout.setVisibility(View.GONE);
            tvDeviceTitle.setVisibility(View.VISIBLE);
        } else {
            hellLayout.setVisibility(View.VISIBLE);
            tvDeviceTitle.setVisibility(View.VISIBLE);
        }

        setDeviceTitle("请连接设备");

        Log.d(TAG, "setupTitleLayout()");
    }

    /**
     * Unlike setupTitleLayout, shows only one of the meeting number or the device title, so the
     * title is visible only while the meeting number is hidden.
     */
    private void recoverTitleLayout() {
        boolean hideMeetingNoDefault = true;
        boolean hideMeetingNo = PreferenceUtil.readBooleanValue("hide_meeting_no", hideMeetingNoDefault);
        if (hideMeetingNo) {
            hellLayout.setVisibility(View.GONE);
            tvDeviceTitle.setVisibility(View.VISIBLE);
        } else {
            hellLayout.setVisibility(View.VISIBLE);
            tvDeviceTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Server-time callback registered with the conference service. Either outcome can start the
     * countdown, which queues MSG_UPDATE on sbHandler at once.
     */
    private ServerTimeCallback callback = new ServerTimeCallback.Stub() {
        @Override
        public void onSuccess(long currentTime) throws RemoteException {
            mCurrentTime = currentTime;
            Log.e(TAG, "getMeetingEndTime: onSuccess,currentTime:" + mCurrentTime);

            startCountdown();
        }

        @Override
        public void onError(int code, String errorMsg) throws RemoteException {
            Log.d(TAG, "onError: ");
            // The local clock is used only when no server time has arrived yet. It is divided by
            // 1000 to get seconds, so 5,000,500 ms becomes 5,000.
            if (mCurrentTime == -1) {
                mCurrentTime = System.currentTimeMillis() / 1000;
                Log.e(TAG, "getMeetingEndTime:onError, currentTime:" + mCurrentTime);

                startCountdown();
            }
        }
    };
    /**
     * Removing queued messages and nulling the handler means later startCountdown calls do
     * nothing; onDestroy calls this first.
     */
    private void stopCountdown() {
        if (sbHandler != null) {
            sbHandler.removeMessages(MSG_UPDATE);
            sbHandler = null;
        }
        Log.d(TAG, "stopCountdown() called");
    }

    private long mCurrentTime = -1;

    /**
     * Sends MSG_UPDATE without delay, so handleMessage ends the call with isCloseRoom false unless
     * open_1 removes the message first.
     */
    private void startCountdown() {

        Log.d(TAG, "startCountdown() called");
        // 启动定时器
        if (sbHandler != null) {
            sbHandler.sendEmptyMessage(MSG_UPDATE);
        }
    }
    /**
     * Rounds to the nearest pixel: 80 dp at density 2.0 gives 160.5, truncated to 160.
     */
    private int dp2px(int i) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) ((i * scale) + 0.5);
    }
    /**
     * The custom toast is built once and reused, placed 80 dp above the bottom and shown for 5000
     * ms; later calls only change its text.
     */
    protected void toast(String msg) {
        if (mToast == null) {
            mToast = new CToast(getApplicationContext());
            View view = View.inflate(this, R.layout.meeting_toast, null);
            toastText = (TextView) view.findViewById(R.id.textView);
            mToast.setView(view);
            mToast.setGravity(Gravity.BOTTOM, 0, dp2px(80));
            mToast.setDuration(5000);
        }

        toastText.setText(msg);

        mToast.show();
    }

    /**
     * The picker returns the intent that opens the document. It is kept for onPause, which opens
     * that file, and 500 ms later the screen share starts so the opened document is what gets
     * shared.
     */
    private void prepareDocShareApp(Intent data) {
        Intent launcher = data.getParcelableExtra("launcher_intent");
        Log.i(TAG, "onActivityResult, launcher: " + launcher);
        docLauncher = launcher;
        if (launcher != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectShareType(ConstantUtil.SHARE_SCREEN);
                    Log.i(TAG, "onActivityResult, selectShareType(ConstantUtil.SHARE_SCREEN);");
                }
            }, 500);
        }
    }

    @Override
    public void onFindDevice(List<YLDevice> deviceList) {

    }

    /**
     * A newly connected device starts with casting and the TV meeting off, and its name becomes
     * the title.
     */
    @Override
    public void onDeviceConnect(YLDevice device) {
        btnCastScreen.setSelected(false);
        btnTvJoinMeeting.setSelected(false);
        setDeviceTitle(device.getName());
        Log.d(TAG, "onDeviceConnect()" + device);
    }

    /**
     * Stores the device in the conference service so later stop calls reach the same device
     * through getCurrentMeetingDevice.
     */
    @Override
    public void onStartTvMeeting(YLDevice device) {
        if (confProxy != null) {
            try {
                confProxy.setCurrentMeetingDevice(device);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selecting the cast button makes isLocalShare true while isH3 is false. shareType is set so
     * onResume and onStart treat this as a local screen cast.
     */
    @Override
    public void onCastScreenConnect() {
        Log.d(TAG, "Devicelistener,onCastScreenConnect: 拷屏成功");
        btnCastScreen.setSelected(true);
        shareType = SHARE_TYPE_LOCAL_SCREEN;
        Log.d(TAG, "Devicelistener,云棒拷屏状态: " + isLocalShare());
    }

    @Override
    public void onCastScreenDisconnnect() {
        Log.d(TAG, "Devicelistener,onCastScreenConnect: 拷屏断开");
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
     * A proximity value of 0 means an object is near the sensor; both cases only log.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        float[] sensor = event.values;
        switch (event.sensor.getType())
        {

            case Sensor.TYPE_PROXIMITY: // 距离传感器
                if (sensor[0] == 0){
                    System.out.println("hands up");
                    Log.d(TAG, "hands up in calling activity");
                    if (localWakeLock.isHeld()){
                    }
                }else{
                    System.out.println("hands moved");
                    Log.d(TAG, "hands moved in calling activity");
                    if (localWakeLock.isHeld()){
                    }
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Each binding uses BIND_AUTO_CREATE so the service is created if needed; the matching unbinds
     * are in onDestroy.
     */
    private void bindService() {
        Intent cIntent = new Intent(this, YLConfService.class);
        bindService(cIntent, serviceConnection, BIND_AUTO_CREATE);
        cIntent = new Intent(this, TvProxyService.class);
        bindService(cIntent, iITvProxyProxyServiceConnection, BIND_AUTO_CREATE);
        Logger.i("bindservice");
        cIntent = new Intent(this, JoindedCountService.class);
        bindService(cIntent, conn, BIND_AUTO_CREATE);
    }
    /**
     * On connect, registers the response callback and starts connection monitoring;
     * onServiceDisconnected and onDestroy undo this.
     */
    private ServiceConnection iITvProxyProxyServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            iTvProxy = ITvProxy.Stub.asInterface(iBinder);
            if (iTvProxy != null) {
                try {
                    iTvProxy.registerCallback(iTvResponse);
                    iTvProxy.startConnectionListener();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (iTvProxy != null) {
                try {
                    iTvProxy.unregisterCallback(iTvResponse);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                iTvProxy = null;
            }
        }
    };
    /**
     * On connect, registers the server-time callback, shows the current device name and applies
     * the stored auto-mute settings.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            confProxy = IConfProxy.Stub.asInterface(service);
            if (confProxy != null) {
                try {
                    confProxy.registerCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            YLDevice device = getCurrentDevice();
            if (device != null) {
                Log.i(TAG, "onServiceConnected, current device: " + device.getName());
                final String deviceName = device.getName();
                post(new Runnable() {
                    @Override
                    public void run() {
                        setDeviceTitle(deviceName);
                        Log.d(TAG, "onDeviceConnect()" + deviceName);
                    }
                });
            }

            try {
                // Audio mute defaults to off and video mute to on; muting audio also turns on the
                // speakerphone. The mute calls are posted through mHandler, so they run after this
                // callback returns.
                boolean muteAudio = confProxy.readBooleanValue("auto_mute_audio", false);
                boolean muteVideo = confProxy.readBooleanValue("auto_mute_video", true);

                Log.d(TAG, "MeetingSettings.AUTO_MUTE_AUDIO(1)" + muteAudio);
                Log.d(TAG, "MeetingSettings.AUTO_MUTE_AUDIO(2)" + muteVideo);

                if (muteAudio) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            muteAudio(true);
                            toggleSpeakerPhone(true);
                        }
                    });
                }
                if (muteVideo) {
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
                confProxy = null;
            }
        }
    };

    /**
     * Main-thread handler, created with the activity, used for delayed exits, share retries and
     * posted UI work.
     */
    private Handler mHandler = new Handler();

    private void setShouldIgnoreMute(boolean ignore) {
        shouldIgnoreMute = ignore;
    }

    /**
     * Runs on each onStart. It clears shouldIgnoreMute and, after the first start, unmutes audio
     * or video when the matching auto-mute flag is set.
     */
    private void recoverAVStatus() {
        setShouldIgnoreMute(false);
        if (firstOnStartCall) {
            firstOnStartCall = false;
        } else {
            if (autoMuteAudio) {
                muteAudio(false);
            }
            if (autoMuteVideo) {
                muteVideo(false);
            }
        }
    }

    private static final int MINUTE = 60;
    private static final int SECOND = 1;

    @SuppressLint("NewApi")
    @Override
    public void showLeaveDialog() {
        // Touch exploration is queried only above HONEYCOMB_MR2, since isTouchExplorationEnabled
        // exists from API 14.
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        boolean isTalkbackEnabled = false;
        if (accessibilityManager != null){
            if (accessibilityManager.isEnabled()){
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
                    isTalkbackEnabled = accessibilityManager.isTouchExplorationEnabled();
            }
        }
        // In a breakout session, or when controlling one in status 2, the breakout leave dialog is
        // shown instead.
        if (this.isInBOMeeting() || (this.isInBOController() && this.getBOControlStatus() == 2)) {
            this.showLeaveBODialog();
        } else {
            CmmUser user = ConfMgr.getInstance().getMyself();
            long type = 0;
            if (user != null){
                ConfAppProtos.CmmAudioStatus status = user.getAudioStatusObj();
                if (status!=null)
                    type = status.getAudiotype();
            }
            // A non-host using touch exploration whose audio type is not 1 leaves at once without
            // a dialog. Everyone else gets LeaveAlertDialog01.
            if (isTalkbackEnabled && user != null && !user.isHost() && type != 1) {
                int confStatus = ConfMgr.getInstance().getConfStatus();
                // Leave reason 7 is sent for conference status 8 or 9 and reason 1 otherwise, the
                // same choice the leave menu's buttons make.
                if (confStatus == 8 || confStatus == 9) {
                    ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(7), true);
                } else {
                    ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(1), true);
                }
                leaveCall();
                return;
            }
            LeaveAlertDialog01.OnConfirmListener listener = new LeaveAlertDialog01.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    showAskExistDialog(MyMeetingActivity.this);
                }
            };
            LeaveAlertDialog01 dialog = new LeaveAlertDialog01();
            dialog.setOnConfirmListener(listener);
            dialog.show(getSupportFragmentManager(), LeaveAlertDialog01.class.getName());
        }
    }


    /**
     * Second confirmation for ending the meeting. Confirming sends leave reason 1 and calls
     * endCall on the given activity; cancel just closes.
     */
    private static void showAskExistDialog(final ConfActivityNormal confActivity) {
        new AlertDialog.Builder(confActivity).setMessage("是否离开会议?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(1), true);
                confActivity.endCall();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Adds the dialog in a transaction committed with commitAllowingStateLoss, so it can be shown
     * from a broadcast after the activity's state is saved. The transaction is executed at once so
     * isAdded is current. Returns true whenever checkIsAdded is set.
     */
    private boolean isdiaShowing(Go_to_payDialog dialogFragment, boolean checkIsAdded) {
        boolean isCanShowAgain = false;
        if (checkIsAdded) {
            isCanShowAgain = true;
            FragmentTransaction mFragTransaction = this.getSupportFragmentManager().beginTransaction();
            Logger.t("isdiaShowing").i("dialogFragment.isAdded()" + dialogFragment.isAdded());
            if (!dialogFragment.isAdded()) {
                mFragTransaction.add(dialogFragment, "dialogFragment");
                mFragTransaction.commitAllowingStateLoss();
                this.getSupportFragmentManager().executePendingTransactions();

            }

        }
        return isCanShowAgain;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Leave menu with panels for ending, leaving, and leaving with the call kept. The hosting
     * activity supplies the end action through OnConfirmListener.
     */
    public static class LeaveAlertDialog01 extends ZMDialogFragment{

        private OnConfirmListener onConfirmListener;

        public LeaveAlertDialog01(){
            setCancelable(true);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setTheme(R.style.ZMDialog_Material_Transparent)
                    .setView(createContent(savedInstanceState));

            Dialog dlg = builder.create();
            dlg.setCanceledOnTouchOutside(true);
            return dlg;
        }

        public void setOnConfirmListener(OnConfirmListener listener) {
            onConfirmListener = listener;
        }

        private View createContent(Bundle savedInstanceState) {

            if (getActivity() == null)
                return null;

            // Inflated with a themed context; returns null when the fragment is detached, leaving
            // the dialog without content.
            final Context context = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material);
            View view = View.inflate(context, R.layout.zm_conf_leave_menu, null);
            View panelLeavePromt = (View)view.findViewById(R.id.panelLeavePrompt);
            View panelEndMeeting = (View)view.findViewById(R.id.panelEndMeeting);
            View panelLeaveMeeting = (View)view.findViewById(R.id.panelLeaveMeeting);
            View panelLeaveWithCall = (View)view.findViewById(R.id.panelLeaveWithCall);
            TextView txtLeavePrompt = (TextView) view.findViewById(R.id.txtLeavePromt);

            // Ending goes through the activity's listener for another confirmation; the menu
            // closes either way.
            panelEndMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                    dismiss();
                }
            });

            panelLeaveMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfActivityNormal confActivity = (ConfActivityNormal) getActivity();
                    if (confActivity != null) {
                        int confStatus = ConfMgr.getInstance().getConfStatus();
                        if (confStatus == 8 || confStatus == 9) {
                            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(7), true);
                        } else {
                            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(1), true);
                        }
                        confActivity.leaveCall();
                    }
                }
            });

            // Sends command 46 to the conference manager after the leave reason, instead of
            // calling leaveCall.
            panelLeaveWithCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfActivityNormal confActivity = (ConfActivityNormal) getActivity();
                    if (confActivity != null) {
                        int confStatus = ConfMgr.getInstance().getConfStatus();
                        if (confStatus == 8 || confStatus == 9) {
                            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(7), true);
                        } else {
                            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(1), true);
                        }
                        ConfMgr.getInstance().handleConfCmd(46);
                    }
                }
            });

            // Hosts see the end panel, and the leave panel unless the preference removes it;
            // others see only the leave panel. The leave-with-call panel is kept only for audio
            // type 1.
            CmmUser user = ConfMgr.getInstance().getMyself();
            if (user != null && user.isHost()) {
                boolean alwaysShowEndMeetingButton = PreferenceUtil.readBooleanValue("no_leave_meeting_button_for_host", false);
                if (alwaysShowEndMeetingButton) {
                    txtLeavePrompt.setText(R.string.zm_alert_confirm_end_conf);
                    panelLeaveMeeting.setVisibility(View.GONE);
                } else {
                    txtLeavePrompt.setText(R.string.zm_alert_end_conf);
                }
            } else {
                txtLeavePrompt.setText(R.string.zm_alert_leave_conf);
                panelEndMeeting.setVisibility(View.GONE);
            }

            long type = 0;
            if (user != null){
                ConfAppProtos.CmmAudioStatus status = user.getAudioStatusObj();
                if (status!=null)
                    type = status.getAudiotype();
            }

            if (type != 1){
                panelLeaveWithCall.setVisibility(View.GONE);
            }

            return view;
        }

        public interface OnConfirmListener{
            void onConfirm();
        }
    }

    /**
     * Screenshot preview: shrinks the captured image, then hides the overlay 600 ms after the
     * animation ends, or at once if it is cancelled.
     */
    protected void scaleIn() {
        scaleIn(ivShot, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i(TAG,"动画开始: ");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(TAG,"动画结束");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llShot.setVisibility(View.GONE);
                    }
                },600);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.i(TAG,"动画取消");
                llShot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Brings the overlay to the front, resets the scale and shrinks the view to 60% over 400 ms
     * around a pivot at mid-width and 40% of the height. On a 1080 by 1920 screen the pivot is
     * (540, 768). The shutter sound starts with the animation.
     */
    public void scaleIn(View view, final Animator.AnimatorListener listener) {
        if (view != null) {
            llShot.setVisibility(View.VISIBLE);
            llShot.bringToFront();
            ivShot.setScaleX(1f);
            ivShot.setScaleY(1f);

            ivShot.setPivotY(screenHeight * 0.4f);
            ivShot.setPivotX(screenWidth * 0.5f);

            ViewPropertyAnimator viewPropertyAnimator = view.animate().scaleX(0.6F).scaleY(0.6F);
            viewPropertyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    Log.i(TAG,"动画取消触发");
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i(TAG,"动画结束触发");
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    shootSound();
                }
            });
            viewPropertyAnimator.setDuration(400);
            viewPropertyAnimator.start();

        }
    }

    MediaPlayer mp;
    Vibrator vibrator;

    /**
     * Picks the stream from the ringer mode: silent and vibrate use the ring stream with ringer
     * vibration turned on, and normal uses the system stream. The player is created once and
     * prepared asynchronously. The first play starts in onPrepared; later calls replay it when not
     * already playing, each with a 50 ms vibration.
     */
    public void shootSound(){
        AudioManager meng = (AudioManager) getSystemService(AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_MUSIC);
        int type = -1;

        switch(meng.getRingerMode()){
            case AudioManager.RINGER_MODE_SILENT:
                Log.i(TAG, "shootSound: 静音模式:" + volume);
                meng.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON );
                type = AudioManager.STREAM_RING;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Log.i(TAG, "shootSound: 振动模式:" + volume);
                meng.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON );
                type = AudioManager.STREAM_RING;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                Log.i(TAG, "shootSound: 普通模式:" + volume);
                type = AudioManager.STREAM_SYSTEM;
                break;
        }

        if (mp == null) {
            mp = new MediaPlayer();
            try {
                mp.setDataSource(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                if (type!=-1) {
                    mp.setAudioStreamType(type);
                    mp.setVolume(meng.getStreamVolume(type),meng.getStreamVolume(type));
                }
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Log.i(TAG, "shootSound: onPrepared:"+mediaPlayer);
                        vibrator.vibrate(50);
                        mediaPlayer.start();
                    }
                });
            }catch (Exception e){
                // A failed setup releases and drops the player, so the next screenshot tries again
                // from scratch.
                Log.e(TAG,"截屏喀嚓声播放出错: "+e.toString());
                mp.release();
                mp = null;
            }
        }else {
            if (!mp.isPlaying()) {
                vibrator.vibrate(50);
                mp.start();
            }
        }
    }

    /**
     * When the real screen width exceeds the toolbar_width dimension, each visible toolbar child
     * gets an equal share of that width; 1080 pixels over 6 visible buttons gives 180 each. With
     * no visible child the layout is left unchanged.
     */
    private void resizeToolbar() {
        LinearLayout l = (LinearLayout) findViewById(R.id.confToolbar);
        if (l != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);

            Log.i(TAG, "resizeToolbar, width: " + metrics.widthPixels + ", height: " + metrics.heightPixels
                    + ", density: " + metrics.density + ", density dpi: " + metrics.densityDpi
                    + ", scaledDensity: " + metrics.scaledDensity);

            int width = metrics.widthPixels;
            int originalWidth = (int)getResources().getDimension(R.dimen.toolbar_width);
            if (originalWidth < width) {
                ZMToolbarLayout toolbarLayout = (ZMToolbarLayout)l.getChildAt(0);
                if (toolbarLayout != null) {
                    int num = toolbarLayout.getChildCount();
                    int visibleCount = 0;
                    View childView;
                    for (int i=0;i < num;i++) {
                        childView = toolbarLayout.getChildAt(i);
                        if (childView != null && childView.getVisibility() == View.VISIBLE) {
                            visibleCount++;
                        }
                    }
                    if (visibleCount == 0) {
                        return;
                    }

                    width = width / visibleCount;
                    Log.i(TAG, "resizeToolbar, visible count: " + visibleCount + ", width: " + width);

                    for (int i = 0; i < num; i++) {
                        childView = toolbarLayout.getChildAt(i);
                        if (childView != null && childView.getVisibility() == View.VISIBLE) {
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) childView.getLayoutParams();
                            param.width = width;
                            param.gravity = Gravity.CENTER_HORIZONTAL;
                        }
                    }
                }
            }
        }
    }

    /**
     * Both helpers route work through mHandler, so runnables run on the main thread even when
     * posted from binder callbacks.
     */
    private void postDelayed(Runnable run, long delay) {
        mHandler.postDelayed(run, delay);
    }

    private void post(Runnable run) {
        mHandler.post(run);
    }

}
