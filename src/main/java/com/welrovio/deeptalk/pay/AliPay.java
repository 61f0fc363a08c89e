/*
 * Starts an Alipay payment for an order string and hands the outcome back on the main thread. An
 * empty order is rejected at once: the callback gets null on the caller's thread. Otherwise a new
 * thread runs the SDK's blocking PayTask.payV2 and posts the wrapped PayResult through the
 * activity's runOnUiThread.
 */
package com.welrovio.deeptalk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPay {

    public interface OnPayCallback {
        public void onCallback(PayResult payResult);
    }

    private final static String APPID = "YOUR_ALIPAY_APPID";
    private final static String TAG = "AliPay";

    public static void payV2(final Activity activity, final String orderInfo, final OnPayCallback callback) {

        if (TextUtils.isEmpty(orderInfo)) {
            Log.e(TAG, "error: orderInfo is null!");
            // Callbacks receive null here rather than a PayResult, so they have to handle null.
            if (callback!=null) callback.onCallback(null);
            return;
        }

        /*
         * 必须异步调用
         */
        Thread payThread = new Thread(new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                final PayResult payResult = new PayResult(result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback!=null) callback.onCallback(payResult);
                    }
                });
            }
        });
        payThread.start();
    }
}
