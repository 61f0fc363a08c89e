/*
 * Fetches a price and a ticket count for the user's account from PayService.getInfomation on every
 * resume and writes them into two text views. The server answers with one string, which onSuccess
 * splits on the bar. Any answer that does not give exactly two parts leaves both views unchanged.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.adapter.RechargeAdapter;
import com.welrovio.deeptalk.pay.model.RechargeBean;
import com.welrovio.deeptalk.serverapi.pay.InfomationListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

import java.text.DecimalFormat;

/**
 * 相关资讯：显示价格和票数
 */
public class InformationActivity extends MainBaseAcitivity {
    private String TAG = "TicketActivity";
    private String account;

    private RecyclerView ticket_recyclerView;
    private RechargeAdapter rechargeAdapter;
    private Context mContext;
    private SharedPreferences preferences;
    private PayService payService;

    private RechargeBean mRechargeBean = new RechargeBean();
    private TextView price, ticket_text;
    private DecimalFormat df;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infomation);
        setTitle("相关资讯");
        setBackText("关闭");
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        account = preferences.getString("account", "");
        price = findViewById(R.id.price);
        ticket_text = findViewById(R.id.ticket_text);
        payService = PayService.getInstance(mContext);
        df = new DecimalFormat("######0.00");
    }

    @Override
    protected void onResume() {
        super.onResume();
        payService.getInfomation(account, new InfomationListener() {
            @Override
            public void onSuccess(String s) {
                // 返回格式：价格|票数
                String[] strings = s.split("\\|");
                if (strings.length == 2) {
                    String priceNum = strings[0];
                    if (priceNum != null && !"".equals(priceNum))
                        price.setText(priceNum);
                    String tikect = strings[1];
                    if (tikect != null && !"".equals(tikect)) {
                        // The ticket part is scaled by 100 and shown as a Double's text, so "2"
                        // appears as "200.0". A part that is not a number makes parseDouble throw
                        // NumberFormatException.
                        Double ticketNum = Double.parseDouble(tikect) * 100;
                        ticket_text.setText(ticketNum + "");
                    }

                }

            }

            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onError(int errCode, String msg) {
                toast(msg);
            }


        });
    }


    private void loge(String msg) {
        Log.e("PayedActivity", msg);
    }
}
