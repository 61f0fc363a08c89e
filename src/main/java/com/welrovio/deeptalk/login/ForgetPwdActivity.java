/*
 * Sets a new password for the account passed in the "phone_num" extra. Two fields are held in a
 * SparseArray: key STATE_PHONE (et_account) holds the new password and key STATE_PSW (et_pwd)
 * holds its confirmation. A watcher on the confirmation field enables the button only while both
 * match. reset() checks length and equality, hashes the password with MD5 and posts it through the
 * password proxy. A reply with code 100 ends the screen with RESULT_OK.
 */
package com.welrovio.deeptalk.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.factorymodel.BaseProxy;
import com.welrovio.deeptalk.factorymodel.HttpProxyFactory;
import com.welrovio.deeptalk.factorymodel.OnDataFinishListener;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.pay.Utils;
import com.welrovio.deeptalk.tools.MultiScreenUtils;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends MainBaseAcitivity implements OnDataFinishListener {
    private static final String TAG = "RestPwdActivity";

    /**
     * Keys 0 and 1 are inserted in ascending order, so each key's index equals the key, which
     * reset() relies on.
     */
    private SparseArray<EditText> sparseArray;
    private Button btn_next;

    /**
     * Sent as the account; it is null if the extra is absent.
     */
    private String Phone_Num;
    private static final int STATE_PHONE=0;
    private static final int STATE_PSW=1;

    Dialog loadingDialog;
    BaseProxy.PswProduct pswProduct;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);
        MultiScreenUtils.resizeView(getContentview());
        setTitle("密码登录");
        setBackText("关闭");
        initView();
        Phone_Num = getIntent().getStringExtra("phone_num");
        pswProduct=new HttpProxyFactory(this).factoryPsw();
    }

    private void initView() {
        btn_next = (Button) findViewById(R.id.reset_btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        sparseArray = new SparseArray<EditText>();
        sparseArray.put(STATE_PHONE, (EditText) findViewById(R.id.et_account));

        sparseArray.put(STATE_PSW, (EditText) findViewById(R.id.et_pwd));
        // Only the confirmation field is watched, so the button state is recomputed only when that
        // field changes.
        sparseArray.get(STATE_PSW).addTextChangedListener(new MTextWatcher(STATE_PSW));
    }

    @Override
    public void showLoadingDialog() {
        // Created lazily on first use and reused for later requests.
        if (loadingDialog==null){
            loadingDialog=createLoadingDialog();
        }
        showDialog(loadingDialog);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissDialog(loadingDialog);
    }

    @Override
    public void onSuccess(int which, Object obj) {
        Message message= (Message) obj;
        String msg=message.getMsg();
        if (message.getCode()==100){
            toast("密码修改成功");
            setResult(RESULT_OK);
            finish();
        }else{
            toast(msg);
        }
    }

    @Override
    public void onError() {
        toast("网络超时");
    }

    @Override
    public void onError(String error) {
        ToastUtils.toast(this, error);
    }


    class MTextWatcher implements TextWatcher{
        /**
         * Starts true, and the switch only assigns it for STATE_PSW, so any other state would
         * leave the button enabled.
         */
        boolean  enable=true;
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
                switch (state){
                    case STATE_PSW:
                        // The confirmation text is compared untrimmed against the trimmed first
                        // field. For example, with "123456" in the first field, typing "12345"
                        // disables the button silently, "123457" also shows a mismatch toast
                        // because the lengths are equal, and "123456" enables the button.
                        if (s.toString().equals(sparseArray.get(STATE_PHONE).getText().toString().trim())){
                            enable=true;
                            btn_next.setTextColor(Color.parseColor("#ffffff"));
                        }else{
                            if (s.length()==sparseArray.get(STATE_PHONE).getText().toString().trim().length()){
                                ToastUtils.toast(ForgetPwdActivity.this, "两次输入的密码不一致");
                            }
                            enable = false;
                            btn_next.setTextColor(Color.parseColor("#bbbbbb"));
                        }
                        break;
                }
                setCommit(enable);
        }
    }

    /**
     * Enabled state, text colour and background are switched together so the button looks like
     * what it does.
     */
    private void setCommit(boolean commit) {
        if (commit) {
            btn_next.setEnabled(true);
            btn_next.setTextColor(Color.parseColor("#FFFFFF"));
            btn_next.setBackgroundResource(R.drawable.textview_green_button_press);
        } else {
            btn_next.setEnabled(false);
            btn_next.setTextColor(Color.parseColor("#BBBBBB"));
            btn_next.setBackgroundResource(R.drawable.pay_button_un);
        }
    }

    private void reset() {

        String psw=sparseArray.get(STATE_PHONE).getText().toString().trim();
        // valueAt takes an index, not a key; it matches key STATE_PSW only because index 1 holds
        // key 1.
        String pswAgain=sparseArray.valueAt(STATE_PSW).getText().toString().trim();

        // Only length is checked here, not whether the characters are digits.
        if (psw.length()<6){
            ToastUtils.toast(this, "请输入6位数字新注册密码");
        }else if (!TextUtils.equals(pswAgain,psw)){
            Toast.makeText(this,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
        }
        else {
            Map<String,String> params=new HashMap<String, String>();
            params.put("account",Phone_Num);
            // Only the MD5 hash of the password leaves the device; the plain text is never put in
            // the request.
            params.put("password", Utils.md5(psw));
            pswProduct.forgetPsw(PayUrlApi.BASE_URL() + "user/forgetPwd", params);
        }
    }
}
