/*
 * Hosts the SmsFragment that sends text-message invitations to participants, and keeps a reference
 * to it across recreation.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.os.Bundle;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.fragment.SmsFragment;

public class SmsActivity extends BaseMeetingActivity {

	private SmsFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);

		setTitle("发短信通知参会");
		setBackIcon(R.drawable.back);

		if (savedInstanceState == null) {
			fragment = SmsFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		} else {
			// On recreation the restored fragment is looked up rather than a second one being
			// added.
			fragment = (SmsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		}
	}
}
