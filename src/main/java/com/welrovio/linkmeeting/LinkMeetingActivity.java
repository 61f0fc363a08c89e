/*
 * Hosts three tab pages (wireless projection, video meeting and phone remote control) in one
 * frame, swapping the shown fragment on tab selection and again in onResume from tableNum, which
 * onCreate and onNewIntent read from the launching intent and the tab listener rewrites. On a
 * fresh start it initializes the meeting SDK and adds itself as meeting listener once
 * initialization reports success; after recreation it adds the listener directly. Battery,
 * payment-prompt, cast-disconnect and optional heartbeat-login receivers are registered in
 * onCreate and unregistered in onDestroy. After the screen-capture result it starts mirroring and,
 * unless a camera is in use, writes a KaoPing log row whose end time a 5-second handler loop keeps
 * updating until onRestart zeroes kaopingId.
 */
package com.welrovio.linkmeeting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnenex.api.ConnectionClient;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.service.HeartBeatForkLoginReceiver;
import com.welrovio.deeptalk.service.HeartBeatForkLoginService;
import com.welrovio.deeptalk.talk.meeting.CameraPreviewActivity;
import com.welrovio.deeptalk.talk.meeting.bean.Album;
import com.welrovio.deeptalk.tools.TimeUtil;
import com.welrovio.deeptalk.view.Go_to_payDialog;
import com.welrovio.linkmeeting.define.OnFragmentInteractionListener;
import com.welrovio.linkmeeting.linkmeeting.LinkMeetingFragment;
import com.welrovio.linkmeeting.log.LogDBHelper;
import com.welrovio.linkmeeting.log.LogProducerManager;
import com.welrovio.linkmeeting.log.lognethelper.LogHelperThread;
import com.welrovio.linkmeeting.log.model.KaoPing;
import com.welrovio.linkmeeting.phonecontrol.CheckAudioPermission;
import com.welrovio.linkmeeting.projection.LinkMeFragment;
import com.welrovio.linkmeeting.projection.RemoteControllerFragment_v2;
import com.welrovio.linkmeeting.projection.loader.FileAsyncLoader;
import com.welrovio.linkmeeting.receiver.CastScreenReceiver;
import com.welrovio.linkmeeting.util.FloatWindowManager;
import com.welrovio.videoconf.TVLockManager;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.service.LockLooperService;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import us.zoom.androidlib.util.UIUtil;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class LinkMeetingActivity extends BaseLinkMeActivity implements ZoomSDKInitializeListener, MeetingServiceListener, EasyPermissions.PermissionCallbacks {
    /**
     * 保存扫描结果的静态集合
     */
    private static ArrayList<Album> tempArrayList = new ArrayList<>();

    public static int selectPosition = 1;

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null before that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.contentFrameLayout)
    FrameLayout contentFrameLayout;
    @BindView(R.id.mTabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.left_button)
    ImageView left_button;//投影界面的设置
    /**
     * Bar above the tabs: on API 21 and later its height grows by the status bar height so the
     * tabs sit below the transparent status bar, and on older versions it is hidden.
     */
    @BindView(R.id.padding_view)
    RelativeLayout tabLayoutHolder;
    @BindView(R.id.control_btn)
    ImageButton controlBtn;

    private static boolean isCastingScreen = false;
    /**
     * Read when the screen-capture result arrives: if true the camera preview opens instead of a
     * log row being written; onRestart resets it to false.
     */
    public static boolean isUseIngCamera = false;

    /**
     * 访问SD卡存储所需的权限组
     */
    private static String[] requestPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The "userinfo" preferences; an empty "account" means no signed-in user, which gates the
     * meeting tab and the user handed to the meeting service in onResume.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Started either at once when storage permissions are already held or later from
     * onPermissionsGranted.
     */
    private FileAsyncLoader managerLoader;
    private BatteryBroadCastReceiver receiver;//接收电量变化的广播
    /**
     * Shows the top-up dialog when the payment broadcast arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    private IsNeedToPay IsNeedToPayReceiver;
    /**
     * Created only on API 26 and later, so it stays null on older devices and onDestroy
     * null-checks it.
     */
    private CastScreenReceiver castScreenReceiver;
    /**
     * Stays null unless the heartbeat config flag is on.
     */
    private HeartBeatForkLoginReceiver heartBeatLoginReceiver;
    /**
     * Holds at most one listener; registerListener replaces it and unregisterListener sets it to
     * null.
     */
    private OnFragmentInteractionListener interactionListener;

    /**
     * Cleared when a meeting event of 0 arrives while it is set.
     */
    private boolean mbPendingStartMeeting = false;

    /**
     * Index of the bolded tab; onTabSelect unbolds it before storing the new index, and onResume
     * resets it to match tableNum.
     */
    private int lastposition;//记录上次的标签页
    /**
     * These fragments are created once per activity and reused on every switch, so each replace
     * re-attaches the same instance instead of building a new one.
     */
    private LinkMeFragment projectionFragment = new LinkMeFragment();//第一个投影界面
    private RemoteControllerFragment_v2 remoteControllerFragment = new RemoteControllerFragment_v2();
    private LinkMeetingFragment linkMeetingFragment = new LinkMeetingFragment();

    /**
     * Message code for the log refresh loop; it only has to be distinct within mHandler.
     */
    private final int WHAT_LOG_DELAY = 256;

    /**
     * Row id returned by insertKaoPing; -1 before any insert, and onRestart sets it to 0, which
     * the refresh loop treats as the stop signal.
     */
    private long kaopingId = -1;
    /**
     * Main-thread handler driving the refresh loop: each WHAT_LOG_DELAY message posts a database
     * task, and that task re-queues the message 5 seconds later while kaopingId is nonzero.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOG_DELAY) {
                // The database write runs on LogProducerManager's executor, not inside
                // handleMessage on the main thread.
                LogProducerManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("BaseLogModel", "更新拷屏的结束时间：" + kaopingId);
                        // A zero id ends the loop with no update and no re-post. Example: casting
                        // starts at 10:00:00, end-time updates land at about 10:00:05, 10:00:10
                        // and so on, until onRestart zeroes the id.
                        if (kaopingId != 0) {
                            LogDBHelper logDBHelper = LogDBHelper.getDBHelper(LinkMeetingActivity.this, 0);
                            logDBHelper.updateKaoPingEndTime(kaopingId, TimeUtil.getCurrentTimeString("yyyy-MM-dd HH:mm:ss"));

                            // Removing before re-posting keeps at most one pending message, even
                            // if onActivityResult queued one as well.
                            mHandler.removeMessages(WHAT_LOG_DELAY);
                            mHandler.sendEmptyMessageDelayed(WHAT_LOG_DELAY, 5000);
                        }
                    }
                });
            }
        }
    };


    /**
     * 把扫描的结果传递过来，数据需要回显
     *
     * @param arrayList 本次扫描的结果
     */
    private static void saveAlbumArrayList(ArrayList<Album> arrayList) {
        // clear then addAll replaces the contents in place, so a list obtained from
        // getTempArrayList stays the same object and holds only the newest scan.
        tempArrayList.clear();
        tempArrayList.addAll(arrayList);

    }

    /**
     * Returns the live static list itself; it holds only the results of the most recent scan
     * callback.
     */
    public static ArrayList<Album> getTempArrayList() {
        return tempArrayList;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tableNum = intent.getIntExtra("tableNum", -1);
        Log.e(TAG, "获取tableNum=" + tableNum);
    }

    /**
     * Tab to show on the next onResume: 1 meeting, 2 remote control, any other value projection.
     */
    private int tableNum = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tableNum = getIntent().getIntExtra("tableNum", -1);
        Log.e(TAG, "获取tableNum=" + tableNum);
        sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        // A null state means a fresh start, so the SDK is initialized and the listener is added
        // later from onZoomSDKInitializeResult; on recreation the listener is added right away.
        if (null == savedInstanceState) {
            ZoomSDK mZoomSDK = ZoomSDK.getInstance();
            // initialize the SDK at first
            mZoomSDK.initialize(this, "YOUR_ZOOM_APP_KEY", "YOUR_ZOOM_APP_SECRET", "launcher.zhumu.me", this);
        } else {
            registerMeetingServiceListener();
        }

        // ButterKnife.bind must follow setContentView, since the bound views live in that layout.
        setContentView(R.layout.activity_link_meeting);
        ButterKnife.bind(this);

        //set statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // set holder height
            ViewGroup.LayoutParams params = tabLayoutHolder.getLayoutParams();
            // Grows the holder by the status bar height so the tabs are not covered by it.
            params.height += UIUtil.getStatusBarHeight(this);
        } else {
            tabLayoutHolder.setVisibility(View.GONE);
        }

        //prepare for switch fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, projectionFragment).commitAllowingStateLoss();

        getResources().getStringArray(R.array.sub_title_content);

        // Three text-only tabs; their order defines the positions 0, 1 and 2 used by the tab
        // listener and by onResume.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "无线投影";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "视频会议";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });

        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "手机遥控";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });

        mTabLayout.setTabData(mTabEntities);
        // set typeface default
        mTabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(final int position) {
                // bold the selected tab, unbold the last one
                mTabLayout.getTitleView(position).getPaint().setFakeBoldText(true);
                // Bold the new tab, then unbold the old one. Example: going from 0 to 2 bolds 2,
                // unbolds 0 and stores 2.
                mTabLayout.getTitleView(lastposition).getPaint().setFakeBoldText(false);
                lastposition = position;

                // 延迟切换fragment
                mTabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (position) {
                            case 0:
                                tableNum = 0;
                                getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, projectionFragment).commitAllowingStateLoss();
                                break;
                            case 1:
                                // Without a stored account the meeting tab opens the login screen
                                // with tableNum 1 instead of the meeting fragment; setting
                                // tableNum to -1 here makes onResume fall back to the projection
                                // tab unless a new intent sets it.
                                if (TextUtils.isEmpty(sharedPreferences.getString("account", ""))) {
                                    tableNum = -1;
                                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("tableNum", 1));
                                } else {
                                    tableNum = 1;
                                    getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, linkMeetingFragment).commitAllowingStateLoss();
                                }

                                break;
                            case 2:
                                tableNum = 2;
                                getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, remoteControllerFragment).commitAllowingStateLoss();
                                break;
                        }
                    }
                }, 200);
            }

            // Re-selecting tab 0 or 1 reloads that fragment, and tab 2 does nothing; unlike
            // onTabSelect, this path skips the account check and leaves tableNum unchanged.
            @Override
            public void onTabReselect(final int position) {
                switch (position) {
                    case 0:
                        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, projectionFragment).commitAllowingStateLoss();
                        break;
                    case 1:
                        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, linkMeetingFragment).commitAllowingStateLoss();
                        break;
                }
            }
        });

        receiver = new BatteryBroadCastReceiver();
        IntentFilter filterBattery = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, filterBattery);

        // Priority 1000 places this receiver early in ordered broadcasts of the payment action.
        IsNeedToPayReceiver = new IsNeedToPay();
        IntentFilter intentFilter = new IntentFilter("com.welrovio.videoconf.IsGoToPayService");
        intentFilter.setPriority(1000);//设置优先级
        registerReceiver(IsNeedToPayReceiver, intentFilter);

        // The cast-disconnect receiver exists only from API 26 on, which is why onDestroy
        // null-checks it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            castScreenReceiver = new CastScreenReceiver();
            IntentFilter intentFilter1 = new IntentFilter("com.belnenex.action.mirror.disconnect");
            intentFilter1.setPriority(1001);//设置优先级
            registerReceiver(castScreenReceiver, intentFilter1);
        }

        startHeartLoginBeat();

        // Receives the application context, so the thread gets no reference to this activity
        // through this argument.
        new LogHelperThread(this.getApplicationContext()).start();

        // 调用异步扫描加载线程
        managerLoader = new FileAsyncLoader(this, new FileAsyncLoader.OnScanCallbackListener() {
            @Override
            public void onStart() {

            }

            /**
             * 每扫描到一层文件时的回调
             * @param array 本次扫描到的数据
             */
            @Override
            public void onScanCallback(final ArrayList<Album> array) {
                //把本次扫描的数据进行保存
                saveAlbumArrayList(array);
            }

            @Override
            public void onScanComplete() {

            }
        });

        //判断是否获取了访问SD卡内部存储的权限
        if (EasyPermissions.hasPermissions(mActivity, requestPermissions)) {
            managerLoader.startFileLoader();
        } else {
            EasyPermissions.requestPermissions(this, "展示SD卡文件需要此权限", 16, requestPermissions);
        }

        // oppo音频权限检测
        if ("OPPO".equals(android.os.Build.BRAND)) {
            CheckAudioPermission.isHasPermission(this);
        }

    }

    /**
     * 权限申请方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts the scan without checking requestCode.
        managerLoader.startFileLoader();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Toasts only on permanent denial; an ordinary denial is silent and the scan stays off
        // until a later grant.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            toast("存储权限被禁止");
        }
    }


    // 注册会议监听
    private void registerMeetingServiceListener() {
        // A null meeting service means no listener is added.
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        MeetingService meetingService = zoomSDK.getMeetingService();
        if (null != meetingService) {
            meetingService.addListener(this);
        }
    }


    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    private long lastBackMillis = 0;

    /*
    返回键再按一次退出
     */
    @Override
    public void onBackPressed() {
        //投影页未消费返回键时才处理退出
        if (mTabLayout.getCurrentTab() != 0 || !projectionFragment.onBackPressed()) {
            //判断两次点击的时间
            if (System.currentTimeMillis() - lastBackMillis > 2000) {
                // First press, or one more than 2000 ms after the last: remember the time and
                // warn. Example: presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only warn
                // again.
                lastBackMillis = System.currentTimeMillis();
                Toast.makeText(this, "再一次点击退出", Toast.LENGTH_SHORT).show();
            } else {
                // A second press within 2000 ms lets default back handling finish the activity.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The meeting screens (videoconf) read the signed-in account from their ZoomService: the
        // stored one at start, the new one after a sign-in (which returns here).
        com.welrovio.videoconf.custom.model.UserInfo user = null;
        // User info is rebuilt from preferences on every resume; with no account a null user is
        // set, which replaces any user set earlier.
        if (!TextUtils.isEmpty(sharedPreferences.getString("account", ""))) {
            user = new com.welrovio.videoconf.custom.model.UserInfo();
            user.setAccount(sharedPreferences.getString("account", ""));
            user.setUsername(sharedPreferences.getString("username", ""));
            user.setUnit(sharedPreferences.getString("unit", ""));
            user.setJob(sharedPreferences.getString("job", ""));
        }
        com.welrovio.videoconf.custom.premeeting.ZoomService.getInstance(this).setMUserInfo(user);
        Log.e(TAG, "使用tableNum=" + tableNum);
        // Re-applies the tab from tableNum on every resume, resetting bold state, lastposition and
        // fragment together. Example: tableNum 2 bolds only tab 2 and shows remote control; -1 or
        // 0 shows projection.
        if (tableNum == 1) {
            lastposition = 1;
            mTabLayout.setCurrentTab(1);
            mTabLayout.getTitleView(0).getPaint().setFakeBoldText(false);
            mTabLayout.getTitleView(1).getPaint().setFakeBoldText(true);
            mTabLayout.getTitleView(2).getPaint().setFakeBoldText(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, linkMeetingFragment).commitAllowingStateLoss();
        } else if (tableNum == 2) {
            lastposition = 2;
            mTabLayout.setCurrentTab(2);
            mTabLayout.getTitleView(0).getPaint().setFakeBoldText(false);
            mTabLayout.getTitleView(1).getPaint().setFakeBoldText(false);
            mTabLayout.getTitleView(2).getPaint().setFakeBoldText(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, remoteControllerFragment).commitAllowingStateLoss();
        } else {
            lastposition = 0;
            mTabLayout.setCurrentTab(0);
            mTabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
            mTabLayout.getTitleView(1).getPaint().setFakeBoldText(false);
            mTabLayout.getTitleView(2).getPaint().setFakeBoldText(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, projectionFragment).commitAllowingStateLoss();
        }
    }

    /**
     * call back when initializing vedio conference
     *
     * @param errorCode         result code, 0 on success
     * @param internalErrorCode internal error code
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // A nonzero code means failure: both codes are toasted and no meeting listener is added.
        if (errorCode != 0) {
            Toast.makeText(this, "瞩目初始化失败. 错误码: " + errorCode
                    + ", 内部错误码=" + internalErrorCode, Toast.LENGTH_LONG).show();
        } else {
            registerMeetingServiceListener();
        }
    }


    /*
根据配置信息决定是否启动心跳登录服务
 */
    private void startHeartLoginBeat() {
        // One config flag controls both the receiver and the service; when it is off,
        // heartBeatLoginReceiver stays null.
        if (AppConfig.isStartHeartBeat) {
            registerHeartBeatLoginReceiver();
            initHeartBeatLonginService();
        }
    }

    /*
    开始启动服务
     */
    private void initHeartBeatLonginService() {
        Log.d(TAG, "initHeartBeatService: 开始心跳服务");
        Intent intent = new Intent(this, HeartBeatForkLoginService.class);
        startService(intent);
    }

    private void registerHeartBeatLoginReceiver() {
        heartBeatLoginReceiver = new HeartBeatForkLoginReceiver();
        IntentFilter intentFilter = new IntentFilter("com.welrovio.deeptalk.heartbeatlogin");
        intentFilter.setPriority(900);//设置优先级
        registerReceiver(heartBeatLoginReceiver, intentFilter);
    }

    private void unregisterHeartBeatLoginReceiver() {
        // The null check covers the case where the heartbeat flag was off and the receiver was
        // never registered.
        if (heartBeatLoginReceiver != null) {
            unregisterReceiver(heartBeatLoginReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode:" + requestCode + ",resultCode:" + resultCode);

        // 拷屏授权成功后开始拷屏
        if (requestCode == ConnectionClient.REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK) {
            // Passes the capture consent data along with the display's full pixel width and
            // height.
            BelneNexUtil.getInstance().screen().setScreenMirrorData(this, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, data);

            // 注册拷屏广播接收器，关闭拷屏视频流
            CastScreenReceiver.setActivity(this);
            DeviceManager.getInstance(getApplicationContext()).setIsScreenCasting(true);

            // The floating window shown here is removed in onRestart.
            FloatWindowManager.createFloatWindow(this);

            // 拷屏标志，主要用于和用摄像头区别
            isCastingScreen = true;

            // The camera path opens the preview and writes no log row or refresh loop.
            if (isUseIngCamera) {// 使用摄像头时不记录拷屏日志

                // 此处跳转到摄像头预览界面
                Intent cameraIntent = new Intent(getBaseContext(), CameraPreviewActivity.class);
                startActivity(cameraIntent);
            } else {

                // Starts the refresh loop 5 seconds out, removing any pending message first so
                // only one is queued.
                mHandler.removeMessages(WHAT_LOG_DELAY);
                mHandler.sendEmptyMessageDelayed(WHAT_LOG_DELAY, 5000);

                // Inserts a KaoPing row whose start and end are both now, then stores its id for
                // the refresh loop to update.
                LogProducerManager.execute(new KaoPing(TimeUtil.getCurrentTimeString("yyyy-MM-dd HH:mm:ss"), TimeUtil.getCurrentTimeString("yyyy-MM-dd HH:mm:ss")) {
                    @Override
                    public void run() {
                        super.run();
                        LogDBHelper logDBHelper = LogDBHelper.getDBHelper(LinkMeetingActivity.this, 0);
                        kaopingId = logDBHelper.insertKaoPing(this);
                    }
                });
            }
        }
    }

    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
        Log.i(TAG, "onMeetingEvent, meetingEvent=" + meetingEvent + ", errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

        // SDK 错误且客户端版本不兼容
        if (meetingEvent == 3) {
            if (errorCode == 4) {
                Toast.makeText(this, "Version of ZoomSDK is too low!", Toast.LENGTH_LONG).show();
            }
        }

        if (mbPendingStartMeeting && meetingEvent == 0) {
            mbPendingStartMeeting = false;
        }
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void registerListener(OnFragmentInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void unregisterListener(OnFragmentInteractionListener interactionListener) {
        this.interactionListener = null;
    }


    /**
     * 处理拦截到的事件
     *
     * @param view 被点击的控件
     */
    @OnClick({R.id.left_button, R.id.control_btn})
    public void onViewClicked(View view) {
        // The left button opens the settings screen and control_btn opens the controller screen.
        switch (view.getId()) {
            case R.id.left_button:
                LinkMeetingSettingActivity.newInstance(this);//启动设置页面
                break;
            case R.id.control_btn:
                BelneNexControllerActivity.newInstance(this);
                break;

        }
    }

    @Override
    protected void onRestart() {
        // Runs when the stopped activity comes back to the front and undoes everything
        // onActivityResult set up for casting: receiver link, mirror stream, floating window and
        // both flags.
        super.onRestart();
        Log.d(TAG, "onRestart");
        // 注销拷屏广播接收器
        CastScreenReceiver.clearActivity();
        //关闭拷屏发送
        BelneNexUtil.getInstance().screen().stopScreenMirror(this.getApplicationContext());
        // 移除悬浮窗
        FloatWindowManager.hidePopupWindow();
        // 拷屏标志，主要用于和用摄像头区别
        isCastingScreen = false;
        isUseIngCamera = false;

        // Zeroing kaopingId before removing messages also stops a refresh task already queued on
        // the executor, because that task checks the id before it updates or re-posts.
        kaopingId = 0;
        mHandler.removeMessages(WHAT_LOG_DELAY);
        // The KaoPing status update runs off the main thread.
        LogProducerManager.execute(new Runnable() {
            @Override
            public void run() {
                LogDBHelper logDBHelper = LogDBHelper.getDBHelper(LinkMeetingActivity.this, 0);
                logDBHelper.updateKaoPingStauts();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A TV lock held by this device is released before the activity goes away.
        resetLockStatusIfHasLock();

        // Removes the listener added either in onCreate or from onZoomSDKInitializeResult.
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (null != meetingService) {
            meetingService.removeListener(this);
        }

        // Each receiver registered in onCreate is removed here; the heartbeat and cast receivers
        // are null-checked because they exist only under a config flag or API level.
        unregisterHeartBeatLoginReceiver();
        unregisterReceiver(receiver);
        unregisterReceiver(IsNeedToPayReceiver);
        if (castScreenReceiver != null) {
            unregisterReceiver(castScreenReceiver);
        }
    }

    /**
     * 如果当前电视处于锁状态，则释放这个锁，避免一直被锁住
     */
    private void resetLockStatusIfHasLock() {
        // Only a lock taken by this device is released; any other lock state is left alone.
        if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_MYSELF) {
            TVLockManager.executeRequestUnlockTv(mActivity, null);
        }
    }

    /**
     * Reads level and scale only to log them; a battery change alters no state here.
     */
    class BatteryBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registration delivers the current
            // state at once.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                // scale defaults to 1 when the extra is missing.
                int scale = intent.getIntExtra("scale", 1);
                Log.d("ACTION_BATTERY_CHANGED", "level:" + level + " scale:" + scale + "battery:" + sharedPreferences.getInt("battery", 0));
                Log.d("ACTION_BATTERY_CHANGED", "电量情况，不做处理");
            }
        }
    }

    /**
     * Answers the payment broadcast with a top-up dialog that has a fixed title, text and button;
     * both button handlers are empty.
     */
    public class IsNeedToPay extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.t("IsNeedToPay").i("show_cash" + intent.getStringExtra((null == intent.getStringExtra("money")) ? "" : intent.getStringExtra(intent.getStringExtra("money"))));

            String content = "请关注公众号“联盒会议”，进入公众号充值。";

            // A new dialog is built on every broadcast, so repeated broadcasts can stack several
            // dialogs.
            Go_to_payDialog go_to_payDialog = new Go_to_payDialog();
            go_to_payDialog.setTopic("余额不足");
            go_to_payDialog.setContent(content);
            go_to_payDialog.setSuretext("立即充值");
            go_to_payDialog.setListener(new Go_to_payDialog.OnViewClicked() {
                @Override
                public void onsure() {

                }

                @Override
                public void oncancle() {

                }
            });
            // DialogFragment.show can throw once the activity state is saved; the exception is
            // only printed, so the receiver does not crash.
            try {
                go_to_payDialog.show(getSupportFragmentManager(), "tag");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
