/*
 * Provides one shared OkHttp client for asynchronous GET requests, whose results always reach the
 * listener on the main thread. get enqueues the call, and OkHttp invokes the failure or response
 * callback on its own thread. The response path reads the body there, and both paths then post the
 * outcome through a main-looper handler to the optional OnHttpResponse listener.
 */
package com.welrovio.videoconf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YLHttpClient {
    private static final String TAG = "YLHttpClient";
    private static YLHttpClient client;
    private static final Object LOCK_OBJECT = new Object();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Connection attempts give up after one second; OkHttp's default read and write timeouts are
     * kept.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(1, TimeUnit.SECONDS).build();

    private YLHttpClient() {

    }

    /**
     * Double-checked creation under LOCK_OBJECT, so the lock is only taken while no instance
     * exists yet.
     */
    public static YLHttpClient getInstance() {
        if (client == null) {
            synchronized (LOCK_OBJECT) {
                if (client == null) {
                    client = new YLHttpClient();
                }
            }
        }
        return client;
    }

    public void get(String url, final OnHttpResponse onHttpResponse) {

        final Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Transport failures report code -1, a null message and the IOException.
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.w(TAG, "onFailure:" + call.request().url() + " " + e);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onHttpResponse != null) {
                            onHttpResponse.onResponse(-1, null, e);
                        }
                    }
                });
            }

            // The body is read here, off the main thread. If reading it fails, the listener still
            // gets the HTTP status code, with a null message and no exception.
            @Override
            public void onResponse(Call call, final Response response) {
                String result = null;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String message = result;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onHttpResponse != null) {
                            onHttpResponse.onResponse(response.code(), message, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * code is the HTTP status, or -1 when the request failed before any response arrived; in that
     * case e holds the cause.
     */
    public interface OnHttpResponse {
        void onResponse(int code, String message, Exception e);
    }
}
