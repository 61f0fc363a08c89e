/*
 * Sends form-encoded HTTP requests through OkHttp and delivers results to a RequestListener on the
 * main thread. request builds a form body and an encoded query string from the parameter map,
 * sends a POST (the default) or a GET asynchronously, and parses the reply as JSON. A reply whose
 * code is 100 goes to onSuccess as text; any other code goes to onError with the reply's msg.
 * Network, read, empty-body, parse and URL failures go to onError with code -1.
 */
package com.welrovio.videoconf.custom.serverapi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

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

    public static final String ERROR_TEXT_DATA_EMPTY = "返回数据为空", ERROR_TEXT_DATA_PARSE_FAILED = "数据解析失败";
    public static final int REQUEST_ERROR_CODE_M1 = -1;

    private static final String TAG = "BaseService";

    /**
     * Created once on the main looper, so both dispatchers deliver results on the UI thread
     * whichever OkHttp thread finishes the call.
     */
    public static Handler mHandler;

    static{
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void request(String url, Map<String, String> paramList, final RequestListener listener) {
        request(url, paramList, listener, true);
    }

    public void request(String url, Map<String, String> paramList, final RequestListener listener, boolean isPost) {
        Log.d(TAG, "request() called with: url = " + url);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        StringBuilder param = new StringBuilder();
        // paramList must not be null: this loop runs before the try block, so a null map throws to
        // the caller instead of reaching onError. Entries with an empty or null key are dropped,
        // and a null value is sent as an empty string.
        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.i(TAG, "request, key: " + key + ", value: " + value);
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                formBodyBuilder.add(key, value);
                // Used for the GET query and for logs, each key and value encoded. It keeps a
                // trailing "&", e.g. {a=1, b=2} gives "a=1&b=2&".
                param.append(Uri.encode(key) + "=" + Uri.encode(value) + "&");
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        try {
            Request request;
            if (isPost) {
                RequestBody formBody = formBodyBuilder.build();
                request = requestBuilder.url(url).post(formBody).build();
            } else {
                // With no parameters the GET URL ends in a bare "?" because the query string is
                // empty.
                request = requestBuilder.url(url + "?" + param).get().build();
            }
            // Logs the query in two halves; the second stops at length - 1, dropping the trailing
            // "&". E.g. "a=1&b=2&" (length 8) logs "a=1&", then "b=2".
            if(param.toString().length() > 2){
                Log.d("请求", param.toString().substring(0, param.toString().length() / 2));
                Log.d("请求", param.toString().substring(param.toString().length() / 2, param.toString().length() - 1));
            }
            Log.d(TAG, "API_REQUEST: " + url + "?" + param);
            Log.d("请求", url + "?" + param);
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                Log.d(TAG, "onFailure: e:" + e.getMessage());
                onError(listener, REQUEST_ERROR_CODE_M1, "onError：" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    // string() reads the whole body and closes it; a read failure is reported as
                    // code -1.
                    result = response.body().string();
                } catch (IOException e) {
                    Log.d(TAG, "onResponse: IOException");
                    onError(listener, REQUEST_ERROR_CODE_M1, "onError：" + e);
                    e.printStackTrace();
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    onError(listener, REQUEST_ERROR_CODE_M1, ERROR_TEXT_DATA_EMPTY);
                } else {
                    // Newlines are stripped before logging and parsing, and the listener receives
                    // this stripped text, not the raw body.
                    result = result.replaceAll("\n", "");
                    Log.d(TAG, "API_REQUEST onResponse: " + result);
                    Log.d(TAG, "服务器返回结果：" + result);
                    try {
                        JSONObject json = new JSONObject(result);
                        // getInt throws JSONException when code is missing or not numeric, and
                        // getString does the same when msg is missing, so such replies end in the
                        // parse-failed error.
                        int code = json.getInt("code");
                        if (code == 100) {
                            onSuccess(listener, result);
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
        } catch (Exception e){
            // Reached when building the request throws, such as Request.Builder.url rejecting a
            // malformed URL; the listener still gets the error through the main Handler.
            onError(listener, REQUEST_ERROR_CODE_M1, "域名异常：" + e);
            e.printStackTrace();
        }
    }

    private void onSuccess(final RequestListener listener, final String result) {
        if (listener != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // RequestListener methods declare RemoteException, so it is caught here on
                        // the main thread and only printed.
                        listener.onSuccess(result);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void onError(final RequestListener listener, final int errCode, final String msg) {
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

        void onError(int errCode, String msg) throws RemoteException;
    }
}
