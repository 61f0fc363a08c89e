package com.welrovio.deeptalk.login.service;

import android.content.Context;

import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.tools.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs an account out of the backend (user/logout) or deletes it (user/clearaccount). The local
 * sign-in state is the caller's to clear.
 */
public class LoginService extends BaseService {
    private static LoginService instance;

    /**
     * The backend address comes from PayUrlApi, which the application gives its context.
     */
    public static synchronized LoginService getInstance(Context context) {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    public void logoutUser(String account, LogoutListener listener) {
        send(UrlUtils.URL_FORGET_LOGOUT, account, listener);
    }

    public void destoryUser(String account, LogoutListener listener) {
        send(UrlUtils.URL_CLEAR_ACCOUNT, account, listener);
    }

    private void send(String path, String account, final LogoutListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + path, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }
}
