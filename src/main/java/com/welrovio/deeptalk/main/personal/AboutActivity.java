/*
 * Shows the about screen with the app version, a link to the service page, an update trigger and a
 * logout routine. onCreate builds the view and sets up both click handlers, then calls
 * initService. The update handler checks the global AppConfig.APP_UPDATING flag before starting an
 * update. logout reads the account from the shared "userinfo" preferences and asks LoginService to
 * log it out; on success it wipes those preferences, clears the ZoomService user and returns
 * RESULT_OK to the caller.
 */
package com.welrovio.deeptalk.main.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AppConfig;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.login.ServiceActivity;
import com.welrovio.deeptalk.login.service.LoginService;
import com.welrovio.deeptalk.login.service.LogoutListener;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.deeptalk.tools.VersionUtil;

/**
 * function:关于
 */

public class AboutActivity extends MainBaseAcitivity {
    private static final String TAG = "AttentionActivity";
    private SharedPreferences sharedPreferences;
    private TextView update_textview;
    private TextView tv_verson;
    private TextView tv_tips;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        MultiScreenUtils.resizeView(getContentview());
        setBackText("关闭");
        setTitle("关于联盒");
        setRightTextColor(Color.parseColor("#ffffff"));
        // The "userinfo" file (private) is shared with the other personal screens; its
        // "account" key marks a logged-in user.
        sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        update_textview = (TextView) findViewById(R.id.update_textview);
        tv_verson = (TextView) findViewById(R.id.welcome_tv_version);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        // With version name 1.2 and version code 5 the label reads "v1.2 build 5"; the %d
        // placeholder needs an integer version code.
        tv_verson.setText(String.format("v%s build %d", VersionUtil.getVersionName(this), VersionUtil.getVersionCode(this)));

        tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, ServiceActivity.class));
            }
        });
        update_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the global flag is set, a tap only shows a short toast, so repeated taps
                // cannot start a second update.
                if (AppConfig.APP_UPDATING) {
                    Toast.makeText(AboutActivity.this, "正在更新中", Toast.LENGTH_SHORT).show();
                } else {
                    updateVersion();
                }

            }
        });
        initService();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
    }


    /**
     * 注销
     */
    private void logout() {
        // Nothing happens when no account is stored; the same key is read again to build the
        // request.
        if (!TextUtils.isEmpty(sharedPreferences.getString("account", ""))) {
            LoginService.getInstance(this).logoutUser(sharedPreferences.getString("account", ""),
                    new LogoutListener() {
                        @Override
                        public void onSuccess() {
                            // clear() drops every key in "userinfo", not just the account, so
                            // other screens that read it afterwards see a logged-out state;
                            // commit() writes before the next line runs.
                            sharedPreferences.edit().clear().commit();
                            ZoomService.getInstance(AboutActivity.this).setUserInfo(null);
                            ToastUtils.toast(AboutActivity.this, "注销成功");
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the logout succeeded, and finish() then closes the screen.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            // On failure the preferences stay as they are and the screen stays
                            // open; only the server message is shown.
                            ToastUtils.toast(AboutActivity.this, msg);
                        }
                    });
        }
    }
}
