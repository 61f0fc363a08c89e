package com.welrovio.videoconf.buyboardroom;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers of the room-purchase screen: the wallet's order helpers (phone address, order XML)
 * plus its input checks and toasts.
 */
public class Utils extends com.welrovio.deeptalk.pay.Utils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** Words and signs that have no place in a room name and would only serve to alter a query. */
    private static final Pattern SQL = Pattern.compile(
            "('|;|--|/\\*|\\*/|\\(|\\)|\\b(select|insert|update|delete|drop|exec|execute|union|truncate|declare|alter|create)\\b)");

    private static Toast toast;

    /** One toast reused, so quick messages replace each other. */
    public static void setToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** True when text holds SQL words or signs, and is refused. */
    public static boolean sqlValidate(String text) {
        return text != null && SQL.matcher(text.toLowerCase(Locale.ROOT)).find();
    }
}
