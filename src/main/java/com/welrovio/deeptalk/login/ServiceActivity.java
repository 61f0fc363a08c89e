package com.welrovio.deeptalk.login;

import android.os.Bundle;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;

/**
 * The terms of service, opened from the login screen and the about screen.
 */
public class ServiceActivity extends MainBaseAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        setTitle(getString(R.string.service_title));
        setBackText(getString(R.string.service_back));
        hideMoreIcon();
    }
}
