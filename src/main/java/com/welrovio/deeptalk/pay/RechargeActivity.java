/*
 * Shows the user's cash balance and recharge history. onCreate binds the views and inflates the
 * empty-state stub once, while each onResume asks PayService.rechargeList for the saved account,
 * so the data is refreshed whenever the screen comes back. On success the balance goes into
 * tv_account with a smaller-sized tail, the bean is passed through RechargeBeanShort and stored in
 * the static BalanceFragment.mRechargeBean, and either the list or the empty view is shown. Errors
 * show the server message in a toast.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.adapter.RechargeAdapter;
import com.welrovio.deeptalk.pay.fragment.BalanceFragment;
import com.welrovio.deeptalk.pay.model.RechargeBean;
import com.welrovio.deeptalk.pay.model.RechargeBeanShort;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.serverapi.pay.RechargelistListener;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.text.DecimalFormat;

public class RechargeActivity extends MainBaseAcitivity{
    private RecyclerView history_recycleView;   // 充值记录recycleview
    private Context mContext;
    private RelativeLayout rl_empty;
    private TextView tv_empty_tips;
    private SharedPreferences preferences;
    private String account; // 用户账号
    private PayService payService;
    private String TAG = "RechargeActivity";
    private RechargeAdapter rechargeAdapter;
    private TextView tv_account;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("自行充值记录");
        setBackIcon(R.mipmap.actionbar_back);
        hideMoreIcon();
        mContext = this;
        // account is "" when no "account" entry has been saved.
        preferences = mContext.getSharedPreferences("userinfo", MODE_PRIVATE);
        account = preferences.getString("account", "");
        history_recycleView = (RecyclerView) findViewById(R.id.history_recycleview);
        tv_account = (TextView)findViewById(R.id.youhuijuan_tv_account);
        payService = PayService.getInstance(mContext);

        // 充值记录为空时填充
        ViewStub viewStub = (ViewStub)findViewById(R.id.viewStub);
        // A ViewStub can be inflated only once, so this is done in onCreate and not in onResume,
        // which runs on every return.
        View inflate = viewStub.inflate();
        rl_empty = (RelativeLayout)inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = (TextView)inflate.findViewById(R.id.tv_empty2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; each success builds a new adapter from the latest response.
        payService.rechargeList(account, new RechargelistListener() {
            @Override
            public void onSuccess(RechargeBean rechargeBean) {

                //当返回 成功的时候获取到用户的金额
                DecimalFormat format = new DecimalFormat("0.00");
                // With the "0.00" pattern the text always has exactly two decimals, e.g. 1234.5
                // becomes "1234.50元".
                format.setMaximumFractionDigits(2);
                String s = format.format(rechargeBean.getCash())+"元";
                SpannableString ss1 = new SpannableString(s);
                // The last four characters are the point, the two decimals and the unit, e.g.
                // ".50元" in "1234.50元"; the shortest output, "0.00元", is still long enough for the
                // span.
                ss1.setSpan(new RelativeSizeSpan(0.7f), s.length()-4, s.length(), 0);
                tv_account.setText(ss1);

                //本部分用于 存储该用户的收支记录
                RechargeBeanShort rechargeBeanShort = new RechargeBeanShort();
                rechargeBeanShort.shorRechargeBean(rechargeBean);
                // Publishes the bean through a static field that BalanceFragment shares; the
                // checks below read it back from there.
                BalanceFragment.mRechargeBean = rechargeBean;


                //有记录时显示列表，没有记录时显示空界面
                if(BalanceFragment.mRechargeBean.getKeyList()!=null &&BalanceFragment.mRechargeBean.getKeyList().size()!=0 ){
                    Log.e(TAG, "onCreateView: getKeyList().size()"+BalanceFragment.mRechargeBean.getKeyList().size()+" ,"+BalanceFragment.mRechargeBean.getRecharges().size() );
                    rechargeAdapter = new RechargeAdapter(mContext, BalanceFragment.mRechargeBean.getRecharges(), BalanceFragment.mRechargeBean.getKeyList(),BalanceFragment.mRechargeBean.getIsOpens());
                    history_recycleView.setAdapter(rechargeAdapter);
                    history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                    history_recycleView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                }else{
                    history_recycleView.setVisibility(View.GONE);

                    rl_empty.setVisibility(View.VISIBLE);
                    tv_empty_tips.setText("暂无充值记录");
                }

            }

            @Override
            public void onError(int errCode, String msg) {

                // Shows the message from the error callback as it is.
                ToastUtils.toast(RechargeActivity.this,msg);

            }
        });

    }

    private void loge(String str) {
        Log.e("PayedActivity", str);
    }


}
