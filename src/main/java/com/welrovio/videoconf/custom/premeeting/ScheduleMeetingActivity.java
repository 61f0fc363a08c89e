/*
 * Screen for scheduling a new meeting or editing an existing one, inside a
 * ScheduleMeetingFragment. A "meeting_item" extra only switches the title, the right-hand text and
 * the fragment's edit flag. The item itself is not handed over here. Pressing the right-hand title
 * text calls the fragment's onClickSchedule.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.fragment.ScheduleMeetingFragment;

public class ScheduleMeetingActivity extends BaseMeetingActivity {

	private static final String TAG = "ScheduleMeetingActivity";
	private ScheduleMeetingFragment fragment;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_meeting);

		setTitle("预定会议");
		setBackIcon(R.drawable.back);
		setRightText("确定");

		boolean isEdit = false;
		Intent intent = getIntent();
		if (intent != null) {
			// The extra is read only to decide the mode; its contents are not used in this method.
			MeetingItem editMeetingItem = (MeetingItem) intent.getSerializableExtra("meeting_item");
			if (editMeetingItem != null) {
				setTitle("编辑会议");
				setRightText("完成");
				isEdit = true;
			}
		}

		fragment = ScheduleMeetingFragment.newInstance(isEdit);
		// replace runs on every onCreate, so after recreation a fresh fragment takes the place of
		// any restored one.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();

		if (fragment != null){
			fragment.onClickSchedule();
		}
	}


}
