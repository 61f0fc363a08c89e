/*
 * Shows an account's total from PayService.DashangList and its record list, refreshed each time
 * the activity resumes. onCreate reads the account from the "userinfo" preferences, finds the
 * RecyclerView and the total view, and inflates the empty-state panel from a ViewStub. On success
 * the amount gets two HALF_UP decimals with a smaller tail, and either the list or the empty panel
 * is shown depending on the key list. On error the message is toasted, and with an empty stored
 * account nothing is requested.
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
import com.welrovio.deeptalk.main.accounts.adapter.DashangAdapter;
import com.welrovio.deeptalk.main.accounts.model.DashangBean;
import com.welrovio.deeptalk.main.accounts.util.DashangBeanShort;
import com.welrovio.deeptalk.serverapi.history.DashangListListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DashangActivity extends MainBaseAcitivity {
    private String TAG = "TalkHistotyFragment";
    private Context mContext;
    private SharedPreferences preferences;
    private String account;
    private RecyclerView history_recycleView;
    private DashangAdapter dashangAdapter;
    /**
     * Starts as an empty DashangBean rather than null, then is replaced by each successful
     * response.
     */
    private DashangBean mdashangBean = new DashangBean();
    private TextView tv_dashang_account;

    private PayService payService;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashang);
        setTitle("打赏收入");
        setBackIcon(R.mipmap.actionbar_back);

        hideMoreIcon();
        mContext = DashangActivity.this;
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        loge("进入Fragment");
        history_recycleView = (RecyclerView) findViewById(R.id.history_recycleview);
        tv_dashang_account = (TextView) findViewById(R.id.dashang_tv_account);
        payService = PayService.getInstance(mContext);
        // The stub can be inflated only once, so it happens here in onCreate rather than on each
        // resume; later callbacks reuse rl_empty and tv_empty_tips.
        ViewStub stub = (ViewStub) findViewById(R.id.viewStub);
        View sub = stub.inflate();
        rl_empty = (RelativeLayout) sub.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView) sub.findViewById(R.id.tv_empty2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(account)) {
            payService.DashangList(account, new DashangListListener() {
                @Override
                public void onSuccess(DashangBean dashangBean) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    df.setMaximumFractionDigits(2);
                    // Example: 15.5 becomes "15.50元"; the "0.00" pattern always yields two
                    // decimals, which the span below relies on.
                    String _pay = df.format(dashangBean.getDashang()) + "元";
                    SpannableString ss = new SpannableString(_pay);
                    // length - 4 lands on the decimal point, so in "15.50元" (length 6), indexes 2
                    // to 6, ".50元", are drawn at 70% size while "15" stays full size.
                    ss.setSpan(new RelativeSizeSpan(0.7f), _pay.length() - 4, _pay.length(), 0);
                    tv_dashang_account.setText(ss);
                    DashangBeanShort st = new DashangBeanShort();
                    // Runs before the key list is checked, so the check and the adapter see the
                    // bean as it is after this call.
                    st.shorDashangBean(dashangBean);
                    mdashangBean = dashangBean;
                    // A null or empty key list means no records: the list is hidden and the empty
                    // panel shows its own text.
                    if (mdashangBean.getKeyList() == null || mdashangBean.getKeyList().size() == 0) {
                        history_recycleView.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无打赏记录");
                    } else {
                        Log.e(TAG, "onCreateView: getKeyList().size()" + mdashangBean.getKeyList().size() + " ," + mdashangBean.getRecharges().size());
                        // dashangBean and mdashangBean are the same object here; a new adapter and
                        // layout manager replace the previous ones on every successful load.
                        dashangAdapter = new DashangAdapter(mContext, dashangBean.getRecharges(), dashangBean.getKeyList(), dashangBean.getIsOpens());
                        history_recycleView.setAdapter(dashangAdapter);
                        history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                        history_recycleView.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errCode, String msg) {
                    ToastUtils.toast(DashangActivity.this, msg);
                }
            });
        }
    }

    private void loge(String str) {
        Log.e("PayedActivity", str);
    }
}
