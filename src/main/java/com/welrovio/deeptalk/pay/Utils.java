package com.welrovio.deeptalk.pay;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.welrovio.deeptalk.pay.utils.MD5;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Helpers of the wallet and sign-in screens: password hashing, phone check, the phone's address
 * and the XML body of a WeChat Pay order.
 */
public class Utils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The form in which passwords are sent: lower-case hex MD5; "" for null. */
    public static String md5(String text) {
        return text == null ? "" : MD5.MD5Encode(text);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * The phone's IPv4 address: the Wi-Fi one when Wi-Fi is on, otherwise that of the first
     * network interface that has one; "127.0.0.1" when none is found.
     */
    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.isWifiEnabled()) {
            WifiInfo info = wm.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * The order as WeChat Pay's XML: &lt;xml&gt; with one element per non-null field, named as
     * the field, the value in CDATA.
     */
    public static String xmlInfo(Object order) {
        StringBuilder sb = new StringBuilder("<xml>");
        if (order != null) {
            for (Field field : order.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(order);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (value != null) {
                    sb.append('<').append(field.getName()).append("><![CDATA[")
                            .append(value).append("]]></").append(field.getName()).append('>');
                }
            }
        }
        return sb.append("</xml>").toString();
    }
}
