/*
 * Shows an account's free-credit balance and two lists, current ticket items and their history,
 * all loaded from PayService. onCreate sets up the view, reads the saved account and builds one
 * shared DecimalFormat. onResume calls getMianchongs, whose success callback formats the balance
 * and gives each list its own new adapter, or hides that list. Both error callbacks are empty, so
 * a failed load leaves the screen showing whatever it had before.
 */
package com.welrovio.deeptalk.main.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.MianchongAdapter;
import com.welrovio.deeptalk.main.accounts.adapter.MianchongTicketHistoryAdapter;
import com.welrovio.deeptalk.main.accounts.adapter.MianchongTicketItemAdapter;
import com.welrovio.deeptalk.main.accounts.model.Mianchong;
import com.welrovio.deeptalk.serverapi.pay.MianchonglistListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.MultiScreenUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class MianchongActivity extends MainBaseAcitivity {

    private TextView youhuijuan_tv_account;
    private RecyclerView lv_youhuijuandate;
    private MianchongAdapter adapter;

    private List<Mianchong> list_youhuijuan;
    private Context mContext;
    private PayService payService;
    private SharedPreferences preferences;
    private String account;
    private Mianchong mMianchong;
    private RecyclerView lv_youhuijuan_history;


    /**
     * Shared by every response. It prints at least one integer digit and exactly two decimals,
     * rounded half up, so 0.5 shows as "0.50".
     */
    private DecimalFormat df;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mianchong);

        // Applied to the content view right after setContentView, before any views are looked up.
        MultiScreenUtils.resizeView(getContentview());
        setBackIcon(R.mipmap.actionbar_back);
        mContext = this;
        setTitle("免费充值");
        payService = PayService.getInstance(mContext);

        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Empty when no account is saved, which makes getMianchongs skip the request.
        account = preferences.getString("account", "");

        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        youhuijuan_tv_account = (TextView) findViewById(R.id.youhuijuan_tv_account);
        lv_youhuijuandate = findViewById(R.id.lv_youhuijuandate);
        lv_youhuijuan_history = findViewById(R.id.lv_youhuijuan_history);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the balance and both lists are reloaded each
        // time.
        getMianchongs(account);
    }


    private void getMianchongs(String account) {
        // An empty account sends no request and leaves all views untouched.
        if (!TextUtils.isEmpty(account)) {
            payService.getMianchongList(account, new MianchonglistListener() {
                @Override
                public void onSuccess(Mianchong mianchong) {

                    mMianchong = mianchong;
                    String remain = df.format(mMianchong.getCashgift()) + "元";

                    SpannableString ss = new SpannableString(remain);
                    // The last four characters (the point, two decimals and the unit) are drawn at
                    // 70% size: in "8.00元" the part ".00元" shrinks.
                    ss.setSpan(new RelativeSizeSpan(0.7f), remain.length() - 4, remain.length(), 0);
                    youhuijuan_tv_account.setText(ss);


                    // A list is shown only when its data is non-null and non-empty. Neither list
                    // has placeholder text; an empty one is simply hidden.
                    if (mMianchong.getTicketItems() != null && mMianchong.getTicketItems().size() != 0) {
                        MianchongTicketItemAdapter youhuijuanAdapter = new MianchongTicketItemAdapter(mContext,
                                mMianchong.getTicketItems());

                        lv_youhuijuandate.setAdapter(youhuijuanAdapter);
                        lv_youhuijuandate.setLayoutManager(new LinearLayoutManager(mContext));
                        lv_youhuijuandate.setVisibility(View.VISIBLE);
                    } else {
                        lv_youhuijuandate.setVisibility(View.GONE);
                    }

                    // History is checked on its own, so one list can be visible while the other is
                    // hidden.
                    if (mMianchong.getTicketItems_historys() != null && mMianchong.getTicketItems_historys().size() != 0) {
                        MianchongTicketHistoryAdapter mianchongTicketHistoryAdapter = new MianchongTicketHistoryAdapter(mContext, mMianchong.getTicketItems_historys());
                        lv_youhuijuan_history.setAdapter(mianchongTicketHistoryAdapter);
                        lv_youhuijuan_history.setLayoutManager(new LinearLayoutManager(mContext));
                        lv_youhuijuan_history.setVisibility(View.VISIBLE);
                    } else {
                        lv_youhuijuan_history.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(int errCode) {

                }

                @Override
                public void onError(int errCode, String msg) {

                }
            });
        }
    }


}
