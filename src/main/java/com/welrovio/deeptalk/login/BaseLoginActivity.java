package com.welrovio.deeptalk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the start screens (splash, intro pages). They end in toLogin(), which opens the main
 * screen.
 */
public abstract class BaseLoginActivity extends FragmentActivity {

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

    /**
     * Where the start screens end: on to the main screen, which works signed in or not and offers
     * sign-in itself.
     */
    protected void toLogin() {
        startMainActivity();
    }

    /** Opens the main screen; each start screen says which. */
    protected abstract void startMainActivity();
}
