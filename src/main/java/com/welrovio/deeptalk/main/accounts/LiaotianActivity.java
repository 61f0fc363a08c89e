/*
 * Shows one account's balance of a kind of earnings and its history list. onCreate reads the saved
 * account from the "userinfo" preferences, finds the views and inflates the empty-state
 * placeholder. onResume then asks PayService for the data, and the success callback formats the
 * amount and either fills the RecyclerView with a new adapter or shows the placeholder. Because
 * the request sits in onResume, the screen reloads each time it returns to the foreground, while
 * the account is read only once per activity instance.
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
import com.welrovio.deeptalk.main.accounts.adapter.LiaotianAdapter;
import com.welrovio.deeptalk.main.accounts.model.LiaotianBean;
import com.welrovio.deeptalk.main.accounts.util.LiaotianBeanShort;
import com.welrovio.deeptalk.serverapi.history.LiaotianListListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class LiaotianActivity extends MainBaseAcitivity {
    private String TAG = "LiaotianActivity";
    private Context mContext;
    private PayService payService;
    private SharedPreferences preferences;
    private String account;
    private TextView tv_liaotian_account;
    private RecyclerView history_recycleView;
    private LiaotianAdapter liaotianAdapter;

    /**
     * Holds the last successful response; the callback reads its key list, recharges and open
     * flags from it.
     */
    private LiaotianBean mliaotianBean;


    private TextView tv_empty_tips;
    private RelativeLayout rl_empty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liaotian);
        setTitle("创聊回馈");
        setBackIcon(R.mipmap.actionbar_back);
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);// 获取本地保存对象
        // Falls back to an empty string when no account is saved, and onResume then makes no
        // request.
        account = preferences.getString("account", "");

        loge("进入Fragment");
        tv_liaotian_account = findViewById(R.id.liaotian_tv_account);
        history_recycleView = findViewById(R.id.history_recycleview);

        payService = PayService.getInstance(mContext);

        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
        // placeholder views are looked up in the returned layout, not through the activity.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
        View inflate = viewStub.inflate();


        rl_empty = inflate.findViewById(R.id.rl_empty2);
        tv_empty_tips = inflate.findViewById(R.id.tv_empty2);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // With no saved account nothing is requested, and the balance, list and placeholder are
        // left as they are.
        if (!TextUtils.isEmpty(account)) {
            payService.LiaotianList(account, new LiaotianListListener() {
                @Override
                public void onSuccess(LiaotianBean liaotianBean) {

                    // Always exactly two decimals, rounded half up: 3.456 becomes "3.46" and 3
                    // becomes "3.00".
                    DecimalFormat df = new DecimalFormat("0.00");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    df.setMaximumFractionDigits(2);

                    String remain = df.format(liaotianBean.getLiaotian()) + "元";

                    SpannableString ss = new SpannableString(remain);
                    // Draws the last four characters (the point, both decimals and the unit) at
                    // 70% size. For "12.50元" (length 6) the span runs from index 2 to 6. The
                    // pattern always yields at least "0.00", so the start index is never below 1.
                    ss.setSpan(new RelativeSizeSpan(0.7f), remain.length() - 4, remain.length(), 0);
                    tv_liaotian_account.setText(ss);

                    LiaotianBeanShort liaotianBeanShort = new LiaotianBeanShort();
                    // Runs on the response before its key list, recharges and open flags are
                    // handed to the adapter.
                    liaotianBeanShort.shorLiaotianBean(liaotianBean);

                    mliaotianBean = liaotianBean;
                    boolean isVisible = false;
                    // A fresh adapter is built for every successful load, so no earlier list state
                    // carries over.
                    if (mliaotianBean.getKeyList() != null && mliaotianBean.getKeyList().size() != 0) {
                        Log.e(TAG, "onCreateView: getKeyList().size()" + mliaotianBean.getKeyList().size() + " ,"
                                + mliaotianBean.getRecharges().size());

                        liaotianAdapter = new LiaotianAdapter(mContext, mliaotianBean.getRecharges(),
                                mliaotianBean.getKeyList(), mliaotianBean.getIsOpens());

                        history_recycleView.setAdapter(liaotianAdapter);
                        history_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
                        history_recycleView.setVisibility(View.VISIBLE);
                        rl_empty.setVisibility(View.GONE);
                        isVisible = true;
                    }

                    // Reached when the key list is null or empty: the list is hidden and the
                    // placeholder shows the no-records text.
                    if (!isVisible) {
                        history_recycleView.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                        tv_empty_tips.setText("暂无会议回馈记录");
                    }

                }

                @Override
                public void onError(int errCode, String msg) {
                    // A failure only shows the message; the balance and list keep what they showed
                    // before.
                    ToastUtils.toast(LiaotianActivity.this, msg);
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
