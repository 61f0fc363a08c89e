/*
 * Confirmation dialog that ends the session for the account stored in "userinfo". Tapping OK or
 * pressing back calls LoginService.logoutUser. Both outcomes clear the stored profile and
 * ZoomService's user, and reset HeartBeatForkLoginReceiver.inlogout. On success the app goes to
 * MainTalkActivity; on error it restarts LoginActivity in a fresh task with logoutCome set.
 */
package com.welrovio.deeptalk.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.login.service.LoginService;
import com.welrovio.deeptalk.login.service.LogoutListener;
import com.welrovio.deeptalk.main.MainTalkActivity;
import com.welrovio.deeptalk.service.HeartBeatForkLoginReceiver;
import com.welrovio.deeptalk.talk.service.ZoomService;

public class LogoutActivity extends Activity {
private TextView logout_ok;
    private String account;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        logout_ok= (TextView) findViewById(R.id.logout_ok);
        // Read once at creation; an empty account makes logout() do nothing, so the dialog stays
        // open.
        account = sharedPreferences.getString("account", "");
        Log.d("----", "注销:account"+account);
        logout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logout();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private  void logout(){
        if(!TextUtils.isEmpty(account)){
            LoginService.getInstance(LogoutActivity.this).logoutUser(account, new LogoutListener() {
                @Override
                public void onSuccess() {
                    // commit() writes the cleared preferences synchronously before the next screen
                    // starts.
                    sharedPreferences.edit().clear().commit();
                    ZoomService.getInstance(LogoutActivity.this).setUserInfo(null);
                    Intent intent = new Intent(LogoutActivity.this, MainTalkActivity.class);
                    startActivity(intent);
                    //单点登录注销重置状态
                    HeartBeatForkLoginReceiver.inlogout = false;
                    finish();
                }

                @Override
                public void onError(int code, String error) {
                    sharedPreferences.edit().clear().commit();
                    ZoomService.getInstance(LogoutActivity.this).setUserInfo(null);
                    Intent intents = new Intent(LogoutActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK drops the existing back stack, so the login screen
                    // becomes the only activity.
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intents.putExtra("logoutCome",true);
                    startActivity(intents);
                    HeartBeatForkLoginReceiver.inlogout = false;
                    finish();
                }
            });
        }
    }
}
