package com.welrovio.deeptalk.tools;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types before it is sent.
 */
public class InputValidationUtil {

    /** Mainland mobile numbers: 11 digits, 1 then 3-9 then nine digits. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone.trim()).matches();
    }
}
