/*
 * Shows the user's withdrawal history, reloading it from PayService.cashList each time the page
 * resumes. onCreate reads the account from the "userinfo" preferences and inflates the empty-state
 * layout from its ViewStub once. Each response then switches visibility between the RecyclerView
 * and that layout. BalanceInfoActivity uses the same layout and request, but there a failed load
 * shows a toast; here it replaces the list with a tip.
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

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.adapter.CashAdapter;
import com.welrovio.deeptalk.pay.model.CashBean;
import com.welrovio.deeptalk.pay.model.CashBeanShort;
import com.welrovio.deeptalk.serverapi.pay.CashlistListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

/**
 * 提现记录
 */
public class CashActivity extends MainBaseAcitivity {
    private String TAG = "TalkHistotyFragment";
    private String account;

    private RecyclerView history_recycleView;
    private CashAdapter cashAdapter;
    private Context mContext;
    private SharedPreferences preferences;
    private PayService payService;

    private CashBean mCashBean = new CashBean();
    private TextView tv_empty_tips;
    private RelativeLayout rl_empty;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("提现记录");
        setBackText("关闭");
        hideMoreIcon();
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
        // Inflated once in onCreate, because a ViewStub can be inflated only a single time;
        // onResume only toggles visibility.
        tv_empty_tips = (TextView) view.findViewById(R.id.tv_empty2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        payService.cashList(account, new CashlistListener() {
            @Override
            public void onSuccess(CashBean mCashBean) {
                CashBeanShort cashBeanShort = new CashBeanShort();
                cashBeanShort.shorCashBean(mCashBean);
                CashActivity.this.mCashBean = mCashBean;
                // An empty result and a failure share this view and differ only in the tip text.
                if (CashActivity.this.mCashBean.getKeyList() == null || CashActivity.this.mCashBean.getKeyList().size() == 0) {
                    history_recycleView.setVisibility(View.GONE);
                    rl_empty.setVisibility(View.VISIBLE);
                    tv_empty_tips.setText("暂无提现记录");
                } else {
                    Log.e(TAG, "onCreateView: " + "getKeyList().size()" + CashActivity.this.mCashBean.getKeyList().size() + " ," + mCashBean.getCashs().size());
                    // A fresh adapter is built on each successful load, so newly added records
                    // appear. Success also sets both visibilities, which clears an earlier error
                    // tip.
                    cashAdapter = new CashAdapter(mContext, CashActivity.this.mCashBean.getCashs(), CashActivity.this.mCashBean.getKeyList(), CashActivity.this.mCashBean.getIsOpens());
                    history_recycleView.setAdapter(cashAdapter);
                    history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                    history_recycleView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                }
            }

            // Errors show the failure tip in place of the RecyclerView.
            @Override
            public void onError(int errCode) {
                showCashError();
            }

            @Override
            public void onError(int errCode, String msg) {
                showCashError();
            }
        });
    }

    /**
     * Any earlier adapter stays attached to the hidden RecyclerView until the next successful load
     * replaces it.
     */
    private void showCashError() {
        history_recycleView.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        tv_empty_tips.setText("提现记录加载失败");
    }

    /**
     * Logs under "PayedActivity" rather than the TAG field.
     */
    private void loge(String msg) {
        Log.e("PayedActivity", msg);
    }

}
