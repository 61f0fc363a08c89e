/*
 * Lets the user set a withdrawal password by typing it twice in a SecurityPasswordEditText, then
 * sends an MD5 hash of it to PayService for the account saved in the "userinfo" preferences. The
 * widget is set to MODE_SET and reports to one listener. The first entry is stored and the confirm
 * button disabled. The second entry is compared with the first, and only a match enables the
 * button. Pressing it calls cashPassword: success closes the screen, while failure or a mismatch
 * shows the error layout and calls setCleanNum on the widget.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.pay.utils.SecurityPasswordEditText;
import com.welrovio.deeptalk.serverapi.pay.CashpasswordListener;
import com.welrovio.deeptalk.serverapi.pay.PayService;

public class SetWithdrawalsPasswordActivity extends MainBaseAcitivity implements View.OnClickListener{
    private String TAG = "PayActivity";
    private Context mContext;
    private SecurityPasswordEditText mSecurityPasswordEditText;
    private SecurityPasswordEditText.PasswordListener passwordListener;
    private TextView text_note, text_sure;
    private PayService payService;
    private String account;

    private SharedPreferences preferences;
    /**
     * An empty string means "not yet entered"; onSecondPassword and onResume both test for it.
     */
    private String first_password = "";
    private String second_password = "";

    private RelativeLayout password_layoutview;
    private LinearLayout error_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        setTitle("设置密码");
        setBackText("关闭");
        hideMoreIcon();
        mContext = this;
        payService = PayService.getInstance(mContext);
        preferences = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Falls back to an empty account when none is saved, and that empty value is still what
        // cashPassword receives on confirm.
        account = preferences.getString("account", "");
        text_note = (TextView) findViewById(R.id.text_note);
        mSecurityPasswordEditText = (SecurityPasswordEditText) findViewById(R.id.password_layoutview);
        text_sure = (TextView) findViewById(R.id.text_sure);
        error_layout = (LinearLayout) findViewById(R.id.error_layout);
        text_sure.setOnClickListener(this);
        // All entries arrive through this one listener; onWithdrawalsPassword is left empty on
        // this screen.
        passwordListener = new SecurityPasswordEditText.PasswordListener() {
            @Override
            public void onFirstPasword(String password) {
                first_password = password;
                // Clearing the old confirmation means a new first entry is never matched against a
                // stale second one.
                second_password = "";
                text_note.setText("请再次填写以确认");
                text_sure.setVisibility(View.VISIBLE);
                error_layout.setVisibility(View.GONE);
                text_sure.setEnabled(false);
                text_sure.setTextColor(Color.parseColor("#BBBBBB"));
                text_sure.setBackgroundResource(R.drawable.pay_button_un);
            }

            @Override
            public void onSecondPassword(String password) {
                second_password = password;
                //两次密码都已填写时进行比较
                if (!"".equals(first_password) && !"".equals(second_password)) {
                    if (first_password.equals(second_password)) {
                        text_sure.setVisibility(View.VISIBLE);
                        error_layout.setVisibility(View.GONE);
                        text_sure.setEnabled(true);
                        text_sure.setTextColor(Color.parseColor("#FFFFFF"));
                        text_sure.setBackgroundResource(R.drawable.textview_button_press);
                    } else {
                        text_note.setText("请设置提现密码，建议勿于银行卡密码相同");
                        text_sure.setVisibility(View.GONE);
                        error_layout.setVisibility(View.VISIBLE);
                        mSecurityPasswordEditText.setCleanNum();
                    }
                }
            }

            @Override
            public void onWithdrawalsPassword(String password) {

            }
        };

        mSecurityPasswordEditText.setPama(SecurityPasswordEditText.MODE_SET, passwordListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-derives the button state from the stored entries, e.g. "123456" with "" gives false,
        // while "123456" twice gives true.
        text_sure.setEnabled(!"".equals(first_password) && first_password.equals(second_password));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_sure:
                // Only first_password is hashed; the button is enabled only after it equalled
                // second_password.
                String password_md5 = Utils.md5(first_password);
                payService.cashPassword(account, password_md5, new CashpasswordListener() {
                    @Override
                    public void onSuccess(String errMsg) {
                        Toast.makeText(mContext, "设置提现密码成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // Failure repeats the mismatch handling, so the user must enter the password
                    // again before retrying.
                    @Override
                    public void onError(int errCode, String errMsg) {
                        Toast.makeText(mContext, "设置提现密码失败，请重试。", Toast.LENGTH_SHORT).show();
                        text_note.setText("请设置提现密码，建议勿于银行卡密码相同");
                        text_sure.setVisibility(View.GONE);
                        error_layout.setVisibility(View.VISIBLE);
                        mSecurityPasswordEditText.setCleanNum();
                    }
                });
                break;
            default:
                break;
        }
    }
}
