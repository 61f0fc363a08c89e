package com.welrovio.deeptalk.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

/**
 * Base of the start screens (splash, intro pages). They end in toLogin(): a signed-in user goes
 * straight on to the main screen, anyone else signs in first and goes on when that succeeds.
 */
public abstract class BaseLoginActivity extends FragmentActivity {

    private static final int REQUEST_LOGIN = 0x4c4f;

    protected final String TAG = getClass().getSimpleName();

    /** The "userinfo" preferences, where the signed-in account is kept under "account". */
    protected SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    /** Large and xlarge screens count as tablets. */
    public boolean isTablet() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected void toLogin() {
        if (!TextUtils.isEmpty(sharedPreferences.getString("account", ""))) {
            startMainActivity();
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        }
    }

    /** Signed in: on to the main screen. Sign-in abandoned: the start screen closes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                startMainActivity();
            } else {
                finish();
            }
        }
    }

    /** Opens the main screen; each start screen says which. */
    protected abstract void startMainActivity();
}
