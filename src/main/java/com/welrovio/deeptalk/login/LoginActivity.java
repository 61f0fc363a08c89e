/*
 * Drives the phone-number login screen, which switches between SMS-code login (logintype 0) and
 * password login (logintype 1). A login first signs in through Client.login, then posts the
 * account form through loginProduct, and the OnDataFinishListener callbacks then run a second
 * sign-in through Client.loginSmartHome. Only when that call reports success and the server
 * Message code is 100 is the profile saved to the "userinfo" preferences, pushed to ZoomService,
 * and LinkMeetingActivity started. The input fields are locked for the whole chain and unlocked on
 * each failure branch. MHandler runs on the main looper and drives the verification-code countdown
 * and its result toasts.
 */
package com.welrovio.deeptalk.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.factorymodel.BaseProxy;
import com.welrovio.deeptalk.factorymodel.HttpProxyFactory;
import com.welrovio.deeptalk.factorymodel.OnDataFinishListener;
import com.welrovio.deeptalk.login.model.CityModel;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.login.util.CityList;
import com.welrovio.deeptalk.main.personal.ResetPwdActivity;
import com.welrovio.deeptalk.pay.Utils;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.GlideUtil;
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
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends MainBaseAcitivity implements OnDataFinishListener, View.OnClickListener {

    private Button btLogin;
    private RelativeLayout pgLogin;
    private TextView pgText;
    /**
     * Built in onCreate from a factory that is given this activity; its form request is only sent
     * after the first sign-in succeeds.
     */
    private BaseProxy.LoginProduct loginProduct;
    private SharedPreferences preferences;
    /**
     * Phone and raw password captured at login time; onSuccess reuses them for the second sign-in
     * after the fields may have changed.
     */
    private String phone;
    private String pswText;
    private Dialog networkDialog;
    private static final String TAG = "LoginActivity";
    private boolean islogoutCome;//判断是否是注销的时候跳转的登录页面
    //视图操作
    private SparseArray<EditText> sparseArray;
    private TextView tv_head_phone, tv_switch, tv_forgetpwd, tv_getVertifyCode, tv_server;
    private ImageView iv_head_phone, iv_title, iv_buttom;

    private static final int CODE_REGISTER = 100;
    private static final int CODE_FORGET_PWD = 101;
    private static final int STATE_PHONE = 0;
    private static final int STATE_PSW = 1;

    private static String PIC_URL_DOMAIN = "http://media.example/";

    private static final int CITYLIST = 1;

    /**
     * Created with the main looper, so posts from network callback threads touch views on the UI
     * thread.
     */
    private MHandler handler = new MHandler();

    //验证码
    private String vertifyCode = "";
    /**
     * Countdown value shown on the code button; MSG_TIMER counts it down from 59 to 0 and then
     * resets it.
     */
    private int second = 59;

    //登陆状态 0 表示手机验证码登录  1 表示密码登录
    private int logintype = 0;
    /**
     * Replaced by the area code picked in CityList; it is not added to the login form.
     */
    private String AreaCode = "+86";

    public static boolean hasFinish;
    /**
     * Table number forwarded from the launching intent to LinkMeetingActivity; -1 when the extra
     * is absent.
     */
    private int tableNum = -1;//传递桌台编号

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("登录");
        setBackIcon(R.drawable.ic_back_white_normal);
        // Read once here so the value survives until a successful login passes it on.
        tableNum = getIntent().getIntExtra("tableNum", -1);
        Log.e(TAG, "获取tableNum=" + tableNum);

        islogoutCome = getIntent().getBooleanExtra("logoutCome", false);
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        loginProduct = new HttpProxyFactory(LoginActivity.this).factoryLogin();
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and queued runnables so none fire against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        btLogin = (Button) findViewById(R.id.bt_login);
        pgLogin = (RelativeLayout) findViewById(R.id.pg_login);
        pgText = (TextView) findViewById(R.id.pg_text);

        tv_head_phone = (TextView) findViewById(R.id.tv_head_phone);
        iv_head_phone = (ImageView) findViewById(R.id.iv_login_right);
        tv_switch = (TextView) findViewById(R.id.login_tv_switch);
        tv_forgetpwd = (TextView) findViewById(R.id.login_tv_forgetpwd);
        tv_getVertifyCode = (TextView) findViewById(R.id.login_tv_getVertifyCode);
        tv_server = (TextView) findViewById(R.id.login_server);
        iv_title = (ImageView) findViewById(R.id.login_iv_title);
        iv_buttom = (ImageView) findViewById(R.id.login_iv_buttom_bg);

        tv_switch.setOnClickListener(this);
        tv_getVertifyCode.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_head_phone.setOnClickListener(this);
        iv_head_phone.setOnClickListener(this);
        tv_server.setOnClickListener(this);

        sparseArray = new SparseArray<>();
        sparseArray.put(STATE_PHONE, (EditText) findViewById(R.id.et_account));
        sparseArray.put(STATE_PSW, (EditText) findViewById(R.id.et_pwd));
        // Only the password/code field gets a watcher, and it alone decides when the login button
        // is enabled.
        sparseArray.get(STATE_PSW).addTextChangedListener(new MTextWatcher(STATE_PSW));
        GlideUtil.loadImageByUrl4(PIC_URL_DOMAIN + "login_title.png", iv_title);
        GlideUtil.loadImageByUrl4(PIC_URL_DOMAIN + "newusergift_bg.png", iv_buttom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen directly and consumes the key.
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Checks connectivity and the phone format, locks the inputs, then chains the two requests.
     * The inputs stay locked until a failure callback or the final response unlocks them.
     */
    public void login(View view) {
        if(!isNetworkConnected()){
            // Both offline branches return without sending anything; the toast is shown only while
            // networkDialog is null.
            if (networkDialog == null) {
                ToastUtils.toast(this, "网络连接失败，请检查网络后重试");
            }
            return;
        }
        phone = sparseArray.get(STATE_PHONE).getText().toString().trim();
        pswText = sparseArray.get(STATE_PSW).getText().toString().trim();
        // Requires exactly 11 characters after trimming and a valid mobile format, so "1380013800"
        // (10 digits) is rejected here.
        if (phone.length() != 11 || !InputValidationUtil.isMobile(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        // Locked before any request so the phone and password cannot change mid-login.
        enableEdit(false);
        String brand = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        StringBuilder sb = new StringBuilder();
        sb.append("a/");
        if (TextUtils.isEmpty(brand)) {
            sb.append("未知型号");
        } else {
            sb.append(brand);
        }
        sb.append("/");
        if (TextUtils.isEmpty(osVersion)) {
            sb.append("未知版本");
        } else {
            sb.append(osVersion);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("account", phone);
        //logintype 1表示密码登录  0 表示手机验证码登录
        if (logintype == 0) {
            map.put("password", "");//手机号登录
        } else {
            map.put("password", Utils.md5(pswText));
        }
        map.put("logintype", String.valueOf(logintype));

        //获取商城token
        Client.getInstance().login(phone, logintype == 0, pswText, new NYCallbackHandler() {
            @Override
            public void onFailure(String message) {
                Log.i("fx", "商城登录失败");
                LoginActivity.this.toast(message);
                // Re-enables input so the user can retry after the first sign-in fails.
                enableEdit(true);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loginProduct.login(PayUrlApi.BASE_URL() + "user/login", map);
            }
        });
    }

    /**
     * Posts through the main-looper handler, so both UI and network threads can call it.
     */
    private void enableEdit(final boolean enable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sparseArray.size(); i++) {
                    sparseArray.get(sparseArray.keyAt(i)).setEnabled(enable);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and the field values stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //省份列表
                case CITYLIST:
                    // Shows the chosen area code and stores it in AreaCode.
                    CityModel model = (CityModel) data.getSerializableExtra("cityModel");
                    tv_head_phone.setText(model.getAreaCode());
                    AreaCode = model.getAreaCode();
                    break;
                // After a password reset the screen is moved to password mode, matching the switch
                // branch in onClick. The button is disabled until the watcher sees input.
                case CODE_FORGET_PWD:
                    tv_switch.setText("使用验证码登录");
                    tv_forgetpwd.setVisibility(View.VISIBLE);
                    tv_getVertifyCode.setVisibility(View.GONE);
                    sparseArray.get(STATE_PSW).setHint("请输入6位数字注册密码");
                    sparseArray.get(STATE_PSW).setText("");
                    btLogin.setEnabled(false);
                    btLogin.setTextColor(Color.parseColor("#bbbbbb"));
                    logintype = 1;
                    break;
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        pgLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        pgLogin.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int type, Object result) {
        Log.d(TAG, "onSuccess: 登录成功:" + result);
        if (result instanceof Message) {
            if (((Message) result).getCode() != 100) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enableEdit(true);
                        Toast.makeText(LoginActivity.this, ((Message) result).getMsg(), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
        }

        Client.getInstance().loginSmartHome(phone, pswText, logintype, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("登录失败");
                        enableEdit(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String key;
                try {
                    // The body is read on the callback thread before switching to the UI thread; a
                    // read error is routed to the same failure path.
                    key = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            enableEdit(true);
                            Log.i("fx", call.request().url().toString());
                            Log.i("fx", key);
                            JSONObject jSONObject = new JSONObject(key);
                            int code = jSONObject.optInt("code");
                            // The second sign-in counts as successful for JSON code 0 or 200; any
                            // other code shows its "message" or a fallback text.
                            if (code == 0 || code == 200) {
                                enableEdit(true);
                                String msg = ((Message) result).getMsg();
                                // Only code 100 completes the login; codes 200, 201 and 202 just
                                // show the server message.
                                if (((Message) result).getCode() == 100) {//登录成功
                                    String pic = ((Message) result).getPic();
                                    Log.d(TAG, "onSuccess: pic:" + pic);
                                    // Relative picture paths get the media domain prepended, e.g.
                                    // "u/1.png" becomes domain + "u/1.png"; empty paths and paths
                                    // already holding the domain are kept as they are.
                                    if (!TextUtils.isEmpty(pic) && !pic.contains(PIC_URL_DOMAIN)) {
                                        pic = PIC_URL_DOMAIN + pic;
                                    }
                                    // The stored userpwd is the MD5 of the current field text in
                                    // password mode and empty in code mode; logintype is saved
                                    // alongside it.
                                    preferences.edit()
                                            .putString("account", ((Message) result).getAccount())
                                            .putString("pic", pic)
                                            .putString("username", ((Message) result).getUsername())
                                            .putString("userpwd", logintype == 0 ? "" : Utils.md5(sparseArray.get(STATE_PSW).getText().toString()))
                                            .putString("unit", ((Message) result).getUnit())
                                            .putString("job", ((Message) result).getJob())
                                            .putInt("logintype", logintype)
                                            .putFloat("cashgift", ((Message) result).getCashgift())
                                            .putFloat("largessgift", ((Message) result).getLargessgift())
                                            .putString("token", ((Message) result).getToken())
                                            .putString("dept", ((Message) result).getDept())
                                            .apply();
                                    initUserInfo((Message) result, pic);
                                    // Sets RESULT_OK for any caller that used
                                    // startActivityForResult, then hands off to the meeting
                                    // screen.
                                    setResult(RESULT_OK);
                                    Intent intent = new Intent(LoginActivity.this, LinkMeetingActivity.class);
                                    Log.e(TAG, "存放tableNum=" + tableNum);
                                    intent.putExtra("tableNum", tableNum);
                                    startActivity(intent);
                                    finish();
                                } else if (((Message) result).getCode() == 200) {
                                    toast(msg);
                                } else if (((Message) result).getCode() == 201) {
                                    toast(msg);
                                } else if (((Message) result).getCode() == 202) {
                                    toast(msg);
                                }
                            } else {
                                String msg = jSONObject.optString("message");
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "操作失败";
                                }
                                toast(msg);
                            }

                        } catch (Exception e) {
                            toast("登录失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the server profile, with the already-prefixed picture path, into ZoomService's
     * current user.
     */
    private void initUserInfo(Message info, String pic) {
        ZoomService.getInstance(getApplicationContext()).setUserInfo(new UserInfo(
                info.getUsername(),
                pic,
                info.getUnit(),
                info.getJob(),
                info.getAccount(),
                info.getDept(),
                info.getChatroomid(),
                info.isHasPwd()
        ));
    }

    @Override
    public void onError() {
        // Only unlocks the inputs; no message is shown to the user.
        Log.d(TAG, "onError: 登录失败:");
        enableEdit(true);
    }

    @Override
    public void onError(String message) {
        // Shows the message but leaves the locked/unlocked state of the inputs unchanged.
        ToastUtils.toast(getApplicationContext(), message);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            //选城市
            case R.id.tv_head_phone:
            case R.id.iv_login_right:
                Intent intent = new Intent(LoginActivity.this, CityList.class);
                startActivityForResult(intent, CITYLIST);
                break;
            case R.id.login_tv_getVertifyCode:
                getVertifyCode();
                break;
            case R.id.login_tv_forgetpwd:
                startActivityForResult(new Intent(this, ResetPwdActivity.class), CODE_FORGET_PWD);
                break;
            case R.id.login_tv_switch:
                // The label names the mode you would switch to: "密码登录" means code mode is active,
                // so this branch enters password mode with masked numeric input.
                if (tv_switch.getText().equals("密码登录")) {
                    tv_switch.setText("使用验证码登录");
                    tv_forgetpwd.setVisibility(View.VISIBLE);
                    tv_getVertifyCode.setVisibility(View.GONE);
                    sparseArray.get(STATE_PSW).setHint("请输入6位数字注册密码");
                    sparseArray.get(STATE_PSW).setText("");
                    sparseArray.get(STATE_PSW).setInputType(InputType.TYPE_CLASS_NUMBER);
                    sparseArray.get(STATE_PSW).setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btLogin.setEnabled(false);
                    btLogin.setTextColor(Color.parseColor("#bbbbbb"));
                    logintype = 1;
                } else if (tv_switch.getText().equals("使用验证码登录")) {
                    // Returns to code mode and shows the typed digits unmasked; both branches
                    // clear the field and disable the button until the watcher sees new input.
                    tv_switch.setText("密码登录");
                    tv_forgetpwd.setVisibility(View.GONE);
                    tv_getVertifyCode.setVisibility(View.VISIBLE);
                    sparseArray.get(STATE_PSW).setHint("请输入验证码");
                    sparseArray.get(STATE_PSW).setText("");
                    sparseArray.get(STATE_PSW).setInputType(InputType.TYPE_CLASS_NUMBER);
                    sparseArray.get(STATE_PSW).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btLogin.setEnabled(false);
                    btLogin.setTextColor(Color.parseColor("#bbbbbb"));
                    logintype = 0;
                }
                break;
            case R.id.login_server:
                startActivity(new Intent(this, ServiceActivity.class));
                break;
        }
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
                    // A failed request cancels the pending tick so the button is usable again at
                    // once.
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

    /**
     * Starts the countdown before the request is sent; the outcome comes back through handler
     * messages, so the callback thread never touches views.
     */
    public void getVertifyCode() {
        String phone = sparseArray.get(STATE_PHONE).getText().toString().trim();
        // Looser than login(): 12-digit input passes the length check here and relies on isMobile
        // alone.
        if (phone.length() < 11 || !InputValidationUtil.isMobile(phone)) {
            ToastUtils.toast(this, "请输入正确的手机号");
            return;
        }
        tv_getVertifyCode.setEnabled(false);
        // Reset so a new request always starts from 59 even if an earlier countdown was still
        // running.
        second = 59;
        handler.sendEmptyMessage(MHandler.MSG_TIMER);
        Client.getInstance().obtainVertifyCode(phone, 1, new NYCallbackHandler() {
            @Override
            public void onFailure(String s) {
                handler.sendEmptyMessage(MHandler.MSG_GET_CODE_ERROR);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                handler.sendEmptyMessage(MHandler.MSG_GET_CODE_SUCCESS);
            }
        });
    }

    /**
     * 获取指定范围内的随机数
     */
    private int getRandNum(int min, int max) {
        // The range is inclusive: min 1000, max 9999 gives 1000 + (0..8999). The result is also
        // stored as a string in vertifyCode.
        int randNum = min + (int) (Math.random() * ((max - min) + 1));
        vertifyCode = "" + randNum;
        return randNum;
    }

    /**
     * 监听输入框，改变登录按钮
     */
    class MTextWatcher implements TextWatcher {
        private int state;
        /**
         * Kept between calls; every afterTextChanged ends by copying it to the login button.
         */
        boolean enable = true;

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
                case STATE_PSW:
                    // In code mode, six or more characters enable the button. Shorter input
                    // enables it only when it equals vertifyCode exactly, and shorter input whose
                    // length matches vertifyCode shows the wrong-code toast.
                    if (logintype == 0) {//验证码登录
                        if (s.toString().length() >= 6) {
                            enable = true;
                            btLogin.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            if (s.length() > 0 && s.toString().equals(vertifyCode)) {
                                enable = true;
                                btLogin.setTextColor(Color.parseColor("#ffffff"));
                            } else {
                                if (s.length() > 0 && s.length() == vertifyCode.length()) {
                                    ToastUtils.toast(LoginActivity.this, "验证码不正确");
                                }
                                enable = false;
                                btLogin.setTextColor(Color.parseColor("#bbbbbb"));
                            }
                        }
                    } else {//密码登录
                        // In password mode, any non-empty text enables the button.
                        if (s.length() > 0) {
                            enable = true;
                            btLogin.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            enable = false;
                            btLogin.setTextColor(Color.parseColor("#bbbbbb"));
                        }
                    }
                    break;
            }
            btLogin.setEnabled(enable);
        }
    }

    /**
     * Returns "" for null or the literal text "null"; any other string comes back unchanged.
     */
    public String getNonEmptyStr(String str) {
        if (str == null) {
            str = "";
        } else if ("null".equals(str)) {
            str = "";
        } else if ("".equals(str)) {
            str = "";
        }
        return str;
    }

}
