/*
 * Shows the user's withdrawal records in a RecyclerView, or an empty-state view when there are
 * none. onCreate reads the account from the "userinfo" preferences and inflates the ViewStub's
 * empty layout once. onResume then asks PayService.cashList for the records on every return to the
 * page, so the list is rebuilt after each visit. The response bean is run through
 * CashBeanShort.shorCashBean before it is stored and shown, and failures only show a toast.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.adapter.CashAdapter;
import com.welrovio.deeptalk.pay.model.CashBean;
import com.welrovio.deeptalk.pay.model.CashBeanShort;
import com.welrovio.deeptalk.serverapi.pay.CashlistListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

/**
 * 余额详情页面
 */
public class BalanceInfoActivity extends MainBaseAcitivity {
    private String TAG = "BalanceInfoActivity";
    private String account;

    private RecyclerView history_recycleView;
    private CashAdapter cashAdapter;
    private Context mContext;
    private SharedPreferences preferences;
    private PayService payService;
    /**
     * Starts as an empty bean, so the field is not null before the first response arrives.
     */
    private CashBean mCashBean = new CashBean();
    private TextView tv_empty_tips;
    private RelativeLayout rl_empty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("现金余额详情");
        hideMoreIcon();
        setBackText("关闭");
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        loge("进入Fragment");
        history_recycleView = findViewById(R.id.history_recycleview);
        payService = PayService.getInstance(mContext);

        //初始化空展示的view
        ViewStub viewStub = findViewById(R.id.viewStub);
        //加载layout
        View view = viewStub.inflate();
        //获取空布局中的控件
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty2);
        // The stub is inflated once here, in onCreate rather than onResume, because a ViewStub
        // leaves the view tree when inflated and cannot be inflated again.
        tv_empty_tips = (TextView) view.findViewById(R.id.tv_empty2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account read once in onCreate is reused on every resume, so a change to the stored
        // account is only seen after the page is recreated.
        payService.cashList(account, new CashlistListener() {
            @Override
            public void onSuccess(CashBean mCashBean) {
                CashBeanShort cashBeanShort = new CashBeanShort();
                cashBeanShort.shorCashBean(mCashBean);
                BalanceInfoActivity.this.mCashBean = mCashBean;
                // Only the key list decides the empty state, whether null or empty; the cash list
                // is not checked.
                if (BalanceInfoActivity.this.mCashBean.getKeyList() == null || BalanceInfoActivity.this.mCashBean.getKeyList().size() == 0) {
                    history_recycleView.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    tv_empty_tips.setText("暂无提现记录");
                } else {
                    Log.e(TAG, "onCreateView: " + "getKeyList().size()" + BalanceInfoActivity.this.mCashBean.getKeyList().size() + " ," + mCashBean.getCashs().size());
                    // A new adapter is built on each successful load from the bean's cash list,
                    // key list and open flags, replacing any earlier one.
                    cashAdapter = new CashAdapter(mContext, BalanceInfoActivity.this.mCashBean.getCashs(), BalanceInfoActivity.this.mCashBean.getKeyList(), BalanceInfoActivity.this.mCashBean.getIsOpens());
                    history_recycleView.setAdapter(cashAdapter);
                    history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                    history_recycleView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                }

            }

            // Both error overloads show a toast; the views keep their previous state.
            @Override
            public void onError(int errCode) {
                Toast.makeText(mContext, "获取提现记录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errCode, String msg) {
                Toast.makeText(mContext, "获取提现记录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs under the fixed tag "PayedActivity", not the TAG field.
     */
    private void loge(String msg) {
        Log.e("PayedActivity", msg);
    }
}
