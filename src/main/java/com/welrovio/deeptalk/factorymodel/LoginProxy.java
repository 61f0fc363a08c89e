/*
 * Runs a login request and relays its outcome: login shows the loading dialog and posts the form
 * with itself as callback; on success the response JSON is parsed into a Message and passed on
 * with type code 0, and either error path dismisses the dialog and forwards the plain or
 * message-carrying error.
 */
package com.welrovio.deeptalk.factorymodel;

import com.google.gson.Gson;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.tools.HttpUtil;

import java.util.Map;

public class LoginProxy implements BaseProxy.LoginProduct,HttpCallBackListener{

    private static final String TAG = "ConcreateLogin";

    private OnDataFinishListener listener;


    public LoginProxy(OnDataFinishListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSuccess(String result, String url) {
        // With no listener the reply is dropped and is not even parsed.
        if (listener != null) {
            listener.dismissLoadingDialog();
            Message msg = new Gson().fromJson(result, Message.class);
            listener.onSuccess(0,msg);
        }
    }

    @Override
    public void onError(Exception exception, boolean isOnCallback) {
        if (listener != null) {
            listener.dismissLoadingDialog();
            listener.onError();
        }
    }

    @Override
    public void onError(Exception exception, boolean isOnCallback, String message) {
        if (listener != null) {
            listener.dismissLoadingDialog();
            listener.onError(message);
        }
    }

    @Override
    public void login(String url, Map<String, String> map) {
        if (listener!=null){
            listener.showLoadingDialog();
        }
        HttpUtil.postRequest(url,map,this);
    }

}
