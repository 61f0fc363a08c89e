/*
 * Shows a titled screen with a back icon that hosts a single InfoFragment in R.id.content.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.os.Bundle;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.fragment.InfoFragment;

public class InfoActivity extends BaseMeetingActivity {

	private InfoFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		setTitle("发短信通知参会");
		setBackIcon(R.drawable.back);
		// On recreation the fragment manager has already restored the fragment, so it is looked up
		// instead of being added a second time.
		if (savedInstanceState == null) {
			fragment=InfoFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content,fragment)
					.commit();
		} else {
			fragment=(InfoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
		}
	}
}
