/*
 * Wraps one private SharedPreferences file named "info" behind static methods. It stores a saved
 * Wi-Fi list as one string encoded by TripleDES, arbitrary string keys, and the name of the
 * current device. initPreference must run before any other call, because every method reads the
 * static preference field that it sets.
 */
package com.welrovio.deeptalk.setting.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.bean.Device;
import com.welrovio.videoconf.custom.device.service.wifi.TripleDES;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.List;
import com.welrovio.videoconf.custom.device.service.modle.WiFiInfo;

public class SharedPreUtil {

	private static final String NAME = "info";
	public static final String KEY_AP_SSID = "ApSSID";
	
	private static final String KEY_WIFI = "wifi";
	private static SharedPreferences preference;

	private static SharedPreUtil sharePreUtil;

	/**
	 * Only the first call creates the instance, so the first Context's preferences stay in use and
	 * later calls are ignored.
	 */
	public static synchronized void initPreference(Context context){
		if(sharePreUtil == null){
			sharePreUtil = new SharedPreUtil(context);
		}
	}
	
	private SharedPreUtil(Context context) {
		preference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}


	
	/**
	 * If encoding throws, an empty string is stored, and getList then reads that as having no
	 * list.
	 */
	private synchronized static void putList(List<WiFiInfo> list){
		String value = "";
		try {
			value = TripleDES.list2String(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("BaseActivity", "===加密文件==" + value.length());
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(KEY_WIFI, value);
		editor.commit();
	}
	
	/**
	 * Returns null when nothing is stored or decoding fails, so callers must handle null as well
	 * as a list.
	 */
	public synchronized static List<WiFiInfo> getList(){
		List<WiFiInfo> list = null;
		String string = preference.getString(KEY_WIFI, "");
		if (!TextUtils.isEmpty(string)) {
			try {
				list = TripleDES.string2List(string);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Both the removal and the new write use commit, which writes synchronously and blocks the
	 * calling thread on disk.
	 */
	public synchronized static void updateList(List<WiFiInfo> list){
		preference.edit().remove(KEY_WIFI).commit();
		putList(list);
	}
	
	public static void putString(String key, String value){
		preference.edit().putString(key, value).commit();;
	}
	
	/**
	 * Returns "" for a missing key, never null.
	 */
	public static String getString(String key){
		return preference.getString(key, "");
	}

	/**
	 * Stores only the device name, and apply makes the write asynchronous. getSavedDeviceName
	 * returns null until a name has been saved.
	 */
	public static void saveCurrentDevice(Device device){
		preference.edit().putString("device", device.getName()).apply();
	}

	public static String getSavedDeviceName(){
		return preference.getString("device", null);
	}
}
