/*
 * Runs the app's main screen: a bottom tab bar whose selection swaps a new fragment into the
 * content frame, plus the startup work around it. On a fresh start it initialises the Zoom SDK and
 * adds itself as meeting listener only after initialisation succeeds. On a restore it adds the
 * listener at once. It registers a pay broadcast receiver and, when AppConfig enables it, a
 * heartbeat login receiver and service. It shows a first-use dialog from stored gift values and
 * asks the pay service for an award. A pay broadcast moves the user to the accounts tab through
 * show_cash. onStart builds a file presenter that fills the static document map, and onDestroy
 * removes the listener and receivers again.
 */
package com.welrovio.deeptalk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.model.AwardBean;
import com.welrovio.deeptalk.serverapi.pay.AwardListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.service.DownLoadService;
import com.welrovio.deeptalk.service.HeartBeatForkLoginReceiver;
import com.welrovio.deeptalk.service.HeartBeatForkLoginService;
import com.welrovio.deeptalk.talk.meeting.FilePresenterImpl;
import com.welrovio.deeptalk.talk.meeting.FileView;
import com.welrovio.deeptalk.talk.meeting.bean.Document;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.view.CommonAwardDialogFragment;
import com.welrovio.deeptalk.view.FirstUseDialogFragment;
import com.welrovio.deeptalk.view.IconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class MainTalkActivity extends MainBaseAcitivity implements TabLayout.OnTabSelectedListener,
        ZoomSDKInitializeListener, MeetingServiceListener {
    private static final String TAG = "MainTalkActivity";
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.bottomLine)
    View bottomLine;
    @BindView(R.id.maincontent)
    FrameLayout maincontent;
    /**
     * Tab labels from R.array.title_main; each index is both a tab position and an index into
     * tabList.
     */
    private String[] titles;
    /**
     * Custom tab views in the order the tabs were added, so tab.getPosition() indexes straight
     * into this list.
     */
    private ArrayList<IconTextView> tabList;

    /**
     * Cleared only when a meeting event 0 arrives while it is set.
     */
    private boolean mbPendingStartMeeting = false;
    private DownLoadService.DownLoadBinder binder;
    private ServiceConnection downLoadConnection;
    private AccountsFragment accountsFragment;
    private HeartBeatForkLoginReceiver heartBeatLoginReceiver;
    private IsNeedToPay heartBeatReceiver;
    /**
     * Balance last parsed from a pay broadcast by IsNeedToPay; stays 0.0 until a broadcast carries
     * a non-empty value.
     */
    public double money = 0.0;//余额
    private FilePresenterImpl filePresenter;
    /**
     * Static, so every instance and any class that reads it sees the map the latest presenter
     * delivered through updateImage.
     */
    public static Map<String, List<Document>> map;
    private  int currentPosition;//当前tab
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_talk);
        Log.e(TAG, "异常退出11111 " );
        hidebarView();
        // On API 21 and above the layout draws behind the status bar, which is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // A null bundle means a first start, so the SDK is initialised and the meeting listener is
        // added later in onZoomSDKInitializeResult. On a restore the SDK is taken as already
        // initialised and the listener is added directly.
        if (savedInstanceState == null) {
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            zoomSDK.initialize(this, "YOUR_ZOOM_APP_KEY",
                    "YOUR_ZOOM_APP_SECRET", "launcher.zhumu.me", this);
        } else {
            registerMeetingServiceListener();
        }
        Log.e(TAG, "异常退出22222 " );
        // Must come before initTabLayout, which uses the bound tabLayout; called earlier, that
        // field would still be null.
        ButterKnife.bind(this);
        initTabLayout();
        // Tab 0 is selected while the tabs are built, before the listener exists, so its fragment
        // is installed here by hand rather than through onTabSelected.
        TalkFragment talkFragment = TalkFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, talkFragment).commit();
        //创建前台心跳并启动
        startHeartLoginBeat();
        registerHeartBeatReceiver();
        Log.e(TAG, "异常退出3333 " );

        // Gift values saved under "userinfo". The dialog is shown when either one is nonzero; for
        // example cashgift 0 and largessgift 5 still shows it.
        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        float cashgift = preferences.getFloat("cashgift", 0);
        float largessgift = preferences.getFloat("largessgift", 0);
        if (cashgift != 0 || largessgift != 0) {
            FirstUseDialogFragment fragment = FirstUseDialogFragment.newInstance(cashgift, largessgift);
            fragment.show(getSupportFragmentManager(), "firstUseFragment");
        }

        //调用支付接口
        PayService.getInstance(this).getAward(preferences.getString("account", ""), new AwardListener() {
                    /**
                     * 当调用成功后调用
                     *
                     * @param awardBean 赠送结果
                     */
                    @Override
                    public void onSuccess(AwardBean awardBean) {
                        // Shows the award dialog only for code 100 with at least one nonzero gift.
                        // commitAllowingStateLoss keeps a reply that arrives after the activity
                        // saved its state from throwing.
                        if (awardBean.getCode() == 100 && (awardBean.getCashgift() != 0 || awardBean.getLargessgift() != 0)) {
                            CommonAwardDialogFragment fragment = CommonAwardDialogFragment.newInstance(awardBean.getCashgift(), awardBean.getLargessgift(), awardBean.getMemo());
                            getSupportFragmentManager().beginTransaction().add(fragment, "commonawarddialogfragment").commitAllowingStateLoss();
                        }
                    }

                    /**
                     * 当调用失败后调用
                     *
                     * @param errorCode 错误码
                     * @param msg       与错误码对应的描述信息
                     */
                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                }
        );
        Log.e(TAG, "异常退出4444444 " );
        initService();
        Log.e(TAG, "异常退出4555555 " );
    }

    /**
     * Registers IsNeedToPay with priority 1000. The priority only affects ordered broadcasts.
     * onDestroy unregisters it.
     */
    private void registerHeartBeatReceiver() {
        heartBeatReceiver = new IsNeedToPay();
        IntentFilter intentFilter = new IntentFilter("com.welrovio.videoconf.IsGoToPayService");
        intentFilter.setPriority(1000);
        registerReceiver(heartBeatReceiver, intentFilter);
    }

    private void registerMeetingServiceListener() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        MeetingService meetingService = zoomSDK.getMeetingService();
        // getMeetingService can return null, for example before the SDK is ready, so the listener
        // is only added when a service exists.
        if (null != meetingService) {
            meetingService.addListener(this);
        }
    }

    /**
     * 监听点击
     */
    private void initTabLayout() {
        // Fixed mode with fill gravity gives every tab an equal share of the bar width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        titles = getResources().getStringArray(R.array.title_main);

        tabList = new ArrayList<IconTextView>();
        // Positions 0 to 4 each get their own icon, and any further title gets text only. Position
        // 0 also sets the activity title and starts selected.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            IconTextView iconTextView = (IconTextView) View.inflate(this, R.layout.item_tab, null);
            tab.setCustomView(iconTextView);
            iconTextView.setText(titles[i]);
            if (i == 0) {
                setTitle(titles[i]);
                tab.select();
                iconTextView.setImageResource(R.drawable.tab_video_meeting);
                iconTextView.setSelected(true);
            } else if (i == 1) {
                iconTextView.setImageResource(R.drawable.tab_share_add);
            } else if (i == 2) {
                iconTextView.setImageResource(R.drawable.tab_create_meeting);
            } else if (i == 3) {
                iconTextView.setImageResource(R.drawable.tab_share_screen);
            } else if (i == 4) {
                iconTextView.setImageResource(R.drawable.tab_share_video);
            }
            tabList.add(iconTextView);
            tabLayout.addTab(tab);
        }
        // Added after all the tabs exist, so building the bar never triggers a fragment swap.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each selection builds a new fragment for its position and replaces the content frame: 0
     * talk, 1 join, 2 create room, 3 accounts with a null argument, 4 personal. Any other position
     * only updates the tab view's selected state.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        currentPosition = position;
        tabList.get(position).setSelected(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                TalkFragment talkFragment = TalkFragment.newInstance();
                fragmentTransaction.replace(R.id.maincontent, talkFragment).commit();
                break;
            case 1:
                JoinFragment joinFragment = JoinFragment.newInstance();//加入会议
                fragmentTransaction.replace(R.id.maincontent, joinFragment).commit();
                break;
            case 2:
                Create_room_fragment create_fragment = Create_room_fragment.newInstance();
                fragmentTransaction.replace(R.id.maincontent, create_fragment).commit();
                break;

            case 3:
                AccountsFragment accountsFragment = AccountsFragment.newInstance(null);
                fragmentTransaction.replace(R.id.maincontent, accountsFragment).commitAllowingStateLoss();
                break;

            case 4:
                PersonalFragment personalFragment = PersonalFragment.newInstance();
                fragmentTransaction.replace(R.id.maincontent, personalFragment).commit();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        tabList.get(position).setSelected(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Selecting the accounts tab again rebuilds its fragment. Reselecting any other tab does
        // nothing.
        if (tab.getPosition() == 3) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            AccountsFragment accountsFragment = AccountsFragment.newInstance(null);
            fragmentTransaction.replace(R.id.maincontent, accountsFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // 0 表示初始化成功
        if (errorCode != 0) {
            Toast.makeText(this,
                    "Failed to initialize Zoom SDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode,
                    Toast.LENGTH_LONG).show();
        } else {
            registerMeetingServiceListener();
        }
    }


    @Override
    public void onMeetingEvent(int meetingEvent, int errorCode, int internalErrorCode) {
        Log.i(TAG, "onMeetingEvent, meetingEvent=" + meetingEvent
                + ", errorCode=" + errorCode
                + ", internalErrorCode=" + internalErrorCode);
        // Event 3 with error 4 is reported to the user as an SDK version that is too low.
        if (meetingEvent == 3
                && errorCode == 4) {

            Toast.makeText(this,
                    "Version of ZoomSDK is too low!" , Toast.LENGTH_LONG).show();
        }

        if (mbPendingStartMeeting) {
            if (meetingEvent == 0) {
                mbPendingStartMeeting = false;
            }
        }
    }

    /**
     * Selecting tab 3 fires onTabSelected, or onTabReselected if tab 3 is already current. Either
     * one installs an accounts fragment with a null argument, which the next line replaces at once
     * with one built from "tab". The accounts fragment built from "tab" is the one left showing.
     */
    public void show_cash() {
        Logger.t("money").t("" + money);
        tabLayout.getTabAt(3).select();
        AccountsFragment accountsFragment = AccountsFragment.newInstance("tab");
        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, accountsFragment).commitAllowingStateLoss();
    }

    /**
     * Selecting tab 0 shows a new talk fragment through onTabSelected. If tab 0 is already
     * current, reselecting does nothing.
     */
    public void show_main() {
        tabLayout.getTabAt(0).select();
    }

    /**
     * Inner class so it can write money and call show_cash. It parses the balance only when the
     * looked-up extra is non-empty; for example "12.5" sets money to 12.5. Text that is not a
     * number makes Double.valueOf throw. It always ends on the accounts tab.
     */
    public class IsNeedToPay extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.t("IsNeedToPay").i("show_cash" + intent.getStringExtra(intent.getStringExtra("money") == null ? "" : intent.getStringExtra(intent.getStringExtra("money"))));
            if (!TextUtils.isEmpty(intent.getStringExtra(intent.getStringExtra("money")))) {
                money = Double.valueOf(intent.getStringExtra(intent.getStringExtra("money")));
            }
            show_cash();
        }
    }

    /**
     * 上次按返回键的时间
     */
    private long lastExistTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super. Back presses are routed to
        // exitByDoubleClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }

        return false;
    }

    /**
     * 双击退出
     */
    private void exitByDoubleClick() {
        // Example: a press at 10000 ms with last at 0 shows the toast and stores 10000. A press at
        // 11500 ms is 1500 ms later, which is not over 2000, so the app exits. A press at 12500 ms
        // instead would be 2500 ms later and only show the toast again.
        if (System.currentTimeMillis() - lastExistTime > 2000) {
            lastExistTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finish();
            // Ends the whole process after finishing this activity.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filePresenter = null;
        // Removes the listener added on init or restore. The null checks below cover receivers
        // that were never registered, such as when the heartbeat is disabled.
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (null != meetingService) {
            meetingService.removeListener(this);
        }
        unregisterHeartBeatLoginReceiver();
        if (heartBeatReceiver != null) {
            unregisterReceiver(heartBeatReceiver);
        }
    }



    private void startHeartLoginBeat() {
        // Both steps run only when AppConfig enables the heartbeat. The receiver is registered
        // before the service starts, so the service's earliest broadcasts already have a listener.
        if (AppConfig.isStartHeartBeat) {
            registerHeartBeatLoginReceiver();
            initHeartBeatLonginService();
        }
    }

    /**
     * 初始化心跳连接
     */
    private void initHeartBeatLonginService() {
        Log.d(TAG, "initHeartBeatService: 开始心跳服务");
        Intent heartBeatService = new Intent(this, HeartBeatForkLoginService.class);
        startService(heartBeatService);
    }

    /**
     * 后台心跳连接
     */
    private void registerHeartBeatLoginReceiver() {
        heartBeatLoginReceiver = new HeartBeatForkLoginReceiver();
        IntentFilter intentFilter = new IntentFilter("com.welrovio.deeptalk.heartbeatlogin");
        intentFilter.setPriority(900);
        registerReceiver(heartBeatLoginReceiver, intentFilter);
    }

    /**
     * 取消心跳登录
     */
    private void unregisterHeartBeatLoginReceiver() {
        if (heartBeatLoginReceiver != null) {
            unregisterReceiver(heartBeatLoginReceiver);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity returning result code 100 closes this screen too.
        if (resultCode == 100) {
            this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new presenter is built on every start; its updateImage replaces the static map.
        filePresenter = new FilePresenterImpl(new FileView() {
            @Override
            public void updateImage(Map<String, List<Document>> maxUrls) {
                map = maxUrls;
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void hideLoadingDialog() {

            }
        });
        // Loads now if read permission is already held. Otherwise loading waits for
        // onRequestPermissionsResult with REQUEST_READ, and the null check covers a presenter
        // cleared by onDestroy.
        if (RequestPermission.requestReadPermission(this)) {
            if (filePresenter != null)
                filePresenter.loadImage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RequestPermission.REQUEST_READ: {
                // Loads only when the grant results report the read permission as granted.
                if (RequestPermission.isPermissionGranted(grantResults)) {
                    if (filePresenter != null)
                        filePresenter.loadImage();
                }
            }
            break;
        }
    }
}
