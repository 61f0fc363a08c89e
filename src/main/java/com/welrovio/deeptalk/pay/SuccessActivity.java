/*
 * Shows a confirmation screen titled for adding a bank card, with one OK button that closes it.
 */
package com.welrovio.deeptalk.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;

public class SuccessActivity extends MainBaseAcitivity {

    private TextView tv_ok;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.successed);
        setTitle("添加银行卡");
        setBackText("关闭");
        hideMoreIcon();
        tv_ok = (TextView)findViewById(R.id.ok);
        // Tapping OK only finishes this activity, returning to whatever screen started it.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
