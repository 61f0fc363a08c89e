/*
 * Shows a meeting's details in MeetingDetailFragment, which gets the intent extras as its
 * arguments, and forwards the right-hand edit action to the fragment's editMeeting.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.fragment.MeetingDetailFragment;

public class MeetingDetailActivity extends BaseMeetingActivity {
    MeetingDetailFragment fragment;
    private static final String TAG = "MeetingDetailActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        setTitle("会议提示");
        setBackIcon(R.drawable.back);
        setRightText("编辑");
        Intent intent=getIntent();
        // The screen needs a MeetingItem under the meeting_item extra and finishes when there is
        // no intent or no item.
        if(intent==null) {
            finish();
        } else {
            MeetingItem meetingItem= (MeetingItem) intent.getSerializableExtra("meeting_item");
            if(meetingItem==null)
                finish();
            fragment=MeetingDetailFragment.newInstance();
            // All intent extras, meeting_item among them, become the fragment's arguments.
            fragment.setArguments(intent.getExtras());
            // replace rather than add, so on recreation the new fragment takes the place of any
            // restored one in R.id.content.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content,fragment)
                    .commit();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Editing is handled by the fragment.
        fragment.editMeeting();
    }
}
