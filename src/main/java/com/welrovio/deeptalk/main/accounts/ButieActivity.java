/*
 * Shows a signed-in account's total amount and its record list on one screen, reloaded from
 * PayService each time the activity resumes. onCreate reads the account from the "userinfo"
 * preferences and looks up the views, including the empty-state panel inflated from a ViewStub.
 * onResume requests the data only when that account is non-empty. On success the total is
 * formatted to two decimals with a smaller-font tail, and either the RecyclerView or the empty
 * panel is made visible, never both. Errors are shown as a toast.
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

public class ButieActivity extends MainBaseAcitivity {
    private String TAG = "TalkHistotyFragment";
    private Context mContext;
    private SharedPreferences preferences;
    /**
     * Empty string when the preferences hold no "account" entry; onResume treats that as signed
     * out and sends no request.
     */
    private String account;
    private RecyclerView history_recycleView;
    private ButieAdapter butieAdapter;
    /**
     * Last successful response; null until the first onSuccess arrives.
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
        mContext = ButieActivity.this;
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        loge("进入Fragment");
        history_recycleView = (RecyclerView) findViewById(R.id.history_recycleview);
        tv_butie_account = (TextView) findViewById(R.id.butie_tv_account);
        payService = PayService.getInstance(mContext);
        // Inflated in onCreate because a ViewStub can be inflated only once; doing it in onResume
        // would fail on the second resume.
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
                    // HALF_UP with two fraction digits turns 3.456 into "3.46", and the "0.00"
                    // pattern keeps a leading zero and two decimals, so 0.5 becomes "0.50".
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setMaximumFractionDigits(2);
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    String _pay = df.format(butieBean.getButie()) + "元";
                    SpannableString ss = new SpannableString(_pay);
                    // The string always ends in two decimals plus the unit, so length - 4 starts
                    // at the decimal point: in "3.46元" (length 5), indexes 1 to 5 cover ".46元",
                    // which is drawn at 70% size.
                    ss.setSpan(new RelativeSizeSpan(0.7f), _pay.length() - 4, _pay.length(), 0);
                    tv_butie_account.setText(ss);
                    ButieBeanShort st = new ButieBeanShort();
                    // Called before the key list is read, so any change it makes to butieBean is
                    // what the check and the adapter below see.
                    st.shorButieBean(butieBean);
                    mbutieBean = butieBean;
                    if (mbutieBean.getKeyList()==null  || mbutieBean.getKeyList().size() ==0) {
                        history_recycleView.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无补贴记录");
                    }else {
                        Log.e(TAG, "onCreateView: getKeyList().size()" + mbutieBean.getKeyList().size() + " ," + mbutieBean.getRecharges().size());
                        butieAdapter = new ButieAdapter(mContext, mbutieBean.getRecharges(), mbutieBean.getKeyList(), mbutieBean.getIsOpens());
                        history_recycleView.setAdapter(butieAdapter);
                        history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                        history_recycleView.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(ButieActivity.this, msg);
                }
            });
        }
    }

    private void loge(String str) {
        Log.e("PayedActivity", str);
    }
}
