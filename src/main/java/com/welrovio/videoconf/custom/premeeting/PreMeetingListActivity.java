package com.welrovio.videoconf.custom.premeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.fragment.MeetingListFragment;

/**
 * 会议列表. Opened after signing in (TempLogin): the scheduled meetings of the account in
 * MeetingListFragment, with the title bar's right text opening ScheduleMeetingActivity to book a
 * new one.
 */
public class PreMeetingListActivity extends BaseMeetingActivity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_meeting_list);

		setTitle(getString(R.string.pre_meeting_list_title));
		setBackIcon(R.drawable.back);
		setRightText(getString(R.string.pre_meeting_list_schedule));

		// Added once; a recreated activity gets the fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, MeetingListFragment.newInstance(), "MeetingList")
					.commit();
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		startActivity(new Intent(this, ScheduleMeetingActivity.class));
	}
}
