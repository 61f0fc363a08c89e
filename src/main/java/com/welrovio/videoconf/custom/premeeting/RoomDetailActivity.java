/*
 * Shows room usage for a date and count passed in the launching Intent by hosting a
 * RoomInfoFragment, and its title bar's right-hand text opens BuyRoomActivity.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welrovio.videoconf.buyboardroom.BuyRoomActivity;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.fragment.RoomInfoFragment;

public class RoomDetailActivity extends BaseMeetingActivity {

	private static final String TAG = "RoomDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_detail);

		Intent intent = getIntent();
		String date = intent.getStringExtra("date");
		// A missing "count" extra becomes 0.
		int count = intent.getIntExtra("count", 0);
		Log.i(TAG, "onCreate, date: " + date+", count: "+ count);
		setTitle("会议室使用情况");
		setBackIcon(R.drawable.back);
		setRightText("购买");

		RoomInfoFragment fragment = RoomInfoFragment.getInstance(date, count);
		// The fragment is only added on a first launch; after recreation the fragment manager
		// restores the earlier one, and the new instance built above goes unused.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		}
	}

	/** The title bar's 购买 buys a new meeting room. */
	@Override
	protected void onRightClick() {
		startActivity(new Intent(this, BuyRoomActivity.class));
	}
}
