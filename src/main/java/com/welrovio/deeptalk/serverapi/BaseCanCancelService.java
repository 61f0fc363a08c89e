/*
 * Sends form-encoded HTTP requests through OkHttp and reports each outcome to a RequestListener on
 * the main thread. Both request methods turn the parameter map into a form body and a query
 * string, choose POST or GET, and enqueue the call. The OkHttp callback then reads the body,
 * inspects its JSON and hands the result to onSuccess or onError. Those two helpers post to the
 * shared main-looper handler, so listener methods are not called on the network thread. request
 * uses a client with 10-second timeouts and gives timeouts and socket errors their own codes,
 * while requestRecharge sorts replies by their raw text.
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
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCanCancelService {
    private static final String TAG = "BaseCanCancelService";
    /**
     * Handler bound to the main looper; being static and public, subclasses such as
     * MeetingPreService post through this same instance.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public static final String  ERROR_TEXT_DATA_EMPTY        = "返回数据为空";
    public static final String  ERROR_TEXT_DATA_PARSE_FAILED = "数据解析失败";
    /**
     * Client-side codes passed to onError: -1 for read, parse, URL and general transport failures,
     * 20 for a socket timeout and 21 for any other socket exception; server codes pass through
     * unchanged.
     */
    public static final int     REQUEST_ERROR_CODE_M1        = -1;
    public static final int     REQUEST_CANCLE        = 21;
    public static final int     REQUEST_NETEEROR      = 22;
    public static final int     REQUEST_TIMEOUT      = 20;

    /**
     * 请求数据
     */
    public  void request(final String url, Map<String, String> paramList, final RequestListener listener) {
        request(url, paramList, listener, true);
    }

    public  void request(final String url, Map<String, String> paramList, final RequestListener listener, boolean isRequestPost) {
        //打印请求参数

        Logger.t("url").i(url);
        // paramList must not be null: toString runs before the try block, so a null map throws to
        // the caller instead of reaching the listener.
        Logger.t("paramList").i(paramList.toString());
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null or empty key are dropped from both encodings; a null value is
            // sent as an empty one, so {k=null} becomes k= in the body and the query.
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                formBodyBuilder.add(key, value);
                param.append(Uri.encode(key) + "=" + Uri.encode(value)+"&");
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        // Request building sits inside the try, so a URL OkHttp cannot parse makes Request.Builder
        // throw, and the listener receives -1 with the 域名异常 prefix.
        try {
            Request request;
            if (isRequestPost) {
                RequestBody body = formBodyBuilder.build();
                request = requestBuilder.url(url).post(body).build();
            } else { //get
                // The query is appended with each key and value encoded and a trailing "&". For
                // example, {a=1, b=null} gives url?a=1&b=& (entry order follows the map), and an
                // empty map gives url?.
                request = requestBuilder.url(url+"?"+param).get().build();
            }
            if (param.toString().length() > 2) {
            }

            Logger.t("client").i("new client");
            // A new client is built for every call; with no connection or no data within 10
            // seconds the call fails with a SocketTimeoutException, handled below as code 20.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)        // 连接超时时间
                    .readTimeout(10, TimeUnit.SECONDS)       // 读取超时时间
                    .build();
            Log.d(TAG, "new client_ok "+ request.url());
                // enqueue returns at once and runs the callback on an OkHttp worker thread, which
                // is why every outcome goes through onError or onSuccess instead of the listener
                // directly.
                client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "onFailure: " + call.request().url() + " " + e.toString());
                    // SocketTimeoutException maps to 20, any other SocketException to 21 with a
                    // cancelled message, and every remaining IOException to -1.
                    if (e instanceof SocketTimeoutException) {
                        onError(listener, REQUEST_TIMEOUT, "连接超时，请检查网络后重试");
                    } else if(e instanceof SocketException){
                        onError(listener, REQUEST_CANCLE, "已取消");
                    } else {
                        onError(listener, REQUEST_ERROR_CODE_M1, "网络连接失败，请检查网络后重试");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "onResponse: "+ call.request().url());
                    String result;
                    try {
                        // string() reads the whole body into memory; the HTTP status is not
                        // checked, so only the JSON below decides success.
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
                            // getInt throws JSONException when code is missing or not numeric, and
                            // the catch below turns that, like non-JSON text, into a parse
                            // failure.
                            int code = json.getInt("code");
                            // Only code 100 is success and the listener gets the raw body text,
                            // not the parsed object; for {"code":205,"msg":"x"} it gets
                            // onError(205, "x") instead.
                            if (code == 100) {// success
                                onSuccess(listener, ret);
                            } else {
                                // A non-100 reply without a msg field throws here and ends up as
                                // -1 with the parse-failure text, not the server's code.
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
            // Uses a default-built client, so the 10-second timeouts from request do not apply,
            // and every transport failure maps to -1 without the timeout or socket split.
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure: e:" + e.getMessage());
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

                            JSONObject json = new JSONObject(result);
                            // The checks run on raw text, so charge or code anywhere, as a key or
                            // inside a value, picks the branch; {"charge":{}} yields the whole
                            // body, while {"code":100} yields onSuccess(null), so the listener
                            // must accept null.
                            if (result.contains("charge")) {    //充值接口
                                onSuccess(listener, ret);
                            }else if (result.contains("code")){ //其他接口
                                int code = json.getInt("code");
                                if (code == 100) {// success
                                    onSuccess(listener, null);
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
     * Posts only when a listener was given; a RemoteException thrown by the listener is printed
     * and swallowed on the main thread.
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
     * Logs every error, even with no listener, then delivers it on the main thread like onSuccess.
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

    public interface RequestListener {

        void onSuccess(String result) throws RemoteException;

        void onError(int code, String msg) throws RemoteException;

    }
}
