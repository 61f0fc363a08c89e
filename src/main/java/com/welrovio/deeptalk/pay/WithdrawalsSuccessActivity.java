/*
 * Withdrawal-success screen whose finish button closes the activity.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;

public class WithdrawalsSuccessActivity extends MainBaseAcitivity implements View.OnClickListener {
    private TextView  finish;
    private Context mContext;
    private String TAG = "WithdrawalsSuccessActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawals_success);
        ButterKnife.bind(this);
        setTitle("现金提现");
        setBackText("关闭");

        mContext = this;
        finish = (TextView) findViewById(R.id.finish);
        // This listener replaces the one ButterKnife.bind attached above, so a tap on finish goes
        // to onClick and finish(), not to onViewClicked.
        finish.setOnClickListener(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loge(String message) {
        Log.e("PayedActivity", message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.finish)
    public void onViewClicked() {
    }
}
