/*
 * Shows the account's withdrawable cash and its withdrawal records. onCreate reads the account
 * from the userinfo preferences, binds the views and inflates the empty-state stub. Each onResume
 * then asks PayService for the record list, so the data is refreshed whenever the screen comes
 * back. A successful reply fills the amount text and then either the RecyclerView of records or
 * the empty-state view. A failed reply only shows its message in a toast.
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
import com.welrovio.deeptalk.main.accounts.adapter.CrashAdapter;
import com.welrovio.deeptalk.main.accounts.model.WithdrawBean;
import com.welrovio.deeptalk.main.accounts.util.CrashBeanShort;
import com.welrovio.deeptalk.serverapi.history.CrashListListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class WithdrawActivity extends MainBaseAcitivity {

    /**
     * Log tag used only by the size log in onSuccess; loge writes under its own fixed tag instead.
     */
    private String TAG = "TalkHistotyFragment";
    private String account;
    private CrashAdapter crashAdapter;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    private Context mContext;
    private SharedPreferences preferences;
    /**
     * Holds the last successful reply, or an empty bean before any reply has arrived.
     */
    private WithdrawBean mwithdrawBean = new WithdrawBean();
    private PayService payService;

    private RecyclerView history_recycleView;
    private TextView tv_crash_account;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw);

        setTitle("提取现金");
        setBackIcon(R.mipmap.actionbar_back);
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", mContext.MODE_PRIVATE);


        // An empty string means there is no saved account, and onResume then makes no request at
        // all.
        account = preferences.getString("account", "");

        loge("进入Fragment");

        tv_crash_account = (TextView) findViewById(R.id.crashlist_tv_account);
        history_recycleView = (RecyclerView)findViewById(R.id.history_recycleview);

        payService= PayService.getInstance(mContext);

        // A ViewStub can be inflated only once, so it is inflated here; the callbacks, which may
        // run on every resume, only toggle the views it produced.
        ViewStub viewStub= (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout) inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) inflate.findViewById(R.id.tv_empty2);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(account)) {
            payService.CrashList(account, new CrashListListener() {
                @Override
                public void onSuccess(WithdrawBean withdrawBean) {

                    // The pattern 0.00, with at most two fraction digits, always gives exactly two
                    // decimals, rounded half up: 3.456 becomes 3.46 and 5 becomes 5.00.
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    df.setMaximumFractionDigits(2);//设置保留位数
                    String money = df.format(withdrawBean.getCancash())+"元";

                    SpannableString numberSpan = new SpannableString(money);
                    // The text always ends in two decimals and the unit, so its last four
                    // characters are the point, both decimals and the unit. For 12.50元 (six
                    // characters) the span covers indices 2 to 6 and draws .50元 at 70% size, while
                    // 12 stays full size.
                    numberSpan.setSpan(new RelativeSizeSpan(0.7f), money.length()-4, money.length(), 0);
                    tv_crash_account.setText(numberSpan);

                    // The reply is passed to CrashBeanShort.shorCrashBean before it is stored and
                    // its lists are handed to the adapter.
                    CrashBeanShort crashBeanShort = new CrashBeanShort();
                    crashBeanShort.shorCrashBean(withdrawBean);

                    mwithdrawBean = withdrawBean;

                    // Only the key list decides which state is shown; a null or empty key list
                    // hides the RecyclerView and shows the empty tip.
                    if (mwithdrawBean.getKeyList() != null && (mwithdrawBean.getKeyList().size() != 0)) {
                        Log.e(TAG, "onCreateView: getKeyList().size()" + mwithdrawBean.getKeyList().size() + " ," + mwithdrawBean.getRecharges().size());
                        // Each successful reply builds a new adapter and layout manager from the
                        // bean's recharges, key list and open flags.
                        crashAdapter = new CrashAdapter(mContext, mwithdrawBean.getRecharges(), mwithdrawBean.getKeyList(), mwithdrawBean.getIsOpens());
                        history_recycleView.setAdapter(crashAdapter);
                        history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                        history_recycleView.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                    }else {
                        history_recycleView.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无提现记录");
                    }

                }

                @Override
                public void onError(int errCode, String msg) {
                    // A failure only toasts the server message; the amount, the list and the empty
                    // view keep what the last success or the layout set.
                    ToastUtils.toast(WithdrawActivity.this,msg);

                }
            });

        }

    }


    private void loge(String s) {
        Log.e("PayedActivity", s);
    }
}
