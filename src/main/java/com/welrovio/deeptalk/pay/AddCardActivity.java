/*
 * Collects an account name and a phone or card number, then sends them to PayService to register a
 * payout account, closing the page on success. The cashType extra picks the flow. 0 and 1 relabel
 * the form in rushUI and go through addcashAccount after a phone-number check. -1 is the default,
 * as when CardListActivity opens the page with no extra; it keeps the layout's bank-card texts and
 * goes through addCard. Values set in onCreate are read later by rushUI on each resume and by
 * onClick when the next button is pressed.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.serverapi.pay.AddCardListener;
import com.welrovio.deeptalk.serverapi.pay.AddOrDeletecashAccountListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

/**
 * 添加提现账户（微信 / 支付宝）
 */
public class AddCardActivity extends MainBaseAcitivity implements View.OnClickListener {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_content)
    EditText nameContent;
    @BindView(R.id.cardnum)
    TextView cardnum;
    @BindView(R.id.cardnum_content)
    EditText cardnumContent;
    @BindView(R.id.textView9)
    TextView textView9;
    @BindView(R.id.add_content)
    LinearLayout addContent;

    /**
     * -1 matches neither branch in rushUI, so the layout's own texts (a bank card) stay. 0 is the
     * WeChat flow and 1 is the Alipay flow.
     */
    private int cashType = -1;
    /**
     * Starts as an empty string; onCreate replaces it with the "openid" extra only when cashType
     * is 0, and it is passed to addcashAccount for both wallet flows.
     */
    private String openid = "";
    private String nickname;
    private TextView tv_next;
    /**
     * The "userinfo" store; its "account" entry identifies the user in addCard.
     */
    private SharedPreferences preferences;
    private Context mContext;
    private String bankcode, account, bankName;
    private PayService payService;

    /**
     * Puts only cashType in the intent, so a WeChat page opened this way finds no openid or
     * nickname extras and getStringExtra yields null for both.
     */
    public static void newInstance(Context mContext, int cashType) {
        Intent intent = new Intent(mContext, AddCardActivity.class);
        intent.putExtra("cashType", cashType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        ButterKnife.bind(this);
        setTitle("添加账户");
        setBackText("关闭");
        cashType = getIntent().getIntExtra("cashType", -1);
        if (cashType == 0) {
            openid = getIntent().getStringExtra("openid");
            nickname = getIntent().getStringExtra("nickname");
        }
        hideMoreIcon();
        mContext = this;
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        payService = PayService.getInstance(mContext);
        tv_next = (TextView) findViewById(R.id.next);
        tv_next.setOnClickListener(this);
        // The next button is enabled and styled green up front; input is checked when it is
        // clicked rather than by toggling the button.
        tv_next.setEnabled(true);
        tv_next.setBackgroundResource(R.drawable.textview_green_button_press);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so for the wallet flows the title set in onCreate is replaced each
        // time the page comes back to the front.
        rushUI(cashType);
    }


    private void rushUI(int cashType) {
        if (cashType == 0) {
            setTitle("绑定微信号");
            nameContent.setText(nickname);
            // The WeChat name comes from the nickname extra and is locked, so only the phone
            // number is typed here.
            nameContent.setEnabled(false);
            cardnumContent.setHint("点击输入绑定手机号");
            textView9.setText("请输入微信信息");
        } else if (cashType == 1) {
            setTitle("绑定支付宝账号");
            nameContent.setHint("点击输入支付宝账号");
            nameContent.setEnabled(true);
            cardnumContent.setHint("点击输入绑定手机号");
            textView9.setText("请输入支付宝信息");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Only the emptiness test after trim decides here: input of only spaces counts as
                // empty and stops the click with a toast.
                if (nameContent.getText().toString().trim() == null || "".equals(nameContent.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (cardnumContent.getText().toString().trim() == null || "".equals(cardnumContent.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Bank cards (cashType -1) skip the mobile check because this field then holds the
                // card number.
                if (cashType != -1 && !Utils.isMobileNO(cardnumContent.getText().toString())) {
                    Toast.makeText(mContext, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (cashType == -1) {
                    // A bank card (from the card list): the backend tells the bank by the number.
                    payService.addCard(preferences.getString("account", ""), cardnumContent.getText().toString().trim(), bankName, bankcode,
                            nameContent.getText().toString().trim(), new AddCardListener() {
                                @Override
                                public void onSuccess(String result) {
                                    Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                                @Override
                                public void onError(int result, String errormsg) {
                                    // Card failures show the server's message, unlike the wallet
                                    // path below, which always shows a fixed text.
                                    Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                }
                // Wallet path for cashType 0 or 1: the type goes to the server as given, together
                // with openid.
                payService.addcashAccount(cardnumContent.getText().toString(), nameContent.getText().toString(), cashType, openid, new AddOrDeletecashAccountListener() {
                    @Override
                    public void onSuccess(String message) {
                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

}
