/*
 * Shows the signed-in user's profile and lets each row open an editor, log out, or delete the
 * account. The text fields are read once from the "userinfo" preferences, but the portrait and
 * every refresh after an edit come from the UserInfo held by ZoomService. This means the editor
 * screens must update that object before returning RESULT_OK. Logout and account deletion each ask
 * for confirmation in a full-screen popup and then call LoginService with the stored account. On
 * success they clear the preferences, drop the ZoomService user info and restart
 * LinkMeetingSettingActivity in a fresh task.
 */
package com.welrovio.deeptalk.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.login.service.LoginService;
import com.welrovio.deeptalk.login.service.LogoutListener;
import com.welrovio.deeptalk.main.personal.ResetPwdActivity;
import com.welrovio.deeptalk.main.personal.ResetWithdrawPwdActivity;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.linkmeeting.LinkMeetingSettingActivity;

public class UserInfoActivity extends MainBaseAcitivity implements View.OnClickListener {

    /**
     * These keys name the preference entries and are also sent as the "edit" extra, which tells
     * the editor which field it is changing.
     */
    public static final String ACTION_USERNAME = "username";
    public static final String ACTION_COMPANY = "unit";
    public static final String ACTION_JOB = "job";
    public static final String ACTION_DEPT = "dept";
    public static final String ACTION_PIC = "pic";

    /**
     * Snapshot taken from ZoomService in initView; it drives the first portrait load and is handed
     * back to the caller by finishActivity, and it is not re-read after edits.
     */
    private UserInfo mUserInfo;

    /**
     * Reused by every editor launch in onClick; each click overwrites it with a new Intent.
     */
    private Intent intent;
    private ImageView iv_photo;
    private TextView tv_account;
    private TextView tv_username;
    private TextView tv_unit;
    private TextView tv_job;
    private TextView tv_dept;
    private TextView tv_logout;
    private LinearLayout headimg_layout;

    private static final String TAG = "UserInfoActivity";

    private SharedPreferences sharedPreferences;

    /**
     * Cached field values, sent as the "edittext" extra so the editor opens with the current text;
     * request-code-10 results overwrite them.
     */
    private String username;
    private String company;
    private String job;
    private String dept;
    private String account;

    /**
     * Read once in onCreate and passed to the portrait editor as its current value.
     */
    private String pic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo);

        setTitle(getString(R.string.title_userinfo_activity));
        setBackText("关闭");

        // Every lookup falls back to "", so a user with nothing stored sees blank rows rather than
        // null text.
        sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        username = sharedPreferences.getString(ACTION_USERNAME, "");//name
        pic = sharedPreferences.getString(ACTION_PIC, "");
        company = sharedPreferences.getString(ACTION_COMPANY, "");
        job = sharedPreferences.getString(ACTION_JOB, "");
        dept = sharedPreferences.getString(ACTION_DEPT, "");
        account = sharedPreferences.getString("account","");

        Log.d(TAG, "onCreate: username:" + username);
        Log.d(TAG, "onCreate: account:" + account);
        Log.d(TAG, "onCreate: company:" + company);
        Log.d(TAG, "onCreate: job:" + job);

        initView();
    }

    private void initView() {
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_account =(TextView) findViewById(R.id.tv_account);


        headimg_layout = (LinearLayout) findViewById(R.id.ll_portrait);
        headimg_layout.setOnClickListener(this);
        findViewById(R.id.ll_username).setOnClickListener(this);
        findViewById(R.id.ll_unit).setOnClickListener(this);
        findViewById(R.id.ll_job).setOnClickListener(this);
        findViewById(R.id.ll_dept).setOnClickListener(this);
        findViewById(R.id.ll_password).setOnClickListener(this);
        findViewById(R.id.ll_withdraw).setOnClickListener(this);
        findViewById(R.id.tv_destroy).setOnClickListener(this);

        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);

        // The portrait URL comes from ZoomService, not from the pic preference; when it is empty
        // the layout's default image stays in place.
        mUserInfo = ZoomService.getInstance(this).getUserInfo();
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.getPic())){
                Log.d(TAG, "initView: 加载头像");
                GlideUtil.loadImageByUrl(mUserInfo.getPic(), iv_photo);
            }
        }
        // The text rows use the preference values read in onCreate.
        tv_account.setText(account);
        tv_username.setText(username);
        tv_unit.setText(company);
        tv_job.setText(job);
        tv_dept.setText(dept);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 11 is used only for the portrait, and 10 is shared by all four text
            // editors; onActivityResult relies on this split to decide what to refresh.
            case R.id.ll_portrait:
                intent = new Intent(this, EditHeadImageActivity.class);
                intent.putExtra("edit", ACTION_PIC);
                intent.putExtra("edittext", pic);
                startActivityForResult(intent, 11);
                break;
            case R.id.ll_password:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.ll_withdraw:
                startActivity(new Intent(this, ResetWithdrawPwdActivity.class));
                break;
            case R.id.ll_username:
                intent = new Intent(this, EditUserInfoActivity.class);
                intent.putExtra("edit", ACTION_USERNAME);
                intent.putExtra("edittext", username);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_unit:
                intent = new Intent(this, EditUserInfoActivity.class);
                intent.putExtra("edit", ACTION_COMPANY);
                intent.putExtra("edittext", company);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_job:
                intent = new Intent(this, EditUserInfoActivity.class);
                intent.putExtra("edit", ACTION_JOB);
                intent.putExtra("edittext", job);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_dept:
                intent = new Intent(this, EditUserInfoActivity.class);
                intent.putExtra("edit", ACTION_DEPT);
                intent.putExtra("edittext", dept);
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_logout:
                LogoutPopupWindow();
                break;
            case R.id.tv_destroy:
                destroyPopupWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits are ignored, so the rows keep their previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                UserInfo userInfo = ZoomService.getInstance(getApplicationContext()).getUserInfo();
                if (userInfo != null) {
                    // Assigning inside setText also refreshes the cached field, so the next editor
                    // launch starts from the edited value.
                    tv_username.setText(username = userInfo.getUsername());
                    tv_unit.setText(company = userInfo.getUnit());
                    tv_job.setText(job = userInfo.getJob());
                    tv_dept.setText(dept = userInfo.getDept());
                }
            } else if (requestCode == 11) {
                // After a portrait edit, the new URL is re-read from ZoomService and loaded into
                // the photo view.
                UserInfo userInfo = ZoomService.getInstance(getApplicationContext()).getUserInfo();
                Log.e(TAG, "pic:" + userInfo.getPic());
                GlideUtil.loadImageByUrl(userInfo.getPic(), iv_photo);
            }
        }
    }

    @Override
    protected void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("userinfo", mUserInfo);
        setResult(RESULT_OK, intent);
        super.finishActivity();
    }

    private void logout(){
        // When no account is stored, nothing happens: no request is sent and no message is shown.
        if(!TextUtils.isEmpty(sharedPreferences.getString("account",""))) {
            LoginService.getInstance(UserInfoActivity.this).logoutUser(sharedPreferences.getString("account", "")
                     , new LogoutListener() {
                @Override
                public void onSuccess() {
                    //退出登录，获取账号密码缓存被清除
                    sharedPreferences.edit().clear().commit();
                    //退出登录，清除userinfo数据
                    ZoomService.getInstance(UserInfoActivity.this).setUserInfo(null);
                    // Result 12 distinguishes a signed-out close from the RESULT_OK set by
                    // finishActivity.
                    UserInfoActivity.this.setResult(12);
                    Intent intent = new Intent(UserInfoActivity.this, LinkMeetingSettingActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so Back cannot return to this signed-out profile.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(int e, String m) {
                    ToastUtils.toast(UserInfoActivity.this, m);
                }
            });
        }
    }

    /**
     * Follows the same flow as logout but calls destoryUser; on success it clears exactly the same
     * state and navigates the same way.
     */
    private void destory(){
        if(!TextUtils.isEmpty(sharedPreferences.getString("account",""))) {
            LoginService.getInstance(UserInfoActivity.this).destoryUser(sharedPreferences.getString("account", "")
                     , new LogoutListener() {
                @Override
                public void onSuccess() {
                    //注销账号，获取账号密码缓存被清除
                    sharedPreferences.edit().clear().commit();
                    //注销账号，清除userinfo数据
                    ZoomService.getInstance(UserInfoActivity.this).setUserInfo(null);
                    UserInfoActivity.this.setResult(12);
                    Intent intent = new Intent(UserInfoActivity.this, LinkMeetingSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(int e, String m) {
                    ToastUtils.toast(UserInfoActivity.this, m);
                }
            });
        }
    }

    /***
     * 退出登录
     */
    public void LogoutPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.delete_meeting, null);
        // Reuses the delete_meeting layout; only the tip text differs from destroyPopupWindow.
        TextView tv_tips=(TextView)popupWindow_view.findViewById(R.id.fail_notic);
        TextView confirm = (TextView) popupWindow_view
                .findViewById(R.id.btn_delete);
        TextView cancle = (TextView) popupWindow_view
                .findViewById(R.id.btn_delete_cancle);
        ImageView pop_delete_pic=(ImageView)popupWindow_view.findViewById(R.id.pop_delete_pic);
        pop_delete_pic.setImageResource(R.mipmap.pop_watching);
        tv_tips.setText("确定退出?");
        //这里配置popupwindow的属性
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 点击外部可关闭
        mPopupWindow.setOutsideTouchable(true);
        // 触摸可点击
        mPopupWindow.setTouchable(true);
        // 获取焦点
        mPopupWindow.setFocusable(true);
        confirm.setSelected(true);
        // 点击确定按钮事件
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup is closed before the request starts, so it does not stay up while the
                // logout call is pending.
                mPopupWindow.dismiss();
                logout();//退出登陆
            }

        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });
        // 设置成全屏的样式
        mPopupWindow.showAtLocation(getContentview(), Gravity.CENTER, 0, 0);
    }

    /***
     * 注销账号
     */
    public void destroyPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.delete_meeting, null);
        // Same popup as the logout dialog, with a warning text; confirming leads to destory().
        TextView tv_tips=(TextView)popupWindow_view.findViewById(R.id.fail_notic);
        TextView confirm = (TextView) popupWindow_view
                .findViewById(R.id.btn_delete);
        TextView cancle = (TextView) popupWindow_view
                .findViewById(R.id.btn_delete_cancle);
        ImageView pop_delete_pic=(ImageView)popupWindow_view.findViewById(R.id.pop_delete_pic);
        pop_delete_pic.setImageResource(R.mipmap.pop_watching);
        tv_tips.setText("您确定注销账号吗？账号注销后所有数据会被删除！");
        //这里配置popupwindow的属性
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 点击外部可关闭
        mPopupWindow.setOutsideTouchable(true);
        // 触摸可点击
        mPopupWindow.setTouchable(true);
        // 获取焦点
        mPopupWindow.setFocusable(true);
        confirm.setSelected(true);
        // 点击确定按钮事件
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                destory();//注销账号
            }

        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });
        // 设置成全屏的样式
        mPopupWindow.showAtLocation(getContentview(), Gravity.CENTER, 0, 0);
    }
}
