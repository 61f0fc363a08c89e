/*
 * Checks and requests Android runtime permissions in fixed groups: Wi-Fi, location, storage, phone
 * state and audio. The group request methods return the request code they used, so the caller can
 * match the result. Checks go through ContextCompat.checkSelfPermission, and requests go through
 * ActivityCompat, or through Fragment.requestPermissions for the fragment variant. Results are not
 * handled here; a listener can be stored and read back so the receiving screen can pass them on.
 */
package com.welrovio.linkmeeting.phonecontrol;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class RuntimePermissionManager {
	private static final String TAG = "RuntimePermissionManage";
	/**
	 * Request codes handed back by the request methods; location requests reuse PERMISSION_WIFI.
	 */
	public static final int PERMISSION_RECORD_AUDIO = 2;
	public static final int PERMISSION_WIFI = 3;
	public static final int PERMISSION_STORAGE = 4;
	public static final int PERMISSION_READ_PHONE_STATE = 5;

	private static RuntimePermissionManager mInstance;

	/**
	 * Stored and returned only; this class never calls it.
	 */
	private OnPermissionResult onPermissionResultListener;

	/**
	 * isWifiPermissionGranted needs all five, including fine location.
	 */
	static final String[] WifiPermissions = new String[]{Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.CHANGE_NETWORK_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CHANGE_WIFI_STATE};

	/**
	 * Lazily created on first call, with no locking.
	 */
	public static RuntimePermissionManager getInstance(){
		if (mInstance==null){
			mInstance = new RuntimePermissionManager();
		}
		return mInstance;
	}

	private RuntimePermissionManager() {

	}


	public void requestPermissions(Activity activity,
									  String[] permissions,
									  int permissionFlag){
		// Both branches issue the same request over the whole array, including permissions already
		// granted; the rationale check only changes the log line.
		boolean requestPermission = shouldShowRequestPermissionRationale(activity, permissions);
		if (requestPermission) {
			Log.i(TAG, "requestPermission, shouldShowRequestPermissionRationale true");
			ActivityCompat.requestPermissions(activity, permissions, permissionFlag);
		} else {
			ActivityCompat.requestPermissions(activity, permissions, permissionFlag);
			Log.i(TAG, "requestPermission, did request permission " + permissions);
		}
	}

	// if one permission refuse , will return true
	private boolean shouldShowRequestPermissionRationale(Activity activity,
														 String[] permissions) {
		// True at the first permission that needs a rationale; an empty array gives false.
		boolean result = false;
		for (String permission:permissions){
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				result = true;
				break;
			}
		}
		return result;
	}


	public void requestPermission(Activity context, String permission, int permissionFlag) {
		// Nothing is requested when the permission is already granted; otherwise both branches
		// below make the same request.
		boolean isGranted = isPermissionGranted(context, permission);
		if (!isGranted) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
				Log.i(TAG, "requestPermission, shouldShowRequestPermissionRationale true");
				ActivityCompat.requestPermissions(context, new String[]{permission}, permissionFlag);
			} else {
				ActivityCompat.requestPermissions(context, new String[]{permission}, permissionFlag);
				Log.i(TAG, "requestPermission, did request permission " + permission);
			}
		}
	}


	public boolean isWifiPermissionGranted(Context context) {
		boolean result = false;
		for (String permission: WifiPermissions){
			// Returns false at the first permission not granted.
			if (!isPermissionGranted(context, permission)) {
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Uses request code PERMISSION_WIFI, so location and Wi-Fi results arrive under one code.
	 */
	public int requestLocationPermission(Activity activity) {
		requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_WIFI);
		return PERMISSION_WIFI;
	}


	public int requestWifiPermission(Activity activity) {
		requestPermissions(activity, WifiPermissions, PERMISSION_WIFI);
		return PERMISSION_WIFI;
	}

	public boolean isStoragePermissionGranted(Context context) {
		// Both read and write storage must be granted.
		return isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
				&& isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}


	public int requestStoragePermission(Activity activity) {
		requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
		return PERMISSION_STORAGE;
	}

	/**
	 * Results reach the fragment's own onRequestPermissionsResult rather than the activity's.
	 */
	public int requestStoragePermission(Fragment fragment) {
		fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
		return PERMISSION_STORAGE;
	}

	public boolean isReadPhoneStatePermissionGranted(Context context) {
		return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Uses the single-permission path, so nothing is requested if the permission is already
	 * granted.
	 */
	public int requestReadPhoneStatePermission(Activity activity) {
		requestPermission(activity, Manifest.permission.READ_PHONE_STATE, PERMISSION_READ_PHONE_STATE);
		return PERMISSION_READ_PHONE_STATE;
	}

	public int requestRecordAudioPermission(Activity activity) {
		requestPermission(activity, Manifest.permission.RECORD_AUDIO, PERMISSION_RECORD_AUDIO);
		return PERMISSION_RECORD_AUDIO;
	}


	public boolean isRecordAudioPermissionGranted(Context context) {
		return isPermissionGranted(context, Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Looks only at the first result; an empty array, as from a cancelled request, gives false,
	 * and {GRANTED, DENIED} gives true.
	 */
	public boolean isPermissionGranted(@NonNull int[] grantResults) {
		return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
	}

	private boolean isPermissionGranted(Context context, String permission) {
		boolean isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
		Log.d(TAG, "isPermissionGranted() returned: " + isGranted);
		return isGranted;
	}

	public void setPermissionResultListener(OnPermissionResult listener) {
		onPermissionResultListener = listener;
	}

	/**
	 * Lets the result receiver fetch the listener stored by setPermissionResultListener; null
	 * until one is set.
	 */
	public OnPermissionResult getOnPermissionResultListener() {
		return onPermissionResultListener;
	}


	public interface OnPermissionResult {
		void onPermissionResult(int requestCode,String[] permissions,int[] grantResults);
	}
}
