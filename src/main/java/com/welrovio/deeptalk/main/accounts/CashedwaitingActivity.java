/*
 * Shows an account's pending amount, the condition for it to be credited, and the accumulated chat
 * time, fetched from PayService each time the screen resumes. onCreate binds the views with
 * ButterKnife, resolves the account from the "userinfo" preferences and builds a number format the
 * callback reuses. getCashedWaiting then fills the three text views from the CashedwaitingBean on
 * success, or toasts the message on error. The OK button just closes the screen.
 */
package com.welrovio.deeptalk.main.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.ZhangdanItemAdapter;
import com.welrovio.deeptalk.main.accounts.model.CashedwaitingBean;
import com.welrovio.deeptalk.main.accounts.model.FinanceBean;
import com.welrovio.deeptalk.serverapi.pay.CashedwaitingListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CashedwaitingActivity extends MainBaseAcitivity {
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.waiting_money)
    TextView waiting_Money;
    @BindView(R.id.waiting_time)
    TextView waiting_Time;
    @BindView(R.id.text_cashswitch)
    TextView text_cashswitch;
    private List<FinanceBean.FinanceItem> financeItems;
    private ZhangdanItemAdapter adapter;
    private Context mContext;
    private PayService payService;
    private SharedPreferences preferences;
    private String account;
    private DecimalFormat df;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_wating);
        // Must follow setContentView, since ButterKnife finds the @BindView ids in the activity's
        // current view hierarchy.
        ButterKnife.bind(this);
        MultiScreenUtils.resizeView(getContentview());
        setBackIcon(R.mipmap.actionbar_back);
        setTitle("待入帐推广奖金");


        mContext = CashedwaitingActivity.this;
        financeItems = new ArrayList<>();
        payService = PayService.getInstance(mContext);
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        account = preferences.getString("account", "");
        // At least one integer digit and exactly two decimals, using DecimalFormat's default
        // HALF_EVEN rounding: 8 formats as "8.00" and 0.5 as "0.50".
        df = new DecimalFormat("######0.00");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCashedWaiting(account);
    }

    private void getCashedWaiting(String account) {
        // An empty account sends no request, so the views keep their layout text.
        if (!TextUtils.isEmpty(account)) {
            payService.getCashedWaiting(account, new CashedwaitingListener() {
                @Override
                public void onSuccess(CashedwaitingBean cashedwaitingBean) {
                    String _pay = df.format(cashedwaitingBean.getCash()) + "元";
                    SpannableString ss = new SpannableString(_pay);
                    // Same tail shrink as the other screens: in "8.00元", indexes 1 to 5, ".00元",
                    // are drawn at 70% size.
                    ss.setSpan(new RelativeSizeSpan(0.7f), _pay.length() - 4, _pay.length(), 0);
                    waiting_Money.setText(ss);
                    text_cashswitch.setText("入账条件：本月累计创聊时间>" + cashedwaitingBean.getCashswitch() + "小时");
                    // The chat time is treated as minutes and split into hours and a remainder:
                    // 135 gives h = 2 and m = 15, so "2小时15分钟"; 120 gives just "2小时"; 0 leaves the
                    // text empty.
                    int time = cashedwaitingBean.getChattime();
                    int h = time / 60;
                    int m = time % 60;
                    String c = "";
                    if (h != 0) {
                        c += h + "小时";
                    }

                    if (m != 0) {
                        c += m + "分钟";
                    }
                    waiting_Time.setText(c);
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(CashedwaitingActivity.this, msg);
                }
            });
        }
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        finish();
    }
}
