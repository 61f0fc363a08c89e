/*
 * Shows a static page for the app's public account: it inflates a fixed layout, scales it with
 * MultiScreenUtils and sets the close label and title, with no other logic.
 */
package com.welrovio.deeptalk.main.personal;

import android.os.Bundle;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.tools.MultiScreenUtils;

public class GongzhonghaoActivity extends MainBaseAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongzhonghao);
        MultiScreenUtils.resizeView(getContentview());
        setBackText("关闭");
        setTitle("联盒会议公众号");
    }
}
