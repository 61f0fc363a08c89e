/*
 * Turns a touch area into a cursor pad by handing its touches to the shared ISensor from
 * BelneNexUtil, with a seek bar that sets the sensor's sensitivity and shows it as two digits.
 * onCreateView wires the views and then calls initSensor, which assigns iSensor before it moves
 * the seek bar whose listener already reads it. Sensor listening starts in onResume and stops in
 * onPause, and local lock-status broadcasts toggle it in between. While another party holds the
 * lock, the sensor is never registered.
 */
package com.welrovio.linkmeeting.projection.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnenex.api.ISensor;
import com.belnenex.api.callback.SensorCallback;
import com.belnenex.api.callback.TouchCallback;
import com.welrovio.deeptalk.R;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.service.LockLooperService;

public class CursorFragment extends BaseControlFragment {

	/**
	 * Starting seek bar position; 20 * 0.002f gives the 0.040000003f that initSensor sets, so the
	 * initial sensitivity matches what the listener computes.
	 */
	private final int INIT_PROGRESS = 20;
	private ISensor iSensor;
	private SeekBar seekBar;
	private TextView oneSenceTextView;
	private TextView tenSenceTextView;
	private RelativeLayout cursorRelativeLayout;

	/**
	 * Acts only while the fragment is visible to the user: locked by another party stops sensor
	 * listening, and any other status starts it. The hasRegister guard makes repeated broadcasts
	 * harmless.
	 */
	private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!getUserVisibleHint()) {
				Log.d(TAG, "空鼠界面不可见");
				return;
			}
			if (TextUtils.equals(intent.getAction(), "com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS")) {
				if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER) {
					executeCursorUnregister();
				} else {
					//其余情况可执行
					executeCursorRegister();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_cursor_layout, container, false);
		seekBar = (SeekBar)rootView.findViewById(R.id.seekBar);
		tenSenceTextView = (TextView)rootView.findViewById(R.id.ten_textview);
		oneSenceTextView = (TextView)rootView.findViewById(R.id.one_textview);
		rootView.findViewById(R.id.num_up_img_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps up by one but never past the seek bar maximum; at the maximum the current
				// value is set again.
				int temp =  seekBar.getProgress();

				if(temp != seekBar.getMax()) {
					seekBar.setProgress(temp + 1);
				} else {
					seekBar.setProgress(temp);
				}
			}
		});

		rootView.findViewById(R.id.num_down_img_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps down by one and stops at zero.
				int temp =  seekBar.getProgress();

				if(temp != 0) {
					seekBar.setProgress(temp - 1);
				} else {
					seekBar.setProgress(temp);
				}
			}
		});
		cursorRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cursor);




		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Scales progress by 0.002f, so 20 gives 0.04 and 50 gives 0.1; iSensor must
					// already be assigned when this fires.
					setSenseValue(progress);
					iSensor.setSensitivity(progress * 0.002f);
			}



			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		initSensor();
		return rootView;
	}

	/**
	 * Splits progress into a tens and a ones digit, e.g. 57 shows 5 and 7; above 99 both views are
	 * capped to 9 because only two digit views exist.
	 */
	private void setSenseValue(int temp) {
		if (temp > 99) {
			tenSenceTextView.setText("9");// 显示 "99"
			oneSenceTextView.setText("9");
		} else {
			tenSenceTextView.setText(String.valueOf(temp/10));// 显示十位
			oneSenceTextView.setText(String.valueOf(temp%10));// 显示个位
		}
	}



	private void initSensor() {
		// The sensor is fetched and configured before the seek bar is moved, because moving it may
		// fire the listener that calls iSensor.
		iSensor = BelneNexUtil.getInstance().sensor();
		iSensor.initCursorPosition();
		iSensor.setSensitivity(0.040000003f);
		seekBar.setProgress(this.INIT_PROGRESS);
		setSenseValue(this.INIT_PROGRESS);
		// Touch and sensor callbacks are empty, so no per-event handling happens in this fragment.
		iSensor
				.setTouchCallback(new TouchCallback() {
					@Override
					public void onTouchEvent(MotionEvent event) {
					}
				});
		iSensor.setSensorCallback(new SensorCallback() {

			@Override
			public void onSensorChanged(SensorEvent event) {

			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		});
		// ISensor itself is the touch listener, so touches on this area go straight to the sensor
		// object.
		cursorRelativeLayout
				.setOnTouchListener(iSensor);
	}


	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Lock changes are only heard while resumed; the immediate register attempt still honours
		// the lock check inside executeCursorRegister.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(localReceiver, new IntentFilter("com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS"));
		executeCursorRegister();
	}


	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		// Receiver and sensor are both released so no cursor input is produced while paused.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(localReceiver);
		executeCursorUnregister();
	}

	/**
	 * True while iSensor.registerListener is in effect; touched only inside the synchronized
	 * methods, so a second register or an unneeded unregister is skipped.
	 */
	private boolean hasRegister = false;

	private synchronized void executeCursorRegister(){
		if (!hasRegister){
			if (LockLooperService.getCurrentLockStatus() != LockLooperService.STATE_LOCK_BY_OTHER) {
				iSensor.registerListener();
				hasRegister = true;
			}else{
				Log.d(TAG, "executeCursorRegister do not allow use cursor");
			}
		}
	}
	private synchronized void executeCursorUnregister(){
		if (hasRegister){
			iSensor.unregisterListener();
		}
		// Cleared in every case, so after this call the sensor is treated as unregistered.
		hasRegister = false;
	}

}
