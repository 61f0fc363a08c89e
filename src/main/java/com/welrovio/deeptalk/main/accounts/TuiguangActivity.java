/*
 * Shows an account's promotion reward total and its history list. onCreate reads the saved account
 * from the "userinfo" preferences, finds the views and inflates the empty-state placeholder.
 * onResume asks PayService for the data, and the success callback writes the formatted total and
 * either fills the RecyclerView with a new adapter or shows the placeholder with its no-records
 * text. The account is read once per instance, while the data reloads on every resume.
 */
package com.welrovio.deeptalk.main.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.accounts.adapter.TuiguangAdapter;
import com.welrovio.deeptalk.main.accounts.model.TuiguangBean;
import com.welrovio.deeptalk.main.accounts.util.TuiguangBeanShort;
import com.welrovio.deeptalk.serverapi.history.TuiguangListListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TuiguangActivity extends MainBaseAcitivity {
    private String TAG = "TuiguangActivity";
    private Context mContext;
    private PayService payService;
    private SharedPreferences preferences;
    private String account;
    private TextView tv_tuiguang_account;
    private RecyclerView history_recycleView;
    private TuiguangAdapter tuiguangAdapter;
    /**
     * Holds the last successful response; the callback reads its key list, recharges and open
     * flags from it.
     */
    private TuiguangBean mtuiguangBean;
    private TextView tv_empty_tips;
    private RelativeLayout rl_empty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiguang);
        setTitle("推广获奖");
        setBackIcon(R.mipmap.actionbar_back);
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);// 获取本地保存对象
        // Falls back to an empty string when no account is saved, and onResume then requests
        // nothing.
        account = preferences.getString("account", "");

        loge("进入Fragment");
        history_recycleView = findViewById(R.id.history_recycleview);
        tv_tuiguang_account = findViewById(R.id.tuiguang_tv_account);

        payService = PayService.getInstance(mContext);

        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // placeholder views are looked up in the returned layout.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();

        rl_empty = inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = inflate.findViewById(R.id.tv_empty2);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground; without a saved account the views are left as
        // they are.
        if (!TextUtils.isEmpty(account)) {
            payService.TuiguangList(account, new TuiguangListListener() {
                @Override
                public void onSuccess(TuiguangBean tuiguangBean) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    df.setMaximumFractionDigits(2);

                    // Exactly two decimals, rounded half up, followed by the unit, so 7 shows as
                    // "7.00元". No size span is applied here, so the whole text uses the view's own
                    // size.
                    tv_tuiguang_account.setText(df.format(tuiguangBean.getTuiguang()) + "元");
                    TuiguangBeanShort tuiguangBeanShort = new TuiguangBeanShort();
                    // Runs on the response before its key list, recharges and open flags are
                    // handed to the adapter.
                    tuiguangBeanShort.shorTuiguangBean(tuiguangBean);

                    mtuiguangBean = tuiguangBean;
                    boolean isVisible = false;
                    // A new adapter is built for each successful response that has at least one
                    // key.
                    if (mtuiguangBean.getKeyList() != null && mtuiguangBean.getKeyList().size() != 0) {
                        Log.e(TAG, "onCreateView: getKeyList().size()" + mtuiguangBean.getKeyList().size() + " ,"
                                + mtuiguangBean.getRecharges().size());

                        tuiguangAdapter = new TuiguangAdapter(mContext, mtuiguangBean.getRecharges(),
                                mtuiguangBean.getKeyList(), mtuiguangBean.getIsOpens());

                        history_recycleView.setAdapter(tuiguangAdapter);
                        history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                        history_recycleView.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                        isVisible = true;
                    }

                    // Reached when the key list is null or empty: the list is hidden and the
                    // placeholder text is shown.
                    if (!isVisible) {
                        history_recycleView.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无推广获奖记录");
                    }


                }

                @Override
                public void onError(int errCode, String msg) {
                    // A failure only shows the message; the total and list keep their earlier
                    // content.
                    ToastUtils.toast(TuiguangActivity.this, msg);
                }
            });
        }
    }

    /**
     * Logs at error level under a fixed tag rather than under TAG.
     */
    private void loge(String msg) {
        Log.e("PayedActivity", msg);
    }


}
