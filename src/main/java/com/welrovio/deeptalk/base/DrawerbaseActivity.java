/*
 * Builds the main drawer screen: a toolbar, a side navigation panel sized from the display, and a
 * content frame whose fragment is swapped by each drawer entry. The drawer header shows the stored
 * user name and avatar. Tapping it opens the login or profile screen, and their results come back
 * through onActivityResult, which refreshes the avatar and passes the result to every attached
 * fragment. onCreate binds DownLoadService and hands its binder to the base class; onDestroy
 * unbinds it. The public static toolbar_title2 is shown by the meeting entry and hidden by every
 * other entry.
 */
package com.welrovio.deeptalk.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.Fragment.GManagerFragment;
import com.welrovio.deeptalk.history.fragmet.TalkHistotyFragment;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.login.UserInfoActivity;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.pay.InformationActivity;
import com.welrovio.deeptalk.pay.fragment.BalanceFragment;
import com.welrovio.deeptalk.service.DownLoadService;
import com.welrovio.deeptalk.setting.GuideFragment;
import com.welrovio.deeptalk.setting.MeetingSettingFragment;
import com.welrovio.deeptalk.setting.UpdateFragment;
import com.welrovio.deeptalk.talk.DeepTalkFragment;
import com.welrovio.deeptalk.talk.TalkPresenterimpl;
import com.welrovio.deeptalk.talk.service.ChatRoomService;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.GlideUtil;

public class DrawerbaseActivity extends BaseActivity
        implements  NavigationView.OnNavigationItemSelectedListener{

    /**
     * ButterKnife fills these five views in onCreate from activity_drawerbase; they are null until
     * bind runs.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    public FrameLayout content;

    ImageView headview;
    /**
     * Static, so one reference is shared by all instances of this activity and by any class that
     * reads it; onDestroy clears it only while it still belongs to the instance being destroyed.
     */
    public static TextView toolbar_title2;
    private DrawerLayout drawer;
    /**
     * Read from ZoomService in onCreate and read again after any RESULT_OK in onActivityResult;
     * when it is null, no avatar is loaded.
     */
    private UserInfo mUserInfo;
    /** DownLoadService, through which the drawer's Update (UpdateFragment) downloads the apk. */
    private final ServiceConnection downLoadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's onBind must return a DownLoadBinder, otherwise this cast throws
            // ClassCastException.
            DownLoadService.DownLoadBinder binder = (DownLoadService.DownLoadBinder) service;
            setBinder(binder);
            // The update database names the apk; read it unless a main screen already has.
            if (binder != null && TextUtils.isEmpty(AppConfig.APK_URL)) {
                binder.downloadAppVersion(null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawerbase);
        ButterKnife.bind(this);
        // The local toolbar shadows the bound field, and both refer to the same view. The empty
        // title keeps setSupportActionBar from showing the activity label; the visible title is
        // toolbarTitle.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // This is the same "userinfo" preferences file that the header click listener reads; a
        // missing "username" gives an empty string.
        SharedPreferences preferences= getSharedPreferences("userinfo", MODE_PRIVATE);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        //侧滑
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        WindowManager wm = this.getWindowManager();
        int width1 = wm.getDefaultDisplay().getWidth();
        int height1 = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams para = navigationView.getLayoutParams();
        // width1/64 is truncated before the multiplication, so a 1080-pixel display gives 16 × 41
        // = 656 pixels, a little under the exact 41/64 of the width (about 691).
        para.width = (width1/64*41);
        para.height = height1;
        navigationView.setLayoutParams(para);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons' own colors instead of the NavigationView's
        // default tint.
        navigationView.setItemIconTintList(null);

        mUserInfo = ZoomService.getInstance(this).getUserInfo();
        //获取header head
        View v = navigationView.getHeaderView(0);
        TextView textView = (TextView) v.findViewById(R.id.name);
        headview = (ImageView) v.findViewById(R.id.imageView);
        toolbar_title2 = (TextView) findViewById(R.id.toolbar_title2);
        if (mUserInfo!=null) {
            // The avatar loads only when user info exists and has a non-empty picture URL;
            // otherwise the header image keeps its layout default.
            if (!TextUtils.isEmpty(mUserInfo.getPic()))
                GlideUtil.loadImageByUrl(mUserInfo.getPic(), headview);
         }
        textView.setText(preferences.getString("username",""));

            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
                        String  username = preferences.getString("username", "");
                        // An empty stored user name counts as logged out. In that case the login
                        // screen opens with request code 101; otherwise the profile screen opens
                        // with 100, and both results return to onActivityResult.
                        if ("".equals(username)) {
                            Intent intent = new Intent(DrawerbaseActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 101);
                        } else {
                            Intent intent = new Intent(DrawerbaseActivity.this, UserInfoActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    }
                });

            }
        ImageView view1 = (ImageView) findViewById(R.id.left_coin);
        RelativeLayout img_layout = (RelativeLayout) findViewById(R.id.left_coin_layout);
        // Tapping the whole left_coin_layout container toggles the drawer: it closes the drawer
        // when it is open at the start edge and opens it otherwise.
        img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        toolbar_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DrawerbaseActivity.this, InformationActivity.class);
                startActivity(intent);
            }
        });
        // BIND_AUTO_CREATE starts the service if needed, and the connection callbacks above run
        // later on the main thread. Each bind here is matched by the unbind in onDestroy.
        bindService(new Intent(this, DownLoadService.class), downLoadConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(downLoadConnection);
        // The context check leaves the field alone when a newer instance has already replaced it,
        // so that instance's title view stays reachable.
        if (toolbar_title2 != null && toolbar_title2.getContext() == this) {
            toolbar_title2 = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it fall through to
        // the normal back handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        FragmentTransaction beginTransaction;
        // Making the item not checkable keeps the pressed entry from staying highlighted in the
        // drawer.
        item.setCheckable(false);
        beginTransaction = getSupportFragmentManager().beginTransaction();
        // Each case commits its own replace on this transaction. An unmatched id commits nothing,
        // but the drawer still closes.
        switch (id) {
            case R.id.nav_splt:

                DeepTalkFragment fragment = DeepTalkFragment.newInstance();
                // The presenter is built from the ChatRoomService singleton and the new fragment
                // before the fragment is committed; this method keeps no reference to it.
                TalkPresenterimpl talkPresenterimpl = new TalkPresenterimpl(ChatRoomService.getInstance(getBaseContext()), fragment);
                beginTransaction.replace(R.id.content, fragment).commit();
                toolbarTitle.setText("视频会议");
                // Only the meeting entry shows toolbar_title2, whose click opens
                // InformationActivity.
                toolbar_title2.setVisibility(View.VISIBLE);

                break;
            case R.id.nav_ltjl:
                toolbarTitle.setText("会议记录");
                beginTransaction.replace(R.id.content, TalkHistotyFragment.newInstance()).commit();
                toolbar_title2.setVisibility(View.GONE);

                break;
            case R.id.nav_czgl:
                toolbarTitle.setText("充值管理");
                beginTransaction.replace(R.id.content,BalanceFragment.newInstance()).commit();
                toolbar_title2.setVisibility(View.GONE);

                break;
            case R.id.nav_qzgl:
                toolbarTitle.setText("群组管理");
                beginTransaction.replace(R.id.content, GManagerFragment.newInstance()).commit();
                toolbar_title2.setVisibility(View.GONE);

                break;
            case R.id.nav_ltsz:
                toolbarTitle.setText("会议设置");
                beginTransaction.replace(R.id.content, MeetingSettingFragment.newInstance()).commit();
                toolbar_title2.setVisibility(View.GONE);

                break;
            case R.id.nav_syzn:
                toolbarTitle.setText("使用指南");
                beginTransaction.replace(R.id.content,GuideFragment.newInstance()).commit();
                toolbar_title2.setVisibility(View.GONE);

                break;
            case R.id.nav_bbgx:
                toolbarTitle.setText("版本更新");
                toolbar_title2.setVisibility(View.GONE);
                beginTransaction.replace(R.id.content, UpdateFragment.newInstance()).commit();
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the selection as handled.
        return true;
    }

    /**
     * Sets the same bound toolbarTitle view that each drawer entry writes.
     */
    public void setToolbarTitle(String text) {
        toolbarTitle.setText(text);
    }

    protected void setBackIcon(int gray) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager() != null) {
            // Results of activities started by the activity itself do not reach its fragments, so
            // each attached fragment is handed the result here. getFragments can hold null
            // entries, and those are skipped.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment frg : fragments) {
                if (frg != null) {
                    frg.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // Reloads the avatar from freshly read user info after any successful result,
        // whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            mUserInfo = ZoomService.getInstance(this).getUserInfo();
        }
        if (resultCode == Activity.RESULT_OK && mUserInfo != null) {
            if (requestCode == 100) {
                if (!TextUtils.isEmpty(mUserInfo.getPic())) {
                }
            }
            GlideUtil.loadImageByUrl(mUserInfo.getPic(),headview);
        }
    }
}
