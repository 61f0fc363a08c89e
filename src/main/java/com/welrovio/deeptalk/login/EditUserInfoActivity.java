/*
 * Lets the user change one profile field, chosen by the "edit" intent extra and prefilled from
 * "edittext", then saves it to the server. On save, onRightClick builds a map of every current
 * profile value from the cached UserInfo, overwrites the chosen field with the trimmed input, and
 * sends it through the user-info proxy. The reply comes back in onSuccess, which reads the shared
 * fields param and text to update the cached UserInfo and the "userinfo" preferences before
 * returning RESULT_OK. An input filter rejects any typed or pasted chunk that contains punctuation
 * or symbols.
 */
package com.welrovio.deeptalk.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.WelcomeActivity;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.factorymodel.BaseProxy;
import com.welrovio.deeptalk.factorymodel.HttpProxyFactory;
import com.welrovio.deeptalk.factorymodel.OnDataFinishListener;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.talk.service.ZoomService;
import com.welrovio.deeptalk.tools.ToastUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUserInfoActivity extends MainBaseAcitivity implements OnDataFinishListener{
    /**
     * These action values double as server parameter keys, because onRightClick puts the new text
     * under the key held in param, replacing the old value of that field in the request map.
     */
    public static final String ACTION_PIC="pic";
    public static final String ACTION_USERNAME="username";
    public static final String ACTION_COMPANY="unit";
    public static final String ACTION_JOB="job";
    public static final String ACTION_DEPT="dept";

    private SharedPreferences sharedPreferences;
    private TextView textView,tvTips;
    private EditText editText;

    /**
     * Field key from the intent, reused as the request map key and the preferences key; null when
     * the extra is absent.
     */
    String param;
    /**
     * Replaced by getStringExtra, which yields null if "edittext" is missing, so the "" default
     * only holds when there is no intent.
     */
    String paramValue="";
    /**
     * Trimmed input kept between onRightClick and onSuccess, which stores it locally only once the
     * server accepts it.
     */
    String text;


    UserInfo mUserInfo;
    BaseProxy.UserInfoProduct userInfoProduct;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_edit_userinfo);
        setTitle("修改用户信息");
        setBackText("关闭");
        setRightText("保存");
        setRightTextColor(Color.parseColor("#ffffff"));
        sharedPreferences=getSharedPreferences("userinfo",MODE_PRIVATE);
        textView=(TextView)findViewById(R.id.textView);
        editText=(EditText)findViewById(R.id.editText);
        tvTips=(TextView)findViewById(R.id.tv_tip);

        Intent intent=getIntent();
        if (intent!=null){
            param=intent.getStringExtra("edit");
            paramValue=intent.getStringExtra("edittext");
        }

        // With "pic" or an unrecognised key the labels and field keep their layout defaults and
        // the field starts empty.
        if (!TextUtils.isEmpty(param)){
            if (ACTION_USERNAME.equals(param)){
                textView.setText("昵称");
                editText.setText(paramValue);
                editText.setHint("请输入昵称");
                tvTips.setText("设置后，其他人将看到你的昵称");
            }else if (ACTION_PIC.equals(param)){
                // the picture is not edited on this screen
            }else if (ACTION_COMPANY.equals(param)){
                textView.setText("单位");
                editText.setText(paramValue);
                editText.setHint("请输入单位");
                tvTips.setText("设置后，其他人将看到你的单位");
            }else if (ACTION_JOB.equals(param)){
                textView.setText("职务");
                editText.setText(paramValue);
                editText.setHint("请输入职务");
                tvTips.setText("设置后，其他人将看到你的职务");
            }else if (ACTION_DEPT.equals(param)){
                textView.setText("部门");
                editText.setText(paramValue);
                editText.setHint("请输入部门");
                tvTips.setText("设置后，其他人将看到你的部门");
            }
        }
        // The factory receives this activity, which implements OnDataFinishListener and handles
        // the reply.
        userInfoProduct=new HttpProxyFactory(this).factoryUserInfo();
        // May be null, in which case saving silently does nothing.
        mUserInfo=ZoomService.getInstance(getApplicationContext()).getUserInfo();
        // The filter is installed after the prefill, so the initial value is never filtered.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern=Pattern.compile(speChat);
                Matcher matcher=pattern.matcher(source.toString());
                // reject input that contains special characters
                return matcher.find() ? "" : null;
            }
        };
        // setFilters replaces every filter set earlier, including any length filter from the
        // layout.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    @Override
    protected void onRightClick() {
        text=editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)){
            toast("内容不可空");
        }else{
            // An unchanged value closes without a request and without RESULT_OK, so the caller
            // sees a cancelled result.
            if (paramValue!=null&&paramValue.equals(text)){
                finish();
            }else{
                if (mUserInfo!=null&&!TextUtils.isEmpty(param)){
                    HashMap<String,String> map=new HashMap<String, String>();
                    map.put("account",mUserInfo.getAccount());
                    map.put("username",mUserInfo.getUsername());
                    // The picture URL is stored with its domain prefix, so the prefix is stripped
                    // before sending the relative path back.
                    map.put("pic",mUserInfo.getPic().replace(WelcomeActivity.PIC_URL_DOMAIN,""));
                    map.put("unit",mUserInfo.getUnit());
                    map.put("job",mUserInfo.getJob());
                    map.put("dept",mUserInfo.getDept());
                    map.put(param,text);
                    userInfoProduct.editUserInfo(PayUrlApi.BASE_URL()+ "user/updateuserinfo",map);
                }

            }

        }

    }

    /**
     * No loading indicator is shown for this request.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void onSuccess(int which, Object obj) {
        Message message= (Message) obj;
        Log.e("test",message.toString());
        // Only code 100 counts as success. Any other code shows the server's message and keeps the
        // screen open.
        if (message.getCode()==100){
            toast("修改成功");
            // Only the four text fields are mirrored into the cached object; the picture is never
            // changed here.
            if (mUserInfo!=null){
                if (ACTION_USERNAME.equals(param)){
                    mUserInfo.setUsername(text);
                }else if (ACTION_COMPANY.equals(param)){
                    mUserInfo.setUnit(text);
                }else if (ACTION_JOB.equals(param)){
                    mUserInfo.setJob(text);
                }else if (ACTION_DEPT.equals(param)){
                    mUserInfo.setDept(text);
                }

            }
            // commit writes synchronously, so the preference is saved before the caller is
            // resumed.
            sharedPreferences.edit().putString(param,text).commit();
            setResult(RESULT_OK);
            finish();
        }else{
            toast(message.getMsg());
        }
    }

    @Override
    public void onError() {
        toast("修改失败");
    }

    @Override
    public void onError(String error) {
        ToastUtils.toast(this, error);
    }
}
