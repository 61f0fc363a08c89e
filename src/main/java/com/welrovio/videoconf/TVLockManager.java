/*
 * Queries, sets and releases a lock on the device that DeviceManager reports as last connected,
 * identifying this host by its local IP. Each method first checks that a device and a local IP are
 * known, then builds a GET URL on the device's port 18283 and hands it to YLHttpClient. The result
 * comes back later through a callback. A non-empty response body parsed as JSON is reported as
 * success with its "code" field. An empty or unparsable body is reported as failure with the code
 * supplied by the HTTP client.
 */
package com.welrovio.videoconf;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.videoconf.custom.device.DeviceManager;
import com.welrovio.deeptalk.setting.service.WifiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TVLockManager {
    private static String TAG = TVLockManager.class.getSimpleName();

    /**
     * 0:tv未被锁定
     * 1:tv被当前设备锁定
     * 2:tv被其他设备锁定
     */
    public static final int STATUS_LOCK_NONE = 0;
    public static final int STATUS_LOCK_BY_MYSELF = 1;
    public static final int STATUS_LOCK_BY_OTHER = 2;

    public interface OnRequestCallbackStatus {
        /**
         * isSuccess is true when a JSON body was parsed; code is then the JSON "code" field and
         * lockSwitch the "switch" field. Otherwise code comes from the HTTP client and lockSwitch
         * is 1.
         */
        void onCallback(boolean isSuccess, int code ,int lockSwitch);
    }

    /**
     * 请求tv上锁状态
     */
    public static boolean executeRequestLockStatus(Context context, final OnRequestCallbackStatus onRequestCallback) {
        // Returns false without sending anything when no last device or no local IP is known. A
        // true result only means the request was handed to YLHttpClient; the outcome arrives later
        // in the callback.
        Device device = DeviceManager.getInstance(context).getLastDevice();
        String localIp = WifiUtil.getInstance(context).getLocalIp();
        if (device == null) {
            Log.w(TAG, "device has not connect");
            return false;
        }
        if (TextUtils.isEmpty(localIp)) {
            Log.w(TAG, "can not get local ip");
            return false;
        }
        String ip = device.getIpAddress();
        // The status query uses its own path and sends only the local IP, with no Islock flag.
        String url = "http://" + ip + ":18283/lock_belnenex_get?Ipaddress=" + localIp;
        Log.i(TAG, "executeRequestLockStatus, url: " + url);
        YLHttpClient.getInstance().get(url, new YLHttpClient.OnHttpResponse() {
            @Override
            public void onResponse(int code, String message, Exception exception) {
                Log.d(TAG, "executeRequestLockStatus code:" + code + ", message:" + message + ", exception:" + exception);
                // With a null callback the request is still sent, and the response is only logged.
                if (onRequestCallback != null) {
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject json = new JSONObject(message);
                            // optInt yields 0 for a missing or non-numeric field, so a JSON body
                            // lacking "code" or "switch" still counts as success with those values
                            // at 0.
                            onRequestCallback.onCallback(true, json.optInt("code"),json.optInt("switch"));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Reached for an empty body or after a JSONException; this reports failure
                    // with the client's code and a switch value of 1.
                    onRequestCallback.onCallback(false, code,1);
                }
            }
        });
        return true;
    }


    /**
     * 上锁tv
     */
    public static boolean executeRequestLockTv(Context context, final OnRequestCallback onRequestCallback) {
        Device device = DeviceManager.getInstance(context).getLastDevice();
        String localIp = WifiUtil.getInstance(context).getLocalIp();
        if (device == null) {
            Log.w(TAG, "device has not connect");
            return false;
        }
        if (TextUtils.isEmpty(localIp)) {
            Log.w(TAG, "can not get local ip");
            return false;
        }
        String ip = device.getIpAddress();
        // Islock=1 requests the lock. Unlocking uses the same path with Islock=0.
        String url = "http://" + ip + ":18283/lock_belnenex?Ipaddress=" + localIp + "&Islock=1";
        Log.i(TAG, "executeRequestLockTv, url: " + url);
        YLHttpClient.getInstance().get(url, new YLHttpClient.OnHttpResponse() {
            @Override
            public void onResponse(int code, String message, Exception exception) {
                Log.d(TAG, "executeRequestLockTv code:" + code + ", message:" + message + ", exception:" + exception);
                if (onRequestCallback != null) {
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject json = new JSONObject(message);
                            // Parsing matches the status call, but only "code" is reported; a
                            // missing code gives 0.
                            onRequestCallback.onCallback(true, json.optInt("code"));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // An empty or unparsable body reports failure with the HTTP client's code.
                    onRequestCallback.onCallback(false, code);
                }
            }
        });
        return true;
    }

    /**
     * 请求tv取消上锁
     */
    public static boolean executeRequestUnlockTv(Context context, final OnRequestCallback onRequestCallback) {
        Device device = DeviceManager.getInstance(context).getLastDevice();
        String localIp = WifiUtil.getInstance(context).getLocalIp();
        if (device == null) {
            Log.w(TAG, "device has not connect");
            return false;
        }
        if (TextUtils.isEmpty(localIp)) {
            Log.w(TAG, "can not get local ip");
            return false;
        }
        String ip = device.getIpAddress();
        // Islock=0 releases the lock through the same path that locking uses.
        String url = "http://" + ip + ":18283/lock_belnenex?Ipaddress=" + localIp + "&Islock=0";
        Log.i(TAG, "executeRequestUnlockTv, url: " + url);
        YLHttpClient.getInstance().get(url, new YLHttpClient.OnHttpResponse() {
            @Override
            public void onResponse(int code, String message, Exception exception) {
                Log.d(TAG, "executeRequestUnlockTv code:" + code + ", message:" + message + ", exception:" + exception);
                if (onRequestCallback != null) {
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject json = new JSONObject(message);
                            // A parsed body counts as success even when its "code" is absent,
                            // which gives 0.
                            onRequestCallback.onCallback(true, json.optInt("code"));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Reached for an empty body or after a JSONException; this reports failure
                    // with the client's code.
                    onRequestCallback.onCallback(false, code);
                }
            }
        });

        return true;
    }


    /**
     * Callback for lock and unlock. isSuccess is true only when a non-empty JSON body was parsed,
     * and then code is its "code" field; otherwise isSuccess is false and code comes from the HTTP
     * client.
     */
    public interface OnRequestCallback {
        void onCallback(boolean isSuccess, int code);
    }
}
