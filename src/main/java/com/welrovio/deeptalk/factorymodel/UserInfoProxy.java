/*
 * Sends user-info requests (by ZhuMu, own info, edit) and relays each reply: success logs the raw
 * text, parses it into a Message and reports type code 2, while errors dismiss the dialog and
 * forward the failure. The tag field records which request was sent last; getUserInfo and
 * editUserInfo set it before posting, and onSuccess reads it after the listener has been told.
 */
package com.welrovio.deeptalk.factorymodel;

import android.util.Log;

import com.google.gson.Gson;
import com.welrovio.deeptalk.login.model.Message;
import com.welrovio.deeptalk.tools.HttpUtil;

import java.util.Map;

public class UserInfoProxy implements BaseProxy.UserInfoProduct,HttpCallBackListener {
    private static final String TAG = "ConcreateLogin";

    private OnDataFinishListener listener;
    /**
     * Starts at -1, which matches none of the three constants below, and getUserInfoByZhuMu leaves
     * it unchanged.
     */
    private int tag = -1;
    private final static int userinfo_get_zhumu = 0;
    private final static int userinfo_get_me = 1;
    private final static int userinfo_edit = 2;


    public UserInfoProxy(OnDataFinishListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSuccess(String result, String url) {
        if (listener != null) {
            listener.dismissLoadingDialog();
            // Logs the full raw response text at error level under the log tag "test".
            Log.e("test",result);
            Message msg = new Gson().fromJson(result, Message.class);
            listener.onSuccess(2,msg);
            // Branches on the last recorded request; because one proxy can serve several calls,
            // tag holds whichever call set it most recently, not necessarily the one this reply
            // belongs to.
            switch (tag){
                case userinfo_get_zhumu:
                    break;
                case userinfo_get_me:
                    break;
                case userinfo_edit:

                    break;
            }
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
    public void getUserInfoByZhuMu(String url, Map<String, String> map) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        HttpUtil.postRequest(url,map,this);
    }

    @Override
    public void getUserInfo(String url, Map<String, String> map) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        tag = userinfo_get_me;
        HttpUtil.postRequest(url, map, this);
    }

    @Override
    public void editUserInfo(String url, Map<String, String> map) {
        if (listener != null) {
            listener.showLoadingDialog();
        }
        tag = userinfo_edit;
        HttpUtil.postRequest(url, map, this);
    }
}
