/*
 * Builds the personal tab, which shows the user's photo, name and account, an ad carousel, rows
 * that open other screens, a share sheet and a device picker dialog. Views are bound with
 * ButterKnife in onCreateView. Ads are fetched once through AdService and kept in ad_list, so a
 * recreated view redraws them through initPic without a new request. Sharing runs from
 * sharePopupWindow to onClick, which sends an invite carrying the Base64 account and reports the
 * channel through saveshare. The device dialog opens only after allowWifiPermission has created
 * both presenters, and those presenters call back into updateDevice, onDeviceConnected and
 * onDeviceFailure.
 */
package com.welrovio.deeptalk.main;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.group.GroupManagerActivity;
import com.welrovio.deeptalk.login.LoginActivity;
import com.welrovio.deeptalk.login.UserInfoActivity;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.main.personal.AboutActivity;
import com.welrovio.deeptalk.main.personal.GuideActivity;
import com.welrovio.deeptalk.main.personal.JoinRecordActivity;
import com.welrovio.deeptalk.main.personal.NetTuiguangActivity;
import com.welrovio.deeptalk.main.personal.StartRecordActivity;
import com.welrovio.deeptalk.main.welfare.WebActivity;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.serverapi.ad.AdListListener;
import com.welrovio.deeptalk.serverapi.ad.AdService;
import com.welrovio.deeptalk.setting.service.MainThreadExecutor;
import com.welrovio.deeptalk.setting.service.WifiApService;
import com.welrovio.deeptalk.setting.wifi.AListItem;
import com.welrovio.deeptalk.setting.wifi.DeviceAdapter;
import com.welrovio.deeptalk.setting.wifi.DeviceInfo;
import com.welrovio.deeptalk.setting.wifi.DevicePresenterImpl;
import com.welrovio.deeptalk.setting.wifi.MWifiInfo;
import com.welrovio.deeptalk.setting.wifi.MyDialogFragment;
import com.welrovio.deeptalk.setting.wifi.SettingView;
import com.welrovio.deeptalk.setting.wifi.WifiPresenterImpl;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.RequestPermission;
import com.welrovio.deeptalk.tools.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, PlatformActionListener,
        MyRelativeLayout.MyLayoutListener, DeviceAdapter.OnListItemClickListener, SettingView, MyDialogFragment.OnRefreshListener, WifiApService.APConnectionState {
    /**
     * The two argument keys are read in onCreate, but newInstance stores an empty Bundle, so
     * mParam1 and mParam2 stay null for fragments made through newInstance.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Inflater used by initPic for the ad pages, created in onCreate from the fragment's context;
     * initPic stops early while it is null.
     */
    LayoutInflater inflater;
    private String mParam1;
    private String mParam2;
    /**
     * Root of the inflated layout, used as the anchor view when either popup is shown.
     */
    View view;
    @BindView(R.id.to_care_talk)
    ImageView toCareTalk;
    @BindView(R.id.to_friend_share)
    ImageView toFriendShare;
    @BindView(R.id.to_meeting_creat)
    ImageView toMeetingCreat;
    @BindView(R.id.to_meeting_join)
    ImageView toMeetingJoin;
    @BindView(R.id.to_edit_group)
    ImageView toEditGroup;
    @BindView(R.id.to_tuiguang)
    ImageView toTuiguang;
    @BindView(R.id.myRelativeLayout)
    MyRelativeLayout myRelativeLayout;
    @BindView(R.id.imageView12)
    ImageView imageView12;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.to_device_manger)
    View toDeviceManger;
    @BindView(R.id.tvDevice)
    TextView tvDevice;
    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;
    @BindView(R.id.to_use_info)
    ImageView toUseInfo;
    @BindView(R.id.personal_lin_meeting_creat)
    LinearLayout lin_meeting_create;
    @BindView(R.id.personal_lin_meeting_join)
    LinearLayout lin_meeting_join;
    @BindView(R.id.personal_lin_attention)
    LinearLayout lin_attention;
    @BindView(R.id.personal_lin_net_tuiguang)
    LinearLayout lin_tuiguang;
    @BindView(R.id.personal_lin_edit_group)
    LinearLayout lin_edit_group;
    @BindView(R.id.personal_lin_guide)
    LinearLayout lin_guide;
    @BindView(R.id.personal_lin_share)
    LinearLayout lin_share;
    /**
     * Ad page views handed to myRelativeLayout; initPic builds a new list on each call.
     */
    private List<View> views;
    private ArrayList<TextView> tabList;
    @BindView(R.id.setting)
    TextView setting;
    /**
     * Cached login account; onClick overwrites it before each share, and getAdList sends the value
     * cached in onCreate.
     */
    private String account;
    private SharedPreferences sharedPreferences;
    Unbinder unbinder;
    /**
     * User info taken from ZoomService in the last onResume; onActivityResult redraws from this
     * same object.
     */
    private UserInfo mUserInfo;
    /**
     * Request code for UserInfoActivity, checked in onActivityResult.
     */
    private static final int UPDATEUSERINFO = 11;
    /**
     * Result code that UserInfoActivity can return to close the host activity; 12 differs from
     * RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int LOGOUT = 12;

    /**
     * Ads from the last successful getAdList call; while it is null, onCreateView requests them
     * again.
     */
    private List<AdBean.AdItem> ad_list;

    /**
     * Device picker dialog, created on first use in showDeviceWindow and reused on later opens.
     */
    private MyDialogFragment deviceFragment;

    /**
     * Name of the connected device, set by onDeviceConnected and cleared to an empty string on
     * failure.
     */
    private String deviceName;
    /**
     * Both presenters are created together in allowWifiPermission; isGrantedWifiPermission treats
     * a null wifiPresenter as missing permission.
     */
    private WifiPresenterImpl wifiPresenter;
    private DevicePresenterImpl devicePresenter;
    /**
     * Device list shown in the dialog, refilled by updateDevice.
     */
    private List<AListItem> deviceItems = new ArrayList<>();


    private Resources resources;
    private String TAG = "PersonalFragment";


    /**
     * The Bundle is set but left empty.
     */
    public static PersonalFragment newInstance() {


        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        resources = getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Bound to the fragment's context here, before onCreateView, so initPic can inflate pages
        // once ads arrive.
        inflater = LayoutInflater.from(getContext());
        // The account is read here and read again from preferences when a share is chosen.
        sharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = sharedPreferences.getString("account", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // MultiScreenUtils.resizeView runs on the tree right after inflation, before ButterKnife
        // binds the fields.
        view = inflater.inflate(R.layout.fragment_personal, container, false);
        MultiScreenUtils.resizeView(view);
        initTabLayout();
        // If requestWifiPermission returns true, the presenters are created at once; if it returns
        // false they stay null, and the device row shows a toast instead of the dialog.
        if (RequestPermission.requestWifiPermission(getActivity())) {
            allowWifiPermission();
        }
        // Binding must come before setMyLayoutListener and initPic, which use the bound
        // myRelativeLayout.
        unbinder = ButterKnife.bind(this, view);
        myRelativeLayout.setMyLayoutListener(this);
        // The ad list survives view recreation, so a rebuilt view reuses it and only a first view,
        // or one whose earlier request never succeeded, asks the server.
        if (ad_list == null) {
            getAdList();
        } else {
            initPic();
        }
        return view;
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

    /**
     * TabLayout
     */
    private void initTabLayout() {


    }


    @Override
    public void onResume() {

        // User info is read again on every resume, so changes made in other screens show when the
        // user returns here.
        ZoomService zoomService = ZoomService.getInstance(getContext());
        mUserInfo = zoomService.getUserInfo();
        if (mUserInfo != null) {
            // A null or empty photo URL leaves the current image in place.
            if (!TextUtils.isEmpty(mUserInfo.getPic())) {
                GlideUtil.loadImageByUrl(mUserInfo.getPic(), ivPhoto);
            }
            userName.setText(mUserInfo.getUsername());
            userPhone.setText(mUserInfo.getAccount());
        }
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, which is why initPic and
        // onDeviceConnected check their views for null.
        unbinder.unbind();
    }


    @OnClick({R.id.setting, R.id.iv_photo, R.id.personal_lin_edit_group, R.id.personal_lin_meeting_creat, R.id.personal_lin_meeting_join
            , R.id.personal_lin_net_tuiguang, R.id.to_device_manger, R.id.personal_lin_share, R.id.personal_lin_attention, R.id.personal_lin_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.iv_photo:
                // The account is read from preferences at click time, so a login made since
                // onCreate opens the user info screen rather than the login screen.
                if (TextUtils.isEmpty(sharedPreferences.getString("account", ""))) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // Opened for a result so onActivityResult can refresh the header or close the
                    // activity on LOGOUT.
                    startActivityForResult(new Intent(getContext(), UserInfoActivity.class), UPDATEUSERINFO);
                }
                break;
            case R.id.personal_lin_edit_group:
                startActivity(new Intent(getContext(), GroupManagerActivity.class));
                break;
            case R.id.personal_lin_meeting_creat://最近发起会议
                startActivity(new Intent(getContext(), StartRecordActivity.class));
                break;
            case R.id.personal_lin_meeting_join://最近参加会议
                startActivity(new Intent(getContext(), JoinRecordActivity.class));
                break;
            case R.id.personal_lin_net_tuiguang://推广
                startActivity(new Intent(getContext(), NetTuiguangActivity.class));
                break;
            case R.id.to_device_manger://设备管理
                // The dialog opens only when the presenters exist; otherwise
                // isGrantedWifiPermission shows a toast and nothing else happens.
                if (isGrantedWifiPermission()) {
                    showDeviceWindow();
                }
                break;
            case R.id.personal_lin_share:
                sharePopupWindow();
                break;
            case R.id.personal_lin_attention:
                attentionPopupWindow();
                break;
            case R.id.personal_lin_guide:
                startActivity(new Intent(getContext(), GuideActivity.class));
                break;
        }
    }

    private void showDeviceWindow() {
        // The dialog is configured only once; type 0 selects the device list, which makes its
        // refresh requests reach onRefresh with 0 and start devicePresenter.findDevice.
        if (deviceFragment == null) {
            deviceFragment = new MyDialogFragment();
            deviceFragment.setOnItemListener(this);
            deviceFragment.setOnRefreshListener(this);
            deviceFragment.setType(0);
            deviceFragment.forceRefresh(true);
        }
        deviceFragment.show(getChildFragmentManager(), "device");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK or LOGOUT, such as a cancel, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATEUSERINFO:
                    // This redraws from the cached mUserInfo; the fresh copy from ZoomService is
                    // loaded in onResume.
                    if (mUserInfo != null) {
                        if (!TextUtils.isEmpty(mUserInfo.getPic())) {
                            GlideUtil.loadImageByUrl(mUserInfo.getPic(), ivPhoto);
                        }
                        userName.setText(mUserInfo.getUsername());
                        userPhone.setText(mUserInfo.getAccount());
                    }
                    break;
            }
        } else if (resultCode == LOGOUT) {
            getActivity().finish();
        }
    }

    /**
     * 关注
     * */
    public void attentionPopupWindow()
    {
        // Inflated without a parent because the PopupWindow becomes the view's container.
        View popupWindow_view = LayoutInflater.from(getContext()).inflate(R.layout.attention, null);
        // Alpha ranges from 0 to 255, so 120 leaves the backdrop about half see-through.
        popupWindow_view.getBackground().setAlpha(120);

        ImageView iv_close = (ImageView)popupWindow_view.findViewById(R.id.iv_attention_close);
        // This local hides the mPopupWindow field, so the close button dismisses this popup while
        // onClick's dismiss still targets the share popup.
        PopupWindow mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // Shown full screen in the center, anchored to the fragment's root view, which must
        // already be attached.
        mPopupWindow.showAtLocation(view, Gravity.CENTER,0,0);
    }
    PopupWindow mPopupWindow;
    /**
     * 分享
     * */
    public void sharePopupWindow()
    {
        // The share sheet gets the same MultiScreenUtils resizing as the main layout, and alpha
        // 200 gives a denser backdrop than the attention popup's 120.
        View popupWindow_view = LayoutInflater.from(getContext()).inflate(R.layout.new_share, null);
        MultiScreenUtils.resizeView(popupWindow_view);
        popupWindow_view.getBackground().setAlpha(200);
        ImageView iv_close = (ImageView)popupWindow_view.findViewById(R.id.share_iv_close);
        RelativeLayout share_layout = (RelativeLayout) popupWindow_view.findViewById(R.id.share_layout);
        GlideUtil.loadImageByUrl2("http://assets.example/share_bg.png", (ImageView) share_layout.findViewById(R.id.share_bg));
        // This fragment is the click listener for all six share buttons, so every choice is
        // handled in onClick.
        share_layout.findViewById(R.id.share_btn_friends).setOnClickListener(this);
        share_layout.findViewById(R.id.share_btn_wechat).setOnClickListener(this);
        share_layout.findViewById(R.id.share_btn_message).setOnClickListener(this);
        share_layout.findViewById(R.id.share_btn_qq_space).setOnClickListener(this);
        share_layout.findViewById(R.id.share_btn_qq).setOnClickListener(this);
        share_layout.findViewById(R.id.share_btn_sina).setOnClickListener(this);

        // Kept in the field so that onClick can dismiss the sheet after a button is chosen.
        mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setAnimationStyle(R.anim.pop_show_anim);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
    }


    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

// title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("标题");
// titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
// text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本");
// url在微信、Facebook等平台中使用
        oks.setUrl("http://sharesdk.cn");
// comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
// site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
// 启动分享GUI
        oks.show(getContext());
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the share starts, whichever button was pressed.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // The account is read fresh from preferences, so the share code and saveshare below both
        // use the current login.
        account = sharedPreferences.getString("account", "");
        // The invite code is the account in Base64; for example, the account "abc" encodes to
        // "YWJj", which is appended after sharecode= in the invite text.
        String base64 = getBase64(account);
        switch (v.getId()) {
            case R.id.share_btn_friends:    //微信朋友圈
                Platform.ShareParams sp_moment = new Platform.ShareParams();
                sp_moment.setShareType(Platform.SHARE_TEXT);
                sp_moment.setText("好友邀请您加入他的联盒圈，面聊就用“联盒APP”，注册下载联盒APP免费使用http://invite.example/userbind/userbind.aspx?sharecode="+base64);
                Platform wechat_moment = ShareSDK.getPlatform(WechatMoments.NAME);
                // Registering this fragment routes the platform result to onComplete, onError or
                // onCancel, which each show a toast.
                wechat_moment.setPlatformActionListener(this); // 设置分享事件回调
                wechat_moment.share(sp_moment);
                // Share reporting is skipped when there is no account. The second argument
                // is the channel code sent to the server: wx_web, wx, dx, qq_room, qq or wb.
                if (!TextUtils.isEmpty(account)) {
                    saveshare(account, "wx_web");
                }
                break;
            case R.id.share_btn_wechat:    //微信好友
                Platform.ShareParams sp_wechat = new Platform.ShareParams();
                sp_wechat.setShareType(Platform.SHARE_TEXT);
                sp_wechat.setText("好友邀请您加入他的联盒圈，面聊就用“联盒APP”，注册下载联盒APP免费使用http://invite.example/userbind/userbind.aspx?sharecode="+base64);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this); // 设置分享事件回调
                wechat.share(sp_wechat);
                if (!TextUtils.isEmpty(account)) {
                    saveshare(account, "wx");
                }

                break;
            case R.id.share_btn_message:    //信息
                Uri smsToUri = Uri.parse("smsto:");
                // ACTION_SENDTO with an smsto: URI and an sms_body extra opens a messaging app
                // with the text filled in; unlike the platform cases, no share callback follows.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                smsIntent.putExtra("sms_body", "好友邀请您加入他的联盒圈，面聊就用“联盒APP”，注册下载联盒APP免费使用http://invite.example/userbind/userbind.aspx?sharecode="+base64);
                startActivity(smsIntent);
                if (!TextUtils.isEmpty(account)) {
                    saveshare(account, "dx");
                }

                break;
            case R.id.share_btn_qq_space:    //QQ空间
                // The QZone case uses its own fixed title, link and text and does not include the
                // Base64 code.
                Platform.ShareParams sp_qzone = new Platform.ShareParams();
                sp_qzone.setTitle("测试分享的标题");
                sp_qzone.setTitleUrl("http://sharesdk.cn");  // 标题的超链接
                sp_qzone.setText("测试分享的文本");
                Platform qq_space = ShareSDK.getPlatform(QZone.NAME);
                qq_space.setPlatformActionListener(this); // 设置分享事件回调
                qq_space.share(sp_qzone);
                if (!TextUtils.isEmpty(account)) {
                    saveshare(account, "qq_room");
                }
                break;
            case R.id.share_btn_qq:    //QQ
            {
                Platform.ShareParams sp_qq = new Platform.ShareParams();
                sp_qq.setTitle("测试分享的标题");
                sp_qq.setText("好友邀请您加入他的联盒圈，面聊就用“联盒APP”，注册下载联盒APP免费使用http://invite.example/userbind/userbind.aspx?sharecode="+base64);
                // The title link carries a fixed sharecode, while the text carries the user's
                // encoded code.
                sp_qq.setTitleUrl("http://invite.example/userbind/userbind.aspx?sharecode=123123");  // 标题的超链接
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this); // 设置分享事件回调
                qq.share(sp_qq);
                if (!TextUtils.isEmpty(account)) {
                    saveshare(account, "qq");
                }
                break;
            }
            case R.id.share_btn_sina:    //微博
            {
                Platform.ShareParams sp_sinawebo = new Platform.ShareParams();
                sp_sinawebo.setText("好友邀请您加入他的联盒圈，面聊就用“联盒APP”，注册下载联盒APP免费使用http://invite.example/userbind/userbind.aspx?sharecode="+base64);
                Platform sinawebo = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinawebo.setPlatformActionListener(this); // 设置分享事件回调
                sinawebo.share(sp_sinawebo);
                if (!TextUtils.isEmpty(account)) {
                    saveshare(account, "wb");
                }
                break;
            }

        }

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtils.toast(getContext(), "分享成功");

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.toast(getContext(), "分享失败");


    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.toast(getContext(), "取消分享");

    }

    /**
     * 将字符串按UTF-8编码后转为Base64
     */
    public static String getBase64(String str) {
        byte[] b = null;
        String s = null;
        try {
            // A checked encoding failure or a null input is caught here, leaving b null so that
            // the method returns null.
            b = str.getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b != null) {
            // The encoder sees only the UTF-8 bytes, so any non-ASCII characters in the account
            // are encoded by their UTF-8 form.
            s = new BASE64Encoder().encode(b);
        }
        return s;
    }


    private void getAdList() {
        // Sends the account cached in onCreate and a fixed "4" to AdService.
        AdService.getInstance(getContext()).getADlist(account, "4", new AdListListener() {
            @Override
            public void onSuccess(AdBean adbean) {
                // The list is stored before initPic runs, so if the view is not bound yet, the
                // next onCreateView can still draw the ads from ad_list.
                ad_list = adbean.getAditems();
                initPic();

            }

            @Override
            public void onError(int errCode, String msg) {
                // On failure ad_list stays null, so the next onCreateView requests the ads again.
                ToastUtils.toast(getContext(), msg);
            }

        });
    }


    @Override
    public void onPageSelcted(int position) {

    }

    /**
     * The method stops early when there are no ads, no inflater or no bound view, and a new page list is built on
     * each call. The page indicator is shown only when there is more than one ad.
     */
    public void initPic() {
        if (ad_list == null || ad_list.size() == 0)
            return;
        if (inflater == null || myRelativeLayout == null) {
            return;
        }
        views = new ArrayList<>();
        // Each ad becomes one page, and each page opens WebActivity with its own AdItem.
        views.clear();
        if (ad_list.size() > 1) {
            myRelativeLayout.setPointVisible(true);
        } else {
            myRelativeLayout.setPointVisible(false);
        }
        for (int i = 0; i < ad_list.size(); i++) {
            final AdBean.AdItem adItem = ad_list.get(i);
            ImageView view1 = (ImageView) inflater.inflate(R.layout.image_item, null);
            GlideUtil.loadImageByUrl2(adItem.getSpic(), view1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // Passing the AdItem as an extra requires AdBean.AdItem to stay Serializable
                    // or Parcelable.
                    intent.putExtra("aditem", adItem);
                    startActivity(intent);
                }
            });
            views.add(view1);
        }
        // The arguments after the page list are display settings of MyRelativeLayout, including
        // two colors parsed from hex.
        myRelativeLayout.setAdapter(false, views, new int[]{9, 12}, new int[]{Color.parseColor("#c9c9c9"), Color.parseColor("#ff6c00")}, 18);
    }


    private boolean isGrantedWifiPermission() {
        // A null wifiPresenter is the only check made here, so this stays false until
        // allowWifiPermission has run.
        if (wifiPresenter == null) {
            ToastUtils.toast(getContext(), "请先开启WiFi权限");
            return false;
        } else {
            return true;
        }
    }

    public void allowWifiPermission() {
        // Both presenters get the application context rather than the activity, and this fragment
        // serves as the SettingView that receives their updates.
        devicePresenter = new DevicePresenterImpl(getActivity().getApplicationContext(), this);
        wifiPresenter = new WifiPresenterImpl(getActivity().getApplicationContext(), this);
    }

    /**
     * 发送分享数据到服务器
     *
     * @param account
     * @param s
     */
    private void saveshare(String account, String s) {
        // Reports the account and channel to the server; success is ignored and failure only shows
        // the server's message.
        AdService.getInstance(getContext()).saveShare(account, s, new BaseService.RequestListener() {
            @Override
            public void onSuccess(String s) throws RemoteException {

            }

            @Override
            public void onError(int i, String s) throws RemoteException {
                ToastUtils.toast(getContext(), s);
            }
        });

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void updateDevice(List<DeviceInfo> deviceInfos) {
        // A null list is ignored and leaves the current device items unchanged.
        if (deviceInfos != null) {
            Log.d(TAG, "updateDevice: 更新设备成功：" + deviceInfos.size());
            // The list is replaced, not merged, so devices missing from this result disappear from
            // the dialog.
            deviceItems.clear();
            deviceItems.addAll(deviceInfos);
            if (deviceInfos.size() == 0) {

            }
            // The dialog is refreshed only while it is resumed; a hidden dialog keeps its old rows
            // until the next update or refresh.
            if (deviceFragment != null && deviceFragment.isResumed()) {
                deviceFragment.onRefresh(deviceItems, 0);
            }
        }


    }

    @Override
    public void updateWifi(List<MWifiInfo> mWifiInfos) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void onWifiConnected(String ssid) {

    }

    @Override
    public void onWifiFailure() {

    }

    @Override
    public void onDeviceConnected(String deviceName) {
        Log.d(TAG, "onDeviceConnected: 设备连接成功:" + deviceName);
        // The name is stored even when tvDevice is unbound, but the label is set only while the
        // view exists.
        this.deviceName = deviceName;
        Log.d(TAG, "onDeviceConnected: tvDevice：" + tvDevice + ",deviceName:" + deviceName);
        if (tvDevice != null) {
            Log.d(TAG, "onDeviceConnected: setText：" + deviceName);
            tvDevice.setText(deviceName);
        }
        // A successful connection closes the picker.
        if (deviceFragment != null) {
            deviceFragment.dismiss();
        }
    }

    @Override
    public void onDeviceFailure() {
        Log.d(TAG, "onDeviceFailure: 设备连接失败" + Thread.currentThread());
        if (deviceFragment != null) {
            deviceFragment.dismiss();
        }
        // devicePresenter is not null here, because this callback comes from a presenter created
        // in allowWifiPermission.
        devicePresenter.disconnect();
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
        // Unlike onDeviceConnected, the label reset is posted through MainThreadExecutor rather
        // than set inline.
        mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deviceName = "";
                if (tvDevice != null) {
                    Log.d(TAG, "onDeviceFailure: setText:" + deviceName + Thread.currentThread());
                    tvDevice.setText(deviceName);
                }
            }
        });
    }

    @Override
    public void onWifiStateChanged(int state) {

    }

    @Override
    public void onWifiApStateChanged(int state) {

    }

    @Override
    public void onListItemClick(AListItem wifiInfo, int position) {
        // Only DeviceInfo rows start a connection; other row types are ignored.
        if (wifiInfo instanceof DeviceInfo) {
            devicePresenter.connectDevice(((DeviceInfo) wifiInfo).getDevice());
        }
    }

    @Override
    public void onRefresh(int type) {
        // 0: device list, 1: wifi list
         if (type == 0) {
            // devicePresenter needs no null check here, because the dialog that calls this method
            // opens only after isGrantedWifiPermission returned true; other type values do
            // nothing.
            devicePresenter.findDevice();
        } else if (type == 1) {
             wifiPresenter.startScan();
         }
    }

    @Override
    public void updateApConnectionState(int state, String ipAddress) {
        // The AP connection state is only logged; the fragment does not act on it.
        Log.d(TAG, "updateApConnectionState: 更新ap连接状态,state:"+state+",msg:"+ipAddress);
    }
}
