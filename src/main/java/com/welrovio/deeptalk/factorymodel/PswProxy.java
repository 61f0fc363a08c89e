/*
 * Handles password requests: forgetPsw and editPsw both post the form with this proxy as callback,
 * and every reply comes back through the same handlers, so the listener tells the two apart only
 * by what it sent. A successful reply is parsed into a Message and delivered with type code 3.
 */
package com.welrovio.deeptalk.factorymodel;

import com.google.gson.Gson;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.tools.HttpUtil;

import java.util.Map;

public class PswProxy implements BaseProxy.PswProduct,HttpCallBackListener {
    private static final String TAG = "ConcreateLogin";
    private OnDataFinishListener listener;

    public PswProxy(OnDataFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void forgetPsw(String url, Map<String, String> map) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        HttpUtil.postRequest(url, map, this);
    }

    @Override
    public void editPsw(String url, Map<String, String> map) {
        HttpUtil.postRequest(url, map, this);
    }

    @Override
    public void onSuccess(String result, String url) {
        if (listener != null) {
            listener.dismissLoadingDialog();
            Message msg = new Gson().fromJson(result, Message.class);
            listener.onSuccess(3,msg);
        }
    }

    /**
     * Both error overloads dismiss the dialog before reporting, so it closes whichever error path
     * the helper takes.
     */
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
}
