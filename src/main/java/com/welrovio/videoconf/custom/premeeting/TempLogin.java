/*
 * Signs in to the Zoom SDK with fixed credentials and reports the outcome with toasts. login
 * starts the attempt, and onZoomSDKLoginResult opens PreMeetingListActivity when the result code
 * is 0. Logout results are only reported with a toast.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;

public class TempLogin implements ZoomSDKAuthenticationListener{

	private static final String TAG = "TempLogin";
	private Context context;

	public static TempLogin getInstance(Context cotnext) {
		return new TempLogin(cotnext);
	}

	private TempLogin(Context context) {
		this.context = context;
	}

	public void login() {
		String userName = "user@mail.example";
		String password = "YOUR_PASSWORD";

		if (userName.length() == 0 || password.length() == 0) {
			Toast.makeText(context, "You need to enter user name and password.", Toast.LENGTH_LONG).show();
			return;
		}

		ZoomSDK zoomSDK = ZoomSDK.getInstance();

		// A non-zero return means the call was refused at once, so no login result should be
		// expected from it.
		int ret = zoomSDK.loginWithZoom(userName, password);
		if (ret != 0) {
			Toast.makeText(context, "ZoomSDK has not been initialized successfully or sdk is logging in.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onZoomSDKLoginResult(long result) {
		// 0 is the success code; any other value is shown to the user as it is.
		if (result == 0) {
			Toast.makeText(context, "Login successfully", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(context, PreMeetingListActivity.class);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "Login failed result code = " + result, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onZoomSDKLogoutResult(long result) {
		if (result == 0) {
			Toast.makeText(context, "Logout successfully", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "Logout failed result code = " + result, Toast.LENGTH_SHORT).show();
		}
	}
}
