/*
 * Supplies the payment base URL from the "url" preferences file through a static context.
 * setContext must be called first: BASE_URL returns an empty string until then, and afterwards the
 * stored "baseUrl" or a fixed default.
 */
package com.welrovio.deeptalk.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PayUrlApi {

    private static Context context;

    public static void setContext(Context context) {
        PayUrlApi.context = context;
    }

    public static String BASE_URL() {
        String baseUrl = "";
        if (context == null) {
            baseUrl = "";
        } else {
            SharedPreferences preferences = context.getSharedPreferences("url", Context.MODE_PRIVATE);
            baseUrl = preferences.getString("baseUrl", "http://pay.example/");
        }
        return baseUrl;
    }

}
