/*
 * Static helpers over one private SharedPreferences file named info. It holds a Wi-Fi info list as
 * an encrypted string under wifi, free-form string keys, and the last device name. initPreference
 * must run before any other method, since they all use the static preference it sets and would
 * otherwise hit null. The device name here lives in the info file, apart from the device file that
 * DeviceService reads.
 */
package com.welrovio.videoconf.custom.device.service.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.videoconf.custom.device.service.modle.WiFiInfo;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.List;

public class SharedPreUtil {

    private static final String NAME = "info";
    private static final String KEY_WIFI = "wifi";

    public static final String KEY_AP_SSID="ApSSID";

    private static SharedPreferences preference;
    private static SharedPreUtil sharePreUtil;

    /**
     * Only the first call creates the instance; later calls with other contexts change nothing.
     */
    public static synchronized void initPreference(Context context) {
        if (sharePreUtil==null) {
            sharePreUtil=new SharedPreUtil(context);
        }
    }

    private SharedPreUtil(Context context) {
        preference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * If serialization throws, an empty string is stored, which getList reads as no list.
     */
    private static synchronized void putList(List<WiFiInfo> list) {

        String encryptStr = "";
        try {
            encryptStr = TripleDES.list2String(list);

        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("BaseActivity", "===加密文件==");

        preference.edit().putString(KEY_WIFI, encryptStr).commit();
    }

    /**
     * Returns null when nothing is stored or the text can't be decrypted and deserialized.
     */
    public static synchronized List<WiFiInfo> getList() {
        String encryptStr = preference.getString(KEY_WIFI, "");
        List<WiFiInfo> list = null;
        if (TextUtils.isEmpty(encryptStr)) {
            return list;
        }

        try {
            list = TripleDES.string2List(encryptStr);

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each step commits on its own, so readers between the two commits see no list.
     */
    public static synchronized void updateList(List<WiFiInfo> list) {
        //先移除原来的，再添加现在的。
        preference.edit().remove(KEY_WIFI).commit();
        putList(list);
    }


    public static void putString(String key, String value) {
        preference.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return preference.getString(key, "");
    }

    /**
     * apply writes in the background, unlike the commit used elsewhere here.
     */
    public static void saveCurrentDevice(Device device) {
        String deviceName = device.getName();
        preference.edit().putString(KEY_DEVICE, deviceName).apply();
    }

    private static final String KEY_DEVICE = "device";

    public static String getSavedDeviceName() {
        return preference.getString(KEY_DEVICE, null);
    }
}
