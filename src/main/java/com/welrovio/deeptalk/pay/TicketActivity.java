/*
 * Sets up the available-coupons screen. It reads the saved account from the "userinfo"
 * preferences, binds the coupon RecyclerView and the total-count TextView, obtains the shared
 * PayService and prepares a two-decimal number format. onResume adds nothing beyond the base
 * class, and loge only writes to the log.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.adapter.RechargeAdapter;
import com.welrovio.deeptalk.pay.model.RechargeBean;
import com.welrovio.deeptalk.serverapi.pay.PayService;

import java.text.DecimalFormat;

public class TicketActivity extends MainBaseAcitivity {
    private String TAG = "TicketActivity";

    private Context mContext;
    private PayService payService;
    private SharedPreferences preferences;
    private RechargeAdapter rechargeAdapter;
    /**
     * Initialised eagerly, so the field is never null.
     */
    private RechargeBean mRechargeBean = new RechargeBean();
    private DecimalFormat df;
    private String account;
    private RecyclerView ticket_recyclerView;
    private TextView ticket_allnum_textview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_history_item);
        setTitle("可用优惠券");
        setBackText("关闭");
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        ticket_recyclerView = (RecyclerView) findViewById(R.id.ticket_recyclerView);
        ticket_allnum_textview = (TextView) findViewById(R.id.ticket_allnum_textview);
        payService = PayService.getInstance(mContext);
        // The pattern forces at least one integer digit and exactly two decimals, e.g. 3.5 becomes
        // "3.50" and 0.456 becomes "0.46".
        df = new DecimalFormat("######0.00");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loge(String s) {
        // Logs at error level under the "PayedActivity" tag, not under the TAG field.
        Log.e("PayedActivity", s);
    }
}
