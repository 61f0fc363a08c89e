/*
 * Posts a registration form and turns the reply into listener calls: success parses the JSON into
 * a Message and reports it with type code 1, while errors forward either a bare signal or the
 * given message.
 */
package com.welrovio.deeptalk.factorymodel;

import com.google.gson.Gson;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.tools.HttpUtil;

import java.util.Map;

public class RegisterProxy implements BaseProxy.RegisterProduct,HttpCallBackListener {

    /**
     * Package-visible field; when it is null every callback below does nothing, yet register still
     * sends the request.
     */
    OnDataFinishListener listener;

    public RegisterProxy(OnDataFinishListener listener) {
        this.listener = listener;
    }



    @Override
    public void onSuccess(String result, String url) {
        if (listener != null) {
            Message msg = new Gson().fromJson(result, Message.class);
            listener.dismissLoadingDialog();
            listener.onSuccess(1,msg);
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

    /**
     * Shows the loading dialog before posting so the reply handlers have one to dismiss.
     */
    @Override
    public void register(String url, Map<String, String> map) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        HttpUtil.postRequest(url, map, this);
    }
}
