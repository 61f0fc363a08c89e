/*
 * Phone verification step that comes before setting a withdrawal password. Tapping send_phone
 * makes a six-digit code with SecureRandom, keeps it in vertifyCode, and sends it from a worker
 * thread through the SOAP "SendSMS" request for the saved account. MHandler, bound to the main
 * looper, runs a 60-tick countdown on the button and reacts to the send result. The next button is
 * enabled only for exactly six typed characters; tapping it compares the entry with vertifyCode
 * and, on a match, opens SetWithdrawalsPasswordActivity and finishes. onDestroy cancels the
 * countdown and sets handler to null, which the worker thread checks before each post.
 */
package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.factorymodel.BaseProxy;
import com.welrovio.deeptalk.serverapi.pay.PayService;
import com.welrovio.deeptalk.tools.InputValidationUtil;
import com.welrovio.deeptalk.tools.SoapUtil;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 验证手机 界面
 * 获得手机验证码后进入设置提现密码
 */
public class SendPhonePasswordActivity extends MainBaseAcitivity  implements View.OnClickListener{
    private TextView next;
    private Context mContext;
    private String TAG = "SendPhone";
    private String account;
    private TextView text_note;
    private TextView send_phone;
    private SharedPreferences preferences;
    private PayService payService;
    private EditText password;
    private SparseArray<EditText> sparseArray;
    private int send_time = 60;
    /**
     * Shared countdown value: each tick shows it and decrements it, and it is reset to 59 when it
     * drops below zero or when sending fails.
     */
    private int second = 59;   // 计时秒数
    private boolean can_send_msg = true;
    /**
     * Starts empty; because next needs six characters to be enabled, no entry can match before a
     * code has been generated.
     */
    private String vertifyCode = ""; // 发送出去的验证码

    BaseProxy.PswProduct pswProduct;
    /**
     * Created with the field so a handler exists before any click; the worker thread reads this
     * field and never keeps its own copy past one use.
     */
    private MHandler handler = new MHandler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_phone_password);
        setTitle("验证手机");
        setBackText("关闭");
        hideMoreIcon();
        mContext = this;
        payService = PayService.getInstance(this);
        preferences = mContext.getSharedPreferences("userinfo", MODE_PRIVATE);
        account = preferences.getString("account", "");
        next = (TextView)findViewById(R.id.next);
        text_note = (TextView)findViewById(R.id.text_note);
        send_phone = (TextView)findViewById(R.id.send_phone);
        password = (EditText)findViewById(R.id.password);
        next.setOnClickListener(this);
        // Stays disabled until the watcher below sees exactly six characters.
        next.setEnabled(false);
        send_phone.setOnClickListener(this);

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                // Any length other than 6, including 0 after deleting, disables the button again.
                if(temp.length()==6){
                    next.setEnabled(true);
                    next.setTextColor(Color.parseColor("#FFFFFF"));
                    next.setBackgroundResource(R.drawable.textview_button_press);
                }else {
                    next.setEnabled(false);
                    next.setTextColor(Color.parseColor("#BBBBBB"));
                    next.setBackgroundResource(R.drawable.pay_button_un);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        text_note.setText("设置提现密码需要短信确定，验证码已经发送至手机："+account+",请按提示操作。");
        send_phone.setText("获取验证码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next:
                // TextUtils.equals compares the two strings; a mismatch only shows a toast and
                // keeps the user on this screen.
                if (!TextUtils.equals(vertifyCode,password.getText().toString())){
                    Toast.makeText(this,"验证码有误",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(mContext,SetWithdrawalsPasswordActivity.class);
                    startActivity(intent);
                    // Finishing here means going back from the password screen does not return to
                    // verification.
                    SendPhonePasswordActivity.this.finish();
                }
                break;
            case R.id.send_phone:
                getVertifyCode(send_phone);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the countdown from touching views after destroy; the null
        // makes the worker thread's checks skip any later post.
        if(handler!=null){
            handler.removeMessages(MHandler.MSG_TIMER);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 手机获取验证码
     * 分别把手机号，类型，验证码组合成键值对，然后开启线程发送验证码
     */
    public void getVertifyCode(View v) {
        Log.d(TAG, "getVertifyCode: 获取验证码");
        // Requires an 11-character account that InputValidationUtil.isMobile accepts; otherwise
        // nothing is sent and only a toast appears.
        if (account.length() == 11 && InputValidationUtil.isMobile(account)){
            // The button stays disabled until the countdown reaches the end or MSG_GET_CODE_ERROR
            // turns it back on.
            send_phone.setEnabled(false);
            send_phone.setTextColor(Color.parseColor("#CCCCCC"));
            send_time = 59;
            new Thread(new Runnable(){
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<String, String>();
                    // getRandNum also stores the code in vertifyCode as a side effect, and that
                    // store happens on this worker thread.
                    int randNum = getRandNum(100000, 999999);   // 生成随机验证码
                    map.put("phone", account);
                    map.put("content", randNum + "");
                    map.put("smstype", "5");
                    // The field is copied to a local so a null set by onDestroy between the check
                    // and the call cannot break the post; it is read again after the blocking
                    // request.
                    MHandler h = handler;
                    try {
                        int msg = -1;
                        if (h != null) {
                            // The countdown starts before the network call, so it runs while the
                            // request is still pending.
                            h.sendEmptyMessage(MHandler.MSG_TIMER);  // 开启 handler 计数
                        }
                        Object result = SoapUtil.soapRequest("SendSMS", map);
                        String s = "";
                        if (result != null)
                            s = result.toString();
                        Log.d(TAG, "验证码返回结果: " + s);

                        // Only an exact "0" counts as success; a null result becomes "" and is
                        // treated as a failure.
                        if(!("0").equals(s))
                            msg = MHandler.MSG_GET_CODE_ERROR;  // 获取验证码失败
                        else
                            msg = MHandler.MSG_GET_CODE_SUCCESS; // 获取验证码成功

                        h = handler;
                        if (-1 != msg && h != null) {
                            h.sendEmptyMessage(msg);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        h = handler;
                        if (h != null) {
                            h.sendEmptyMessage(MHandler.MSG_GET_CODE_ERROR);
                        }
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }else {
            ToastUtils.toast(this,"请输入正确的手机号");
        }
    }



    /**
     * return a random number between min and max, and keep it as the verification code
     */
    private int getRandNum(int min, int max) {
        // nextInt(900001) returns 0 to 900000, so the code ranges from 100000 to 999999 and always
        // has six digits.
        int randNum = min + new SecureRandom().nextInt((max - min) + 1);
        vertifyCode = randNum+"";
        Log.d(TAG, "验证码已生成");
        return randNum;
    }

    /**
     * @Description: 更新倒计时
     */
    class MHandler extends Handler {

        /**
         * Binding to the main looper lets handleMessage update views even though messages are
         * posted from the worker thread.
         */
        public MHandler() {
            super(Looper.getMainLooper());
        }

        public final static int MSG_TIMER = 1;             // 倒计时 handler
        public final static int MSG_GET_CODE_ERROR = 2;    // 获取验证码 失败 handler
        public final static int MSG_GET_CODE_SUCCESS = 3;  // 获取验证码 成功 handler


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Example: second 59 shows "59", drops to 58 and posts another tick one second
                // later; after "0" it becomes -1, and the next tick resets it to 59 and turns the
                // button back on.
                case MSG_TIMER: //每秒执行一次
                    Log.d(TAG, "handleMessage: 秒数：" + second);
                    if (second < 0) {
                        second = 59;
                        send_phone.setEnabled(true);
                        send_phone.setTextColor(Color.parseColor("#3283fa"));
                        send_phone.setText("获取验证码");
                    } else {
                        send_phone.setText(second + "秒后再发送");
                        second--;
                        sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    }
                    break;
                case MSG_GET_CODE_ERROR: //获取验证码 失败
                    // Cancels the pending tick so the countdown stops, and resets second so the
                    // next attempt starts again at 59.
                    removeMessages(MSG_TIMER);//停止计时
                    second = 59;
                    send_phone.setEnabled(true);
                    send_phone.setTextColor(Color.parseColor("#3283fa"));
                    send_phone.setText("获取验证码");
                    toast("获取验证码失败");
                    break;
                case MSG_GET_CODE_SUCCESS:
                    toast("验证码已发送");
                    break;
            }
        }
    }


}
