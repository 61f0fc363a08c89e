/*
 * Resets the login password in two server steps, then signs the user out. The user types a phone
 * number and asks for an SMS code: getVertifyCode checks the number, requests the code through
 * Client and runs a 60-second resend countdown on MHandler, which runs on the main looper. Typing
 * in the code field toggles the submit button through MTextWatcher and setCommit. reset checks the
 * new password against its confirmation, calls Client.findPwd and, on success, sends the account
 * and the MD5 of the password through pswProduct. When that reports code 100 in onSuccess, the
 * password is also changed through changePasswordSmartHome, and a successful change ends in
 * logout.
 */
package com.welrovio.deeptalk.main.personal;

import android.app.Dialog;
import android.content.Intent;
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
import com.welrovio.deeptalk.main.PersonalFragment;
import com.welrovio.deeptalk.factorymodel.BaseProxy;
import com.welrovio.deeptalk.factorymodel.HttpProxyFactory;
import com.welrovio.deeptalk.factorymodel.OnDataFinishListener;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.login.service.LoginService;
import com.welrovio.deeptalk.login.service.LogoutListener;
import com.welrovio.deeptalk.pay.Utils;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.InputValidationUtil;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;
import com.welrovio.linkmeeting.LinkMeetingActivity;
import com.welrovio.pinye.http.Client;
import com.welrovio.pinye.http.NYCallbackHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 重置登录密码
 */
public class ResetPwdActivity extends MainBaseAcitivity implements OnDataFinishListener {
    private static final String TAG = "RestPwdActivity";
    private Button btn_next;
    private static final int STATE_PHONE = 0;
    private static final int STATE_PSW = 1;
    private TextView tv_getVertifyCode;
    private EditText et_pwd;

    private EditText et_pwd_again;

    /**
     * Index 0 holds the phone/account field and index 1 the SMS code field; reset, getVertifyCode
     * and onSuccess read the fields by these indices.
     */
    private SparseArray<EditText> sparseArray;
    private String vertifyCode = "";
    /**
     * Countdown value shown on the code button; MHandler decrements it once per second, and
     * getVertifyCode sets it back to 59 before each new request.
     */
    private int second = 59;

    Dialog loadingDialog;
    /**
     * Built on the main looper, so messages posted from network callback threads still update
     * views on the UI thread.
     */
    private MHandler handler = new MHandler();
    BaseProxy.PswProduct pswProduct;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("更新注册密码");
        setBackText("关闭");
        initView();
        // The factory receives this activity, which implements OnDataFinishListener; onSuccess
        // below expects a Message result from the psw product.
        HttpProxyFactory httpProxyFactory = new HttpProxyFactory(this);
        pswProduct = httpProxyFactory.factoryPsw();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending one-second MSG_TIMER and any queued result messages, so the handler
        // does not touch views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {

        btn_next = (Button) findViewById(R.id.btn_reset_pwd);

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        tv_getVertifyCode = (TextView) findViewById(R.id.tv_code);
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
        sparseArray.put(0, (EditText) findViewById(R.id.et_account));
        sparseArray.put(1, (EditText) findViewById(R.id.et_code));
        // Only the code field is watched, so the button state follows the code input and not the
        // password fields.
        sparseArray.get(1).addTextChangedListener(new MTextWatcher(STATE_PSW));
    }

    @Override
    public void showLoadingDialog() {
        // Created lazily on first use and reused afterwards.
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
        // The result is cast to Message without a check; code 100 means the first server step
        // accepted the reset.
        Message message = (Message) result;
        String msg = message.getMsg();
        if (message.getCode() == 100) {
            // Second step: changes the password on another service, using the trimmed account and
            // the plain new password as they read in the fields at this moment.
            Client.getInstance().changePasswordSmartHome(sparseArray.get(0).getText().toString().trim(), et_pwd.getText().toString().trim(), "", new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls back on a worker thread, so the toast is posted to the UI
                    // thread.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            toast("密码修改失败");
                        }
                    };
                    runOnUiThread(runnable);
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // The body is read here, on the callback thread, before switching threads;
                    // string() consumes the body, so it can be read only once.
                    final String bodyString = response.body().string();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.i("fx", call.request().url().toString());
                                Log.i("fx", bodyString);
                                JSONObject json = new JSONObject(bodyString);
                                // optInt returns 0 when "code" is missing, so a body without a
                                // code counts as success, just like 0 and 200.
                                int errorCode = json.optInt("code");
                                if (errorCode == 0 || errorCode == 200) {
                                    toast("密码修改成功");
                                    logout();//改密码成功后自动退出
                                } else {
                                    // Falls back to a generic failure text when the server gives
                                    // no message.
                                    String optString = json.optString("message");
                                    if (TextUtils.isEmpty(optString)) {
                                        optString = "操作失败";
                                    }
                                    toast(optString);
                                }
                            } catch (Exception e) {
                                // Any parse failure, such as a body that is not JSON, is reported
                                // as a failed change.
                                toast("密码修改失败");
                            }
                        }
                    };
                    runOnUiThread(runnable);
                }
            });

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

    /**
     * true enables the submit button with white text on a green background; false disables it with
     * grey text.
     */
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
        /**
         * Kept across edits; the STATE_PHONE case leaves it unchanged, so setCommit reapplies the
         * last value.
         */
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
                    // Any input of six or more characters enables the button without comparing it
                    // to vertifyCode: "123456" enables it, while "12345" disables it unless it
                    // equals vertifyCode.
                    if (s.toString().length() >= 6) {
                        enable = true;
                        btn_next.setTextColor(Color.parseColor("#ffffff"));
                    } else if (s.toString().equals(vertifyCode)) {
                        enable = true;
                        btn_next.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        // Warns only when the typed length reaches the stored code's length, so
                        // partial input does not raise a toast on every keystroke.
                        if (s.length() == vertifyCode.length()) {
                            ToastUtils.toast(ResetPwdActivity.this, "验证码不正确");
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
        // The account sent to the server is the phone number typed in field 0.
        final String Phone_Num = sparseArray.get(0).getText().toString().trim();
        final String psw = et_pwd.getText().toString().trim();
        String pswAgain = et_pwd_again.getText().toString().trim();

        // The length check comes before the match check, so a short password is reported even when
        // both fields agree.
        if (psw.length() < 6) {
            ToastUtils.toast(this, "请输入6位数字新注册密码");
        } else {
            if (TextUtils.equals(pswAgain, psw)) {
                // Holds the account and the MD5 of the new password for the later forgetPsw
                // request; findPwd itself gets the plain password and the code.
                final Map<String, String> map = new HashMap<>();
                map.put("account", Phone_Num);
                map.put("password", Utils.md5(psw));


                Client.getInstance().findPwd(Phone_Num,
                        psw,
                        sparseArray.get(1).getText().toString().trim(),
                        new NYCallbackHandler() {
                            @Override
                            public void onFailure(String reason) {
                                toast(reason);
                                // Re-enables submit after a failure so the user can retry.
                                setCommit(true);
                            }

                            @Override
                            public void onSuccess(JSONObject json) {
                                setCommit(true);
                                // The forgetPsw request is sent only after findPwd succeeds; its
                                // reply is expected as the Message handled in onSuccess.
                                pswProduct.forgetPsw(PayUrlApi.BASE_URL() + "user/forgetPwd", map);
                            }
                        });


            } else {
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private int getRandNum(int min, int max) {
        // Uniform in [min, max] inclusive: Math.random() is below 1, so with 100000 and 999999 the
        // product stays below 900000 and the cast floors it to at most 899999, giving 100000 to
        // 999999.
        int randNum = min + (int) (Math.random() * ((max - min) + 1));
        vertifyCode = "" + randNum;
        return randNum;
    }

    /**
     * 获取验证码
     */
    public void getVertifyCode() {
        final String phoneNum = sparseArray.get(0).getText().toString().trim();
        // Needs at least 11 characters and a mobile format accepted by InputValidationUtil before
        // any request goes out.
        if (phoneNum.length() < 11 || !InputValidationUtil.isMobile(phoneNum)) {
            ToastUtils.toast(this, "请输入正确的手机号");
            return;
        }

        // Disabled before the request so repeated taps cannot start a second countdown; only the
        // end of the timer or a request failure enables it again.
        tv_getVertifyCode.setEnabled(false);
        second = 59;
        // The countdown starts at once rather than after the server answers.
        handler.sendEmptyMessage(MHandler.MSG_TIMER);//开始计时
        Client.getInstance().obtainVertifyCode(phoneNum, Client.CODE_FOR_FIND_PWD, new NYCallbackHandler() {
            @Override
            public void onFailure(String reason) {
                // The callbacks only post messages, leaving every view change to MHandler.
                handler.sendEmptyMessage(MHandler.MSG_GET_CODE_ERROR);
            }

            @Override
            public void onSuccess(JSONObject json) {
                handler.sendEmptyMessage(MHandler.MSG_GET_CODE_SUCCESS);
            }
        });
    }

    class MHandler extends Handler {
        public static final int MSG_TIMER = 1;
        public static final int MSG_GET_CODE_ERROR = 2;
        public static final int MSG_GET_CODE_SUCCESS = 3;

        public MHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER:
                    // Trace: with second at 59, the first tick shows 59, the next one a second
                    // later shows 58, and so on down to 0; the tick after that sees -1 and
                    // re-enables the button about 60 seconds after the request.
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
                    // Cancels the pending tick so the countdown stops and the button can be used
                    // at once.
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

    private void logout() {
        // Reads the account saved at login; with none stored there is nothing to log out, so the
        // activity just closes with RESULT_OK.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String account = sharedPreferences.getString("account", "");
        if (TextUtils.isEmpty(account)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        LoginService.getInstance(ResetPwdActivity.this).logoutUser(account, new LogoutListener() {
            @Override
            public void onSuccess() {
                // Local login data and the Zoom user info are cleared only after the server
                // confirms the logout.
                sharedPreferences.edit().clear().apply();
                ZoomService.getInstance(ResetPwdActivity.this).setUserInfo(null);
                ResetPwdActivity.this.setResult(PersonalFragment.LOGOUT);
                Intent intent = new Intent(ResetPwdActivity.this, LinkMeetingActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so Back
                // cannot return to screens of the signed-out user.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ResetPwdActivity.this.finish();
            }

            @Override
            public void onError(int e, String m) {
                // On failure the user stays signed in and on this screen; only the error text is
                // shown.
                ToastUtils.toast(ResetPwdActivity.this, m);
            }
        });
    }
}
