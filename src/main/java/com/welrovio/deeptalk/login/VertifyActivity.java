/*
 * Verifies a phone number by SMS before opening ForgetPwdActivity. getVertifyCode checks the
 * number, builds a six-digit code locally through getRandNum, and sends it with SoapUtil "SendSMS"
 * on a worker thread. Meanwhile MHandler, on the main looper, runs a countdown that keeps the
 * resend label disabled. MTextWatcher compares each edit of the code field with the stored code to
 * enable "next", and onClick checks again before starting ForgetPwdActivity with request 101. A
 * RESULT_OK from that screen closes this one with RESULT_OK, while a CityList result (request 103)
 * replaces the area-code label.
 */
package com.welrovio.deeptalk.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.login.model.CityModel;
import com.welrovio.deeptalk.login.util.CityList;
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
 * 下一步进入确认验证码
 */

public class VertifyActivity extends MainBaseAcitivity implements View.OnClickListener {
    private Button btn_next;
    private TextView tv_head_phone, tv_getVertifyCode;
    private ImageView iv_head_phone;
    /**
     * Holds the most recent generated code and is empty until the first request; it is written on
     * the worker thread in getRandNum and read on the UI thread.
     */
    private String vertifyCode = "";
    /**
     * Keyed by STATE_PHONE and STATE_PSW; the STATE_PSW entry is the field where the SMS code is
     * typed.
     */
    private SparseArray<EditText> sparseArray;

    private static final int STATE_PHONE = 0;
    private static final int STATE_PSW = 1;


    private static final int CITYLIST = 103;    //选择城市的 requestCode

    private static final String TAG = "VertifyActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vertify);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("密码登录");
        setBackText("关闭");

        initView();
    }

    private void initView() {

        btn_next = (Button) findViewById(R.id.vertify_btn_next);
        tv_head_phone = (TextView) findViewById(R.id.tv_head_phone);
        iv_head_phone = (ImageView) findViewById(R.id.iv_login_right);
        tv_getVertifyCode = (TextView) findViewById(R.id.tv_getVertifyCode);

        tv_getVertifyCode.setOnClickListener(this);
        tv_head_phone.setOnClickListener(this);
        iv_head_phone.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        sparseArray = new SparseArray<>();
        sparseArray.put(STATE_PHONE, (EditText) findViewById(R.id.et_account));
        sparseArray.put(STATE_PSW, (EditText) findViewById(R.id.et_pwd));
        // Only the code field gets a watcher, so editing the phone number never changes the button
        // state.
        sparseArray.get(STATE_PSW).addTextChangedListener(new MTextWatcher(STATE_PSW));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_head_phone:
            case R.id.iv_login_right:
                // Both the area-code label and its arrow open the city picker.
                startActivityForResult(new Intent(VertifyActivity.this, CityList.class), CITYLIST);
                break;
            case R.id.tv_getVertifyCode:
                getVertifyCode();
                break;
            case R.id.vertify_btn_next:
                // This check repeats the watcher's test; while vertifyCode is still "" every
                // attempt is rejected, even an empty field that would otherwise match.
                if (vertifyCode.length() == 0 || !vertifyCode.equals(sparseArray.get(STATE_PSW).getText().toString())) {
                    ToastUtils.toast(this, "验证码不正确");
                    break;
                }
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("phone_num", sparseArray.get(STATE_PHONE).getText().toString().trim());
                startActivityForResult(intent, 101);    //确认验证码的requestcode
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler stops updating views once the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is only read for RESULT_OK results; the CITYLIST result must carry a "cityModel"
        // extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // Passes the success of the password-reset flow back to whoever started this
                    // screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case CITYLIST:
                    CityModel cityModel = (CityModel) data.getSerializableExtra("cityModel");
                    tv_head_phone.setText(cityModel.getAreaCode());
                    break;
            }
        }
    }

    /**
     * 获取 min 到 max 之间的随机数，并保存为验证码
     */
    private int getRandNum(int min, int max) {
        // The range is inclusive: for (100000, 999999), nextInt(900000) gives 0 to 899999, and
        // adding 100000 gives 100000 to 999999, so the code is always six digits. If max < min,
        // min is returned.
        int randNum = max >= min ? min + new SecureRandom().nextInt((max - min) + 1) : min;
        // Storing the code here is what MTextWatcher and onClick compare user input against.
        vertifyCode = randNum + "";
        return randNum;
    }


    /**
     * 获取验证码（一分钟只能发送一次）
     */
    private int second = 59;
    private MHandler handler = new MHandler();  //处理发送验证码倒计时

    public void getVertifyCode() {
        final String phoneNum = sparseArray.get(STATE_PHONE).getText().toString().trim();
        // A number needs at least 11 characters and must also pass isMobile; otherwise only a
        // toast is shown.
        if (phoneNum.length() >= 11 && InputValidationUtil.isMobile(phoneNum)) {
            // Disabled at once so repeated taps cannot start more send threads; the handler
            // re-enables it when the countdown ends or the send fails.
            tv_getVertifyCode.setEnabled(false);
            second = 59;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phone", phoneNum);
                    map.put("content", getRandNum(100000, 999999) + "");
                    map.put("smstype", "5");
                    Log.i(TAG, "getVertifyCode: 获取验证码");
                    try {
                        if (handler != null) {
                            // The countdown starts before the SOAP call, so it runs while the
                            // request is still in flight.
                            handler.sendEmptyMessage(MHandler.MSG_TIMER);
                        }
                        Object object = SoapUtil.soapRequest("SendSMS", map);
                        // A null response becomes "" and is treated as an error; only a result of
                        // exactly "0" counts as success.
                        String result = "";
                        if (object != null) {
                            result = object.toString();
                        }
                        int what = -1;
                        if ("0".equals(result)) {
                            what = MHandler.MSG_GET_CODE_SUCCESS;
                        } else {
                            what = MHandler.MSG_GET_CODE_ERROR;
                        }
                        if (-1 != what && handler != null) {
                            handler.sendEmptyMessage(what);
                        }
                    } catch (IOException | XmlPullParserException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(MHandler.MSG_GET_CODE_ERROR);
                        }
                    }
                }
            }).start();
        } else {
            ToastUtils.toast(this, "请输入正确的手机号");
        }
    }

    class MTextWatcher implements TextWatcher {

        /**
         * Selects which field the watcher serves; only STATE_PSW is handled, and for any other
         * state enable keeps its last value.
         */
        private int state;
        boolean enable;

        public MTextWatcher(int state) {
            this.state = state;
            enable = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example with code "123456": typing "12345" disables the button silently, "123457"
            // disables it and shows a toast, and "123456" enables it.
            switch (state) {
                case STATE_PSW:
                    if (s.toString().equals(vertifyCode)) {
                        enable = true;
                        btn_next.setTextColor(Color.parseColor("#ffffff"));  //白色
                    } else {
                        // The mismatch toast appears only once the input is as long as the code,
                        // not on every keystroke.
                        if (s.length() == vertifyCode.length()) {
                            ToastUtils.toast(VertifyActivity.this, "验证码不正确");
                        }
                        enable = false;
                        btn_next.setTextColor(Color.parseColor("#bbbbbb"));  //灰色
                    }
                    break;
            }
            btn_next.setEnabled(enable);
        }
    }

    /**
     * 处理发送验证码间隔时间
     */
    class MHandler extends Handler {

        public static final int MSG_TIMER = 1;
        public static final int MSG_GET_CODE_ERROR = 2;
        public static final int MSG_GET_CODE_SUCCESS = 3;

        public MHandler() {
            // Bound to the main looper so handleMessage can update views even though the messages
            // come from the worker thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER:
                    // Trace: the first tick shows 59 and sets second to 58, ticking again every
                    // second; after 0 is shown second becomes -1, and the next tick restores the
                    // label and resets second to 59.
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
                    // Removing queued ticks stops the countdown before the label is restored.
                    removeMessages(MSG_TIMER);
                    tv_getVertifyCode.setEnabled(true);
                    tv_getVertifyCode.setText("获取验证码");
                    toast("获取验证码失败");
                    break;
                case MSG_GET_CODE_SUCCESS:
                    // On success the countdown keeps running, so resending stays blocked until it
                    // ends.
                    toast("验证码已发送");
                    break;
            }
        }
    }
}
