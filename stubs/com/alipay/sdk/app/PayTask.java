// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not served by any registry here). A
// billing stand-in: no payment is ever made, so payV2 answers unpaid (resultStatus "6001", the user
// left the payment). Only a test may make it answer paid ("9000"), by setting the package-private
// field paid from a class of its own in package com.alipay.sdk.app under src/test.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set by tests only (same package, under src/test): true makes payV2 answer paid. */
    static volatile boolean paid;

    /** activity: where the SDK would show its payment screen; this stand-in shows none. */
    public PayTask(Activity activity) {
    }

    /** Pays the order described by orderInfo; blocks like the SDK and answers its result map. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "payment not made");
        }
        return result;
    }
}
