/*
 * Adapts okhttp's Callback and the upload progress listener to an NYCallbackHandler, and delivers
 * every outcome on the main thread. onResponse counts as success only an HTTP 2xx reply whose JSON
 * has a "datas" object with "state" equal to "success"; otherwise it builds a failure reason.
 * onFailure separates cancelled calls from network errors. Each outcome becomes a Message: the
 * what code selects the handler method, and obj carries a ResponseEntry or ProgressEntry that
 * handleMessage unpacks.
 */
package com.welrovio.pinye.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkCallback implements okhttp3.Callback, ProgressRequestListener {

    private static final String TAG = OkCallback.class.getSimpleName();

    /**
     * The message codes start at 0x100 and count up by one, so each outcome has its own what
     * value.
     */
    private static final int RESPONSE_START = 0x100;
    private static final int REQUEST_PROGRESS = RESPONSE_START + 1;
    private static final int RESPONSE_SUCCESS = RESPONSE_START + 2;
    private static final int RESPONSE_FAILURE = RESPONSE_START + 3;
    private static final int RESPONSE_CANCEL = RESPONSE_START + 4;

    /**
     * Used when the constructor receives null, so handleMessage never calls through a null
     * handler. It only logs the result.
     */
    private static final NYCallbackHandler defaultCallbackHandler = new NYCallbackHandler() {

        @Override
        public void onSuccess(JSONObject json) {
            Log.w(TAG, "not set callback for onSuccess(): " + json);
        }

        @Override
        public void onFailure(String reason) {
            Log.w(TAG, "not set callback for onFailure() :" + reason);
        }
    };

    private final NYCallbackHandler callbackHandler;

    public OkCallback(NYCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler == null ? defaultCallbackHandler : callbackHandler;
    }

    private static boolean isValidResponse(Headers headers) {
        return (headers != null && headers.get("Content-Type") != null && headers.get
                ("Content-Type").contains("application/json"));
    }

    /**
     * Formats the log text, for example "## RESPONSE ==> 200 -- POST", then the URL on the next
     * line, then the message.
     */
    private static String getResponseLog(Request request, int code, String logMessage) {
        return "## RESPONSE ==> " + code + " -- " + request.method() + "\n" + request.url()
                .toString() + "\n" + logMessage;
    }

    @Override
    public void onRequestStart() {
        sendStartMessage();
    }

    @Override
    public final void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
        sendProgressMessage(bytesWritten, contentLength);
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        StringBuilder builder = new StringBuilder();
        // A cancelled call reaches the handler as onCancel rather than onFailure. Both paths log
        // with status -1.
        if (call.isCanceled()) {
            builder.append("请求被取消");
            sendCancelMessage();
        } else {
            String reason = "网络故障，请检查手机的网络情况";
            builder.append(reason);
            sendFailureMessage(reason);
        }
        if (e != null) {
            builder.append("\n").append(e.getLocalizedMessage());
            builder.append("\n").append(e.getMessage());
        }
        Log.e(TAG, getResponseLog(call.request(), -1, builder.toString()));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String result = "";
        try {
            // Reads the whole body before logging, so the string can be both logged and parsed.
            // isSuccessful covers HTTP codes 200 to 299.
            result = response.body().string();
            Log.d(TAG, getResponseLog(call.request(), response.code(), result));
            if (response.isSuccessful()) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONObject throws if "datas" is missing or not an object, which produces
                    // the incomplete-data failure below. On success only the "datas" object is
                    // passed on, not the whole body.
                    JSONObject datas = json.getJSONObject("datas");
                    if (TextUtils.equals(datas.optString("state"), "success")) {
                        sendSuccessMessage(datas);
                    } else {
                        String msg = datas.optString("msg");
                        // For example, {"datas":{"state":"fail"}} has no "msg", so the generic
                        // failure text is used instead.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "操作失败";
                        }
                        sendFailureMessage(msg);
                    }
                } catch (JSONException e) {
                    sendFailureMessage("返回数据内容不完整");
                }
            } else {
                sendFailureMessage("系统繁忙，请稍后重试(" + response.code() + ")");
            }
        } catch (Exception e) {
            sendFailureMessage("IOException(" + response.code() + ")");
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so handleMessage calls callbackHandler on the main thread no
     * matter which okhttp thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESPONSE_START:
                    callbackHandler.onStart();
                    break;
                case REQUEST_PROGRESS: {
                    ProgressEntry entry = (ProgressEntry) msg.obj;
                    callbackHandler.onProgress(entry.byteWritten, entry.contentLength);
                }
                break;
                case RESPONSE_SUCCESS: {
                    ResponseEntry entry = (ResponseEntry) msg.obj;
                    callbackHandler.onSuccess(entry.json);
                }
                break;
                case RESPONSE_FAILURE: {
                    ResponseEntry entry = (ResponseEntry) msg.obj;
                    callbackHandler.onFailure(entry.reason);
                }
                break;
                case RESPONSE_CANCEL:
                    callbackHandler.onCancel();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private void sendSuccessMessage(JSONObject json) {
        // obtainMessage reuses a pooled Message targeted at mHandler, and the what code and entry
        // are filled in before sending.
        Message msg = mHandler.obtainMessage();
        msg.what = RESPONSE_SUCCESS;
        msg.obj = new ResponseEntry(json);
        mHandler.sendMessage(msg);
    }

    private void sendFailureMessage(String reason) {
        Message msg = mHandler.obtainMessage();
        msg.what = RESPONSE_FAILURE;
        msg.obj = new ResponseEntry(reason);
        mHandler.sendMessage(msg);
    }

    private void sendCancelMessage() {
        mHandler.sendEmptyMessage(RESPONSE_CANCEL);
    }

    private void sendProgressMessage(long bytesWritten, long contentLength) {
        Message msg = mHandler.obtainMessage();
        msg.what = REQUEST_PROGRESS;
        msg.obj = new ProgressEntry(bytesWritten, contentLength);
        mHandler.sendMessage(msg);
    }

    private void sendStartMessage() {
        mHandler.sendEmptyMessage(RESPONSE_START);
    }

    /**
     * Success entries carry an empty reason, and failure entries carry a null json.
     */
    private class ResponseEntry {
        final String reason;
        final JSONObject json;

        ResponseEntry(String reason, JSONObject json) {
            this.reason = reason;
            this.json = json;
        }

        ResponseEntry(String reason) {
            this(reason, null);
        }

        ResponseEntry(JSONObject json) {
            this("", json);
        }
    }

    private class ProgressEntry {
        final long byteWritten;
        final long contentLength;

        ProgressEntry(long byteWritten, long contentLength) {
            this.byteWritten = byteWritten;
            this.contentLength = contentLength;
        }
    }
}
