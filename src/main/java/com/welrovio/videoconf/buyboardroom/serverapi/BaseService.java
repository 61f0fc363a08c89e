/*
 * Sends a form-encoded POST through OkHttp and hands the raw response text, or the failure, to a
 * RequestListener asynchronously. Each parameter with a non-empty key becomes a form field, and a
 * null value is sent as an empty string. Callbacks run on OkHttp's worker thread, so subclasses
 * use the shared main-looper Handler to move results to the UI thread.
 */
package com.welrovio.videoconf.buyboardroom.serverapi;

import android.os.Handler;
import android.os.Looper;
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

public class BaseService {

    /**
     * Static, so every service shares one handler bound to the main looper.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public interface RequestListener {
        void onSuccess(String result);
        void onError(Throwable throwable, String msg);
    }

    /**
     * Returns at once, and the listener is called later from the enqueued call. paramList must not
     * be null, because its entries are iterated before any error handling starts.
     */
    public void request(String url, Map<String, String> paramList, final RequestListener listener) {
        Log.d("BaseService", "request() called with: url = " + url);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        StringBuilder param = new StringBuilder();

        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.i("BaseService", "request, key: " + key + ", value: " + value);
            // Entries with a null or empty key are skipped entirely.
            if (!TextUtils.isEmpty(key)) {
                if (value == null)
                    value = "";
                formBodyBuilder.add(key, value);
                param.append(key + "=" + value + "&");
            }
        }

        try {
            Request.Builder requestBuilder = new Request.Builder();
            RequestBody formBody = formBodyBuilder.build();
            final Request request = requestBuilder.url(url)
                    .post(formBody)
                    .build();

            // Logs the query string in two halves and drops the trailing '&': for "a=1&" (length
            // 4) it logs "a=" and then "1".
            if (param.toString().length() > 2){
                Log.d("请求", param.toString().substring(0, param.toString().length()/2));
                Log.d("请求", param.toString().substring(param.toString().length() / 2, param.toString().length() - 1 ));
            }

            Log.d("请求", url +"?" +param);

            OkHttpClient client = new OkHttpClient();
            //将request封装成call
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onError(e, "onError：" + e);
                }
                // Any HTTP status reaches onSuccess as long as the body can be read, because
                // status codes are not checked here.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //获取返回结果
                    String result = null;
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        listener.onError(e, "onError：" + e);
                        e.printStackTrace();
                    }
                    Log.d("BaseService", "服务器返回结果：" + result);
                    // A null here means the body read failed and onError has already run, so
                    // onSuccess is skipped.
                    if (result != null) {
                        final String ret = result;
                        listener.onSuccess(ret);
                    }
                }
            });

        } catch (Exception e) {
            // Catches errors thrown while building the request, such as an invalid URL passed to
            // Request.Builder.
            if (listener != null) {
                listener.onError(e, "onError：" + e);
            }
            e.printStackTrace();
        }
    }
}
