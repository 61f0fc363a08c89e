/*
 * Sends account requests to three backends: login, password reset and verification code. The first
 * three methods build form bodies and send them through the post method inherited from
 * YLHttpClient, which takes an NYCallbackHandler. The meeting methods post form bodies and the
 * smart-home methods post JSON. Each of those four creates its own OkHttpClient and calls enqueue,
 * so its okhttp Callback runs later on an okhttp background thread. Passwords are sent as
 * MD5.getStringMD5 hex. Verification codes are sent unchanged.
 */
package com.welrovio.pinye.http;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Client extends YLHttpClient {

    private static final Object LOCK_OBJECT = new Object();

    private static final String DOMAIN = "http://www.vendor.example";

    private static final String login = "user/login";
    private static final String forgetPwd = "user/forgetPwd";
    private static final String send_sms_new = "user/send_sms_new";

    /**
     * Prefix for the smart-home endpoints. It ends in a slash, so a path such as "user/login" can
     * be appended directly.
     */
    private static final String main_url = "http://smarthome.vendor.example/v2/";

    private static final String APPLICATION_JSON = "application/json;charset=utf-8";

    public static final int CODE_FOR_LOGIN = 0x1;

    public static final int CODE_FOR_FIND_PWD = 0x3;

    private static Client mClient;

    private Client() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static Client getInstance() {
        if (mClient == null) {
            synchronized (LOCK_OBJECT) {
                if (mClient == null) {
                    mClient = new Client();
                }
            }
        }
        return mClient;
    }

    /**
     * @param phone              账号
     * @param isVertifyCodelogin 是否是验证码登录
     * @param code               验证码或者密码
     */
    public void login(String phone, boolean isVertifyCodelogin, String code, NYCallbackHandler
            callbackHandler) {
        // The form fields are "login_type", which is "0" for code login and "1" for password
        // login, and "client", which is always "android".
        String url = DOMAIN + "/cmobile/index.php?app=login&mod=login_app";
        FormBody.Builder builder = new FormBody.Builder()
                .add("username", phone)
                .add("login_type", isVertifyCodelogin ? "0" : "1")
                .add("client", "android");
        // Code login sends the code unchanged under "code". Password login sends its MD5 under
        // "password". MD5.getStringMD5 returns null for blank input.
        if (isVertifyCodelogin) {
            builder.add("code",code);
        } else {
            builder.add("password", MD5.getStringMD5(code));
        }
        // Sends through the static singleton. The constructor is private, so the only instance is
        // the one getInstance returns, and this is the same object.
        mClient.post(url, builder.build(), callbackHandler);
    }

    public void findPwd(String account, String password, String code, NYCallbackHandler
            callbackHandler) {
        String url = DOMAIN + "/cmobile/index.php?app=login&mod=forgetPwd";
        FormBody.Builder builder = new FormBody.Builder()
                .add("account", account)
                .add("code", String.valueOf(code))
                .add("password", MD5.getStringMD5(password));
        Log.i("fx","account->" + account);

        mClient.post(url, builder.build(), callbackHandler);
    }

    public void obtainVertifyCode(String mobile, int type, NYCallbackHandler callbackHandler) {
        String url = DOMAIN + "/cmobile/index.php?app=login&mod=send_sms_new";
        FormBody.Builder builder = new FormBody.Builder()
                .add("mobile", mobile)
                .add("type", String.valueOf(type));
        Log.i("fx_obtainVertifyCode","mobile->" + mobile);
        Log.i("fx_obtainVertifyCode","type->" + type);
        mClient.post(url, builder.build(), callbackHandler);
    }

    /**
     * @param phone              账号
     * @param isVertifyCodelogin 是否是验证码登录
     * @param code               验证码或者密码
     */
    public void meetingLogin(String phone, boolean isVertifyCodelogin, String code, Callback
            callbackHandler) {
        String url = "http://dt.vendor.example/user/login";
        FormBody.Builder builder = new FormBody.Builder()
                .add("account", phone)
                .add("logintype", isVertifyCodelogin ? "0" : "1")
                .add("client", "android");
        // Both modes use the "password" field. A verification code goes in unchanged and a
        // password goes in as its MD5.
        if (isVertifyCodelogin) {
            builder.add("password", code);
        } else {
            builder.add("password", MD5.getStringMD5(code));
        }
        // enqueue returns at once. callbackHandler runs later on an okhttp thread, not the main
        // thread, so it must hand off any UI work itself.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(callbackHandler);
    }

    public void meetingFindPwd(String account, String password, Callback
            callbackHandler) {
        String url = "http://dt.vendor.example/user/forgetPwd";
        FormBody.Builder builder = new FormBody.Builder()
                .add("account", account)
                .add("password", MD5.getStringMD5(password));
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(callbackHandler);
    }

    /**
     * @param username       账号
     * @param passwordorcode 验证码或者密码
     * @param loginType      0 为验证码登录，其他为密码登录
     */
    public void loginSmartHome(String username, String passwordorcode, int loginType, Callback
            cb) {
        String url = main_url + "user/login";
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("login_type", loginType);
            // loginType 0 puts the code under "code". Any other value, such as 1, puts the
            // password's MD5 under "password". "client" is added after either branch.
            if (loginType == 0) {
                json.put("code", passwordorcode);
            } else {
                json.put("password", MD5.getStringMD5(passwordorcode));
            }
            json.put("client", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(APPLICATION_JSON), (TextUtils.isEmpty
                        (json.toString()) ? "" : json.toString())))
                .build();
        client.newCall(request).enqueue(cb);
    }

    public void changePasswordSmartHome(String username, String password, String code, Callback
            cb) {
        String url = main_url + "user/forgetPwd";
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            // Only the new password is hashed. The verification code is sent as given.
            json.put("password", MD5.getStringMD5(password));
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(APPLICATION_JSON), (TextUtils.isEmpty
                        (json.toString()) ? "" : json.toString())))
                .build();
        client.newCall(request).enqueue(cb);
    }

}
