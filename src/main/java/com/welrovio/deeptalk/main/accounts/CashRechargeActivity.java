/*
 * Displays the same total-plus-records screen as ButieActivity, loaded through
 * PayService.butieList with the same layout, title and empty-state text. onCreate pulls the
 * account from the "userinfo" preferences and wires up the RecyclerView, the total TextView and
 * the ViewStub-inflated empty panel. Every onResume with a non-empty account sends a fresh
 * request. A success rewrites the total and swaps between the list and the empty panel; a failure
 * only shows the server message as a toast.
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
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.ButieAdapter;
import com.welrovio.deeptalk.main.accounts.model.ButieBean;
import com.welrovio.deeptalk.main.accounts.util.ButieBeanShort;
import com.welrovio.deeptalk.serverapi.history.ButieListListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CashRechargeActivity extends MainBaseAcitivity {
    private String TAG = "TalkHistotyFragment";
    private Context mContext;
    private SharedPreferences preferences;
    private String account;
    private RecyclerView history_recycleView;
    private ButieAdapter butieAdapter;
    /**
     * Replaced by each successful response; stays null before the first one.
     */
    private ButieBean mbutieBean;
    private TextView tv_butie_account;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    private PayService payService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_butie);
        setTitle("补贴收入");
        setBackIcon(R.mipmap.actionbar_back);

        hideMoreIcon();
        mContext = CashRechargeActivity.this;
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        loge("进入Fragment");
        history_recycleView = (RecyclerView) findViewById(R.id.history_recycleview);
        tv_butie_account = (TextView) findViewById(R.id.butie_tv_account);
        payService = PayService.getInstance(mContext);
        // Inflating the stub here, once per activity instance, keeps rl_empty and tv_empty_tips
        // valid for every later callback; the same stub cannot be inflated a second time.
        ViewStub stub = (ViewStub) findViewById(R.id.viewStub);
        View sub = stub.inflate();
        rl_empty = (RelativeLayout) sub.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) sub.findViewById(R.id.tv_empty2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(account)) {
            payService.butieList(account, new ButieListListener() {
                @Override
                public void onSuccess(final ButieBean butieBean) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Rounding mode and digit limit are independent settings, so their order does
                    // not matter; 7.125 formats as "7.13" under HALF_UP.
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    df.setMaximumFractionDigits(2);
                    String _pay = df.format(butieBean.getButie()) + "元";
                    SpannableString ss = new SpannableString(_pay);
                    // Shrinks the last four characters, which are the decimal point, two decimals
                    // and the unit: "7.13元" has length 5, so the span runs from 1 to 5 and the
                    // integer part keeps full size.
                    ss.setSpan(new RelativeSizeSpan(0.7f), _pay.length() - 4, _pay.length(), 0);
                    tv_butie_account.setText(ss);
                    ButieBeanShort st = new ButieBeanShort();
                    st.shorButieBean(butieBean);
                    mbutieBean = butieBean;
                    // A null or empty key list hides the list and shows the empty panel; the
                    // adapter is built only when there are keys.
                    if (mbutieBean.getKeyList() == null || mbutieBean.getKeyList().size() == 0) {
                        history_recycleView.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无补贴记录");
                    } else {
                        Log.e(TAG, "onCreateView: getKeyList().size()" + mbutieBean.getKeyList().size() + " ," + mbutieBean.getRecharges().size());
                        // A new adapter and layout manager are created on each successful load,
                        // replacing whatever the previous resume attached.
                        butieAdapter = new ButieAdapter(mContext, mbutieBean.getRecharges(), mbutieBean.getKeyList(), mbutieBean.getIsOpens());
                        history_recycleView.setAdapter(butieAdapter);
                        history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                        history_recycleView.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    // Only the message is shown; errCode is not used and the views keep their
                    // previous state.
                    ToastUtils.toast(CashRechargeActivity.this, msg);
                }
            });
        }
    }

    private void loge(String str) {
        Log.e("PayedActivity", str);
    }
}
