package com.welrovio.deeptalk.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The outcome of an Alipay payment, read from the map PayTask.payV2 returns. resultStatus "9000"
 * means paid; memo is the text to show otherwise. A null map leaves both null.
 */
public class PayResult {

    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
