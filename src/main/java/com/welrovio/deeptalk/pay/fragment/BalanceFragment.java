/*
 * Shows the user's cash and coupon balances and opens the pay screens from five tappable areas.
 * onCreateView inflates the layout, finds the views, reads the stored account and gets the
 * PayService instance. onResume then reads the account again, asks PayService for the balance and
 * writes the two amounts into the views from the listener callback. onResume uses preferences,
 * payService and df, which are set in onCreateView, so it relies on the view being created first;
 * the fragment lifecycle provides that order. onClick maps each tapped view id to one activity.
 */
package com.welrovio.deeptalk.pay.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseFragment;
import com.welrovio.deeptalk.pay.CashActivity;
import com.welrovio.deeptalk.pay.PayActivity;
import com.welrovio.deeptalk.pay.RechargeActivity;
import com.welrovio.deeptalk.pay.TicketActivity;
import com.welrovio.deeptalk.pay.WithdrawalsActivity;
import com.welrovio.deeptalk.pay.adapter.RechargeAdapter;
import com.welrovio.deeptalk.pay.model.Balance;
import com.welrovio.deeptalk.pay.model.RechargeBean;
import com.welrovio.deeptalk.serverapi.history.HistoryService;
import com.welrovio.deeptalk.serverapi.pay.BalanceListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

import java.text.DecimalFormat;

public class BalanceFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "TalkHistotyFragment";
    private View rootView;
    private RechargeAdapter rechargeAdapter;
    private RecyclerView history_recycleView;
    private DecimalFormat df;
    private HistoryService historyService;
    private Context mContext;
    private SharedPreferences preferences;
    private PayService payService;
    private String account;
    private TextView all_num,textview_youhuijuan;
    private TextView textview_youhuijuan_saerch;
    private RelativeLayout cash_recharge_layout;
    private RelativeLayout cash_recharge_search_layout;
    private RelativeLayout cash_withdrawal_layout;
    private RelativeLayout cash_withdrawal_search_layout;
    /**
     * Static, so this one RechargeBean is shared by every instance of the fragment and by any
     * class that reads it; nothing in this class assigns it again.
     */
    public static RechargeBean mRechargeBean = new RechargeBean();

    /**
     * Builds the fragment with an empty argument Bundle; no argument is read anywhere in this
     * class.
     */
    public static BalanceFragment newInstance() {
        BalanceFragment fragment = new BalanceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing container with attachToRoot false takes the layout params from the parent but
        // leaves the attaching to the fragment manager.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_balance, container, false);
        mContext = getContext();
        all_num = (TextView) rootView.findViewById(R.id.all_num);
        textview_youhuijuan_saerch = (TextView) rootView.findViewById(R.id.textview_youhuijuan_saerch);
        textview_youhuijuan = (TextView) rootView.findViewById(R.id.textview_youhuijuan);
        cash_recharge_layout = (RelativeLayout) rootView.findViewById(R.id.cash_recharge_layout);
        cash_recharge_search_layout = (RelativeLayout) rootView.findViewById(R.id.cash_recharge_search_layout);
        cash_withdrawal_layout = (RelativeLayout) rootView.findViewById(R.id.cash_withdrawal_layout);
        cash_withdrawal_search_layout = (RelativeLayout) rootView.findViewById(R.id.cash_withdrawal_search_layout);

        // The account is read here, when the view is created, and read again before the requests
        // made in onResume.
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        payService = PayService.getInstance(mContext);

        textview_youhuijuan_saerch.setOnClickListener(this);
        cash_recharge_layout.setOnClickListener(this);
        cash_recharge_search_layout.setOnClickListener(this);
        cash_withdrawal_layout.setOnClickListener(this);
        cash_withdrawal_search_layout.setOnClickListener(this);
        // The pattern keeps at least one integer digit and exactly two decimals, so 5432.1 shows
        // as 5432.10 and 0.5 shows as 0.50.
        df = new DecimalFormat("######0.00");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored account is read again, and the request below sends that current value.
        // An empty account sends no request and leaves the views as they are.
        account = preferences.getString("account", "");
        if (!TextUtils.isEmpty(account)) {
            payService.getBalance(account, new BalanceListener() {
                @Override
                public void onSuccess(Balance balance) {

                    // A null balance leaves both text views showing whatever they held before.
                    if (balance != null) {
                        double cashbalance = balance.getCashbalance();//本金
                        all_num.setText(df.format(cashbalance));//显示金额
                        double largessbalance = balance.getLargessbalance();//优惠卷
                        // The coupon amount goes between a label and a yuan suffix, so a coupon
                        // balance of 12 reads as the label, then 12.00, then （元）.
                        textview_youhuijuan.setText("优惠券余额" + df.format(largessbalance)+ "（元）");
                    }
                }

                // Both error callbacks are empty, so a failed request leaves the shown amounts
                // unchanged and tells the user nothing.
                @Override
                public void onError(int errCode) {

                }

                @Override
                public void onError(int errCode, String msg) {

                }
            });

        }

    }

    /**
     * log组件
     *
     * @param msg 要输出的log信息
     */
    private void loge(String msg) {
        // Logs msg at error level under its own fixed tag rather than TAG.
        Log.e("PayedActivity", msg);
    }

    /**
     * The visibility and dialog hooks from BaseFragment do nothing here, so the balance is
     * refreshed only from onResume.
     */
    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onDialogConfirm(String operation) {

    }

    @Override
    public void onClick(View v) {
        // A new explicit Intent is made for each tap; an id outside the five cases falls through
        // the switch, and the Intent is never started.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.textview_youhuijuan_saerch://优惠券
                intent.setClass(getContext(),TicketActivity.class);
                startActivity(intent);
                break;
            case R.id.cash_recharge_layout://充值
                intent.setClass(getContext(),PayActivity.class);
                startActivity(intent);
                break;
            case R.id.cash_recharge_search_layout://充值查询
                intent.setClass(getContext(),RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.cash_withdrawal_layout://提现
                intent.setClass(getContext(),WithdrawalsActivity.class);
                startActivity(intent);
                break;
            case R.id.cash_withdrawal_search_layout://提现查询
                intent.setClass(getContext(),CashActivity.class);
                startActivity(intent);
                break;
        }
    }
}
