/*
 * Resets the withdrawal (cash) password for the account saved at login, gated by an SMS code
 * generated on the device. getVertifyCode checks the typed phone number, then on a worker thread
 * creates a six-digit code with getRandNum, stores it in vertifyCode and sends it through a SOAP
 * SendSMS call. The outcome is posted to MHandler, which also runs the 60-second resend countdown
 * on the main looper. MTextWatcher enables submit only while the typed code equals vertifyCode.
 * reset then sends the stored account and the MD5 of the new password through pswProduct, and
 * onSuccess closes the screen on code 100.
 */
package com.welrovio.deeptalk.main.personal;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.factorymodel.BaseProxy;
import com.welrovio.deeptalk.factorymodel.HttpProxyFactory;
import com.welrovio.deeptalk.factorymodel.OnDataFinishListener;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.pay.Utils;
import com.welrovio.deeptalk.tools.InputValidationUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.SoapUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 重置提现密码
 */
public class ResetWithdrawPwdActivity extends MainBaseAcitivity implements OnDataFinishListener {
    private static final String TAG = "RestPwdActivity";
    private Button btn_next;
    private static final int STATE_PHONE = 0;
    private static final int STATE_PSW = 1;
    /**
     * Account loaded from the userinfo preferences in initView; reset sends this value, not the
     * number typed into editText_account.
     */
    private String account;
    private TextView tv_getVertifyCode;
    private EditText et_pwd;

    private EditText et_pwd_again;

    private SparseArray<EditText> sparseArray;
    private EditText editText_account;
    private String vertifyCode = "";
    private int second = 59;

    Dialog loadingDialog;
    private MHandler handler = new MHandler();
    BaseProxy.PswProduct pswProduct;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("更新提现密码");
        setBackText("关闭");
        initView();
        HttpProxyFactory httpProxyFactory = new HttpProxyFactory(this);
        pswProduct = httpProxyFactory.factoryPsw();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        // Read once when the views are built, so an account saved later is not seen by this
        // screen.
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        account = preferences.getString("account", "");
        btn_next = (Button) findViewById(R.id.btn_reset_pwd);

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        tv_getVertifyCode = (TextView) findViewById(R.id.tv_code);
        editText_account = (EditText) findViewById(R.id.et_account);
        tv_getVertifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVertifyCode();
            }
        });


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        sparseArray = new SparseArray<>();
        sparseArray.put(0, editText_account);
        sparseArray.put(1, (EditText) findViewById(R.id.et_code));
        sparseArray.get(1).addTextChangedListener(new MTextWatcher(STATE_PSW));
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = this.createLoadingDialog();
        }
        showDialog(loadingDialog);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissDialog(loadingDialog);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        // Code 100 means the cash password was changed and the screen closes; any other code shows
        // the server message.
        Message message = (Message) result;

        String msg = message.getMsg();
            
            if (message.getCode() == 100) {
                toast("密码修改成功");
                finish();
            } else {
                toast(msg);
            }

        }

    @Override
    public void onError() {
        toast("网络超时");
    }

    @Override
    public void onError(String msg) {
        ToastUtils.toast(this, msg);
    }

    private void setCommit(boolean b) {
        if (b) {
            btn_next.setEnabled(true);
            btn_next.setTextColor(Color.parseColor("#FFFFFF"));
            btn_next.setBackgroundResource(R.drawable.textview_green_button_press);
        } else {
            btn_next.setEnabled(false);
            btn_next.setTextColor(Color.parseColor("#BBBBBB"));
            btn_next.setBackgroundResource(R.drawable.pay_button_un);
        }
    }

    class MTextWatcher implements TextWatcher {
        boolean enable = true;
        private int state;

        public MTextWatcher(int state) {
            this.state = state;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (state) {
                case STATE_PHONE:
                    break;
                case STATE_PSW:
                    // Enabled only on an exact match with the code generated in getVertifyCode;
                    // unlike the login reset, no length shortcut applies.
                    if (s.toString().equals(vertifyCode)) {
                        enable = true;
                        btn_next.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        // Warns once the input reaches the stored code's length, for example six
                        // digits that differ from the generated code.
                        if (s.length() == vertifyCode.length()) {
                            ToastUtils.toast(ResetWithdrawPwdActivity.this, "验证码不正确");
                        }
                        enable = false;
                        btn_next.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    break;
            }
            setCommit(enable);
        }
    }

    private void reset() {
        // Uses the stored login account, so the typed phone number only decides where the SMS
        // goes.
        final String Phone_Num = account;
        final String psw = et_pwd.getText().toString().trim();
        String pswAgain = et_pwd_again.getText().toString().trim();

        // The length check comes before the match check, so a short password is reported even when
        // both fields agree.
        if (psw.length() < 6) {
            ToastUtils.toast(this, "请输入6位数字新提现密码");
        } else {
            if (TextUtils.equals(pswAgain, psw)) {
                final Map<String, String> map = new HashMap<>();
                map.put("account", Phone_Num);
                map.put("password", Utils.md5(psw));

                // Sent directly once the passwords pass the checks above; the SMS code is checked
                // only through MTextWatcher, which enables this button.
                pswProduct.forgetPsw(PayUrlApi.BASE_URL() +"money/cashpassword", map);


            } else {
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private int getRandNum(int min, int max) {
        // nextInt(bound) returns 0 to bound-1; with 100000 and 999999 the bound is 900000, so the
        // result runs from 100000 to 999999 inclusive.
        int randNum = min + new SecureRandom().nextInt((max - min) + 1);
        vertifyCode = "" + randNum;
        return randNum;
    }

    /**
     * 获取验证码
     */
    public void getVertifyCode() {
        final String phoneNum = sparseArray.get(0).getText().toString().trim();
        if (phoneNum.length() < 11 || !InputValidationUtil.isMobile(phoneNum)) {
            ToastUtils.toast(this, "请输入正确的手机号");
            return;
        }

        // Disabled at once; MHandler enables it again when the countdown ends or the send fails.
        tv_getVertifyCode.setEnabled(false);
        second = 59;

        //创建线程发送验证码
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", phoneNum);
                // getRandNum also stores the code in vertifyCode, which the code field's watcher
                // compares against.
                map.put("content", "" + getRandNum(100000, 999999));
                map.put("smstype", "5");

                Log.i(TAG, "getVertifyCode: 获取验证码");
                try {
                    if (handler != null) {
                        // The countdown starts before the SOAP request is sent.
                        handler.sendEmptyMessage(MHandler.MSG_TIMER);//开始计时
                    }

                    Object o = SoapUtil.soapRequest("SendSMS", map);
                    String result = "";
                    if (o != null) {
                        result = o.toString();
                    }

                    // Only a reply whose text is exactly "0" counts as sent; a null reply becomes
                    // an empty string and is treated as a failure.
                    int state = !"0".equals(result)
                            ? MHandler.MSG_GET_CODE_ERROR : MHandler.MSG_GET_CODE_SUCCESS;
                    if (-1 != state && handler != null) {
                        handler.sendEmptyMessage(state);
                    }
                } catch (IOException | XmlPullParserException e) {
                    // I/O or XML parse errors from the request also reset the button through
                    // MSG_GET_CODE_ERROR.
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(MHandler.MSG_GET_CODE_ERROR);
                    }
                }
            }
        }).start();
    }

    class MHandler extends Handler {
        public static final int MSG_TIMER = 1;
        public static final int MSG_GET_CODE_ERROR = 2;
        public static final int MSG_GET_CODE_SUCCESS = 3;

        /**
         * Bound to the main looper, so messages from the sending thread update views on the UI
         * thread.
         */
        public MHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER:
                    // Ticks run once a second from 59 down to 0; the next tick sees -1 and
                    // re-enables the button.
                    if (second < 0) {
                        second = 59;
                        tv_getVertifyCode.setEnabled(true);
                        tv_getVertifyCode.setText("获取验证码");
                    } else {
                        tv_getVertifyCode.setText(second + "秒后再发送");
                        second--;
                        sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    }
                    break;
                case MSG_GET_CODE_ERROR:
                    // Stops the countdown so the user can request a code again right away.
                    removeMessages(MSG_TIMER);
                    tv_getVertifyCode.setEnabled(true);
                    tv_getVertifyCode.setText("获取验证码");
                    toast("获取验证码失败");
                    break;
                case MSG_GET_CODE_SUCCESS:
                    toast("验证码已发送");
                    break;
            }
        }
    }
}
