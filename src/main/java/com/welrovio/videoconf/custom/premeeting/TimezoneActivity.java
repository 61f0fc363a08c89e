/*
 * Shows the time zone list and returns the picked entry to the caller as the "time_zone" extra
 * with RESULT_OK, then closes itself.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welrovio.videoconf.custom.R;

import java.util.HashMap;

public class TimezoneActivity extends BaseMeetingActivity implements TimezoneListFragment.OnTimezoneSelectedListener {

	private static final String TAG = "TimezoneActivity";
	/**
	 * Request code for callers to use with startActivityForResult when opening this screen.
	 */
	public static final int REQUEST_TIMEZONE = 161;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timezone);
		setTitle("选择时区");

		getSupportFragmentManager().beginTransaction().replace(
				R.id.container, TimezoneListFragment.newInstance(1), "TimezoneList")
				.commit();
	}

	@Override
	public void onTimezoneSelected(HashMap<String, Object> item) {
		Log.d(TAG, "onTimezoneSelected() called with: item = [" + item + "]");
		Intent intent = new Intent();
		// The whole map is passed back; HashMap is Serializable, so it fits in the Intent.
		intent.putExtra("time_zone", item);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
