/*
 * Sends form-encoded HTTP requests with OkHttp and delivers the outcome to a RequestListener on
 * the main thread. Each request method converts the parameter map into both a form body and a
 * query string, builds a POST or GET request and enqueues it. The asynchronous callback reads the
 * body, checks its JSON code field and routes to onSuccess or onError, which post to a main-looper
 * handler. request passes the raw body on success, while requestRecharge passes either the raw
 * body or the data object, depending on the reply's text.
 */
package com.welrovio.deeptalk.serverapi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
    private static final String TAG = "BaseService";
    /**
     * Static main-looper handler shared by every instance; all listener callbacks are posted
     * through it.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public static final String  ERROR_TEXT_DATA_EMPTY        = "返回数据为空";
    public static final String  ERROR_TEXT_DATA_PARSE_FAILED = "数据解析失败";
    /**
     * Client-side code for every local failure: network, body read, empty body, parse error and
     * bad URL; server codes other than 100 are passed through.
     */
    public static final int     REQUEST_ERROR_CODE_M1        = -1;

    /**
     * 请求数据
     */
    public  void request(final String url, Map<String, String> paramList, final RequestListener listener) {
        request(url, paramList, listener, true);
    }

    public  void request(final String url, Map<String, String> paramList, final RequestListener listener, boolean isRequestPost) {

        //打印请求参数

        Logger.t("url").i(url);
        // A null paramList throws here, outside the try, and reaches the caller rather than the
        // listener.
        Logger.t("paramList").i(paramList.toString());
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty or null key are skipped; a null value still sends its key,
            // with an empty value.
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                formBodyBuilder.add(key, value);
                param.append(Uri.encode(key) + "=" + Uri.encode(value)+"&");
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        // Building the request inside the try means an unparsable URL is reported as -1 with the
        // 域名异常 prefix instead of throwing.
        try {
            Request request;
            if (isRequestPost) {
                RequestBody body = formBodyBuilder.build();
                request = requestBuilder.url(url).post(body).build();
            } else { //get
                // Keys and values are percent-encoded: {a=1} becomes url?a=1& with the trailing
                // separator kept.
                request = requestBuilder.url(url+"?"+param).get().build();
            }
            if (param.toString().length() > 2) {
            }
            // A fresh client with OkHttp's default settings is created for each call.
            OkHttpClient client = new OkHttpClient();
            // The callback runs on an OkHttp background thread; results reach the listener only
            // through onSuccess and onError, which post to the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: e:" + e.getMessage());
                    // All transport failures, timeouts included, share code -1 and one generic
                    // network message; the exception itself is only logged.
                    onError(listener, REQUEST_ERROR_CODE_M1, "网络连接失败，请检查网络后重试");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result;
                    try {
                        // The whole body is read as text whatever the HTTP status.
                        result = response.body().string();
                        Logger.t("result").i(result);

                    } catch (IOException e) {
                        Log.d(TAG, "onResponse: IOException");
                        onError(listener, REQUEST_ERROR_CODE_M1, "onError：" + e);
                        e.printStackTrace();
                        return;
                    }

                    if (TextUtils.isEmpty(result)) {
                        onError(listener, REQUEST_ERROR_CODE_M1, ERROR_TEXT_DATA_EMPTY);
                    } else {
                        final String ret = result;
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or non-integer code throws JSONException, handled below as
                            // a parse failure.
                            int code = json.getInt("code");
                            // Code 100 forwards the raw body text; any other code forwards the
                            // server's code and msg, and a missing msg becomes a parse failure
                            // instead.
                            if (code == 100) {// success
                                onSuccess(listener, ret);
                            } else {
                                String msg = json.getString("msg");
                                onError(listener, code, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(listener, REQUEST_ERROR_CODE_M1, ERROR_TEXT_DATA_PARSE_FAILED);
                        }
                    }
                }
            });

        } catch (Exception e) {
            onError(listener, REQUEST_ERROR_CODE_M1, "域名异常：" + e);
            e.printStackTrace();
        }

    }

    /**
     * 请求数据
     */
    public  void requestRecharge(final String url, Map<String, String> paramList, final RequestListener listener, boolean isRequestPost) {

        //打印请求参数

        Logger.t("url").i(url);
        Logger.t("paramList").i(paramList.toString());
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                formBodyBuilder.add(key, value);
                param.append(Uri.encode(key) + "=" + Uri.encode(value)+"&");
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        try {
            Request request;
            if (isRequestPost) {
                RequestBody body = formBodyBuilder.build();
                request = requestBuilder.url(url).post(body).build();
            } else { //get
                request = requestBuilder.url(url+"?"+param).get().build();
            }
            if (param.toString().length() > 2) {
            }
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: e:" + e.getMessage());
                    // Unlike request, the failure message carries the exception text.
                    onError(listener, REQUEST_ERROR_CODE_M1, "onError：" + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result;
                    try {
                        result = response.body().string();
                        Logger.t("result").i(result);

                    } catch (IOException e) {
                        Log.d(TAG, "onResponse: IOException");
                        onError(listener, REQUEST_ERROR_CODE_M1, "onError：" + e);
                        e.printStackTrace();

                        return;
                    }

                    if (TextUtils.isEmpty(result)) {
                        onError(listener, REQUEST_ERROR_CODE_M1, ERROR_TEXT_DATA_EMPTY);
                    } else {
                        final String ret = result;

                        try {

                            // The body must parse as JSON before the text checks, so plain text is
                            // a parse failure even if it contains charge.
                            JSONObject json = new JSONObject(result);
                            // Text containing charge anywhere wins and the raw body is passed on;
                            // otherwise text containing code is checked for 100, e.g.
                            // {"code":100,"data":{"id":1}} yields {"id":1}.
                            if (result.contains("charge")) {    //充值接口
                                onSuccess(listener, ret);
                            }else if (result.contains("code")){ //其他接口
                                int code = json.getInt("code");
                                if (code == 100) {// success
                                    // When data is missing or not an object, optJSONObject returns
                                    // null and toString throws; the catch-all below reports that
                                    // as a parse failure.
                                    onSuccess(listener, json.optJSONObject("data").toString());
                                } else {
                                    String msg = json.getString("msg");
                                    onError(listener, code, msg);
                                }
                            }else{
                                onError(listener, REQUEST_ERROR_CODE_M1, ERROR_TEXT_DATA_PARSE_FAILED);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(listener, REQUEST_ERROR_CODE_M1, ERROR_TEXT_DATA_PARSE_FAILED);

                        }
                    }
                }
            });

        } catch (Exception e) {
            onError(listener, REQUEST_ERROR_CODE_M1, "域名异常：" + e);
            e.printStackTrace();
        }

    }

    /**
     * Does nothing for a null listener; otherwise calls it on the main thread and prints, then
     * drops, any RemoteException.
     */
    private void onSuccess(final RequestListener listener, final String result) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onSuccess(result);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Logs the error first, then delivers it the same way as onSuccess.
     */
    private void onError(final RequestListener listener,final int errCode,final String msg) {
        Log.d(TAG, "onError() called with: errCode = [" + errCode + "], msg = [" + msg + "]");
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onError(errCode, msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Listener for both request methods; the text passed to onSuccess depends on which method sent
     * the request.
     */
    public interface RequestListener {

        void onSuccess(String result) throws RemoteException;

        void onError(int code, String msg) throws RemoteException;

    }
}
