/*
 * Turns a touch area into a cursor pad by passing its touches to the shared ISensor from
 * BelneNexUtil, with a seek bar that sets the sensor's sensitivity and shows it in one labelled
 * text view. initSensor runs at the end of onCreateView, after the seek bar listener is set, and
 * assigns iSensor before moving the bar. onResume and onPause start and stop sensor listening, and
 * local lock-status broadcasts switch it while resumed. Registration is refused whenever another
 * party holds the lock.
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

public class CursorFragment_v2 extends BaseControlFragment {
	/**
	 * 20 * 0.002f equals the 0.040000003f set in initSensor, keeping the starting sensitivity
	 * consistent with the listener's formula.
	 */
	private final int INIT_PROGRESS = 20;
	private ISensor iSensor;
	private SeekBar seekBar;
	private TextView tv_sensitivity;
	private RelativeLayout cursorRelativeLayout;


	/**
	 * Ignored when the fragment is not visible to the user; otherwise a lock by another party
	 * stops listening and any other status starts it, with hasRegister absorbing repeats.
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
		rootView = inflater.inflate(R.layout.fragment_cursor_layout_v2, container, false);
		seekBar = (SeekBar)rootView.findViewById(R.id.seekBar);
		tv_sensitivity = (TextView) rootView.findViewById(R.id.tv_sensitivity);
		cursorRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cursor);




		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setSenseValue(progress);
				// Progress 20 maps to 0.04 and 50 to 0.1; this needs iSensor to be assigned first.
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

	private void setSenseValue(int temp) {
		// Values above 99 are shown as 99; others are appended to the label as is, e.g. 20 shows
		// 20.
		if (temp > 99) {
			tv_sensitivity.setText("灵敏度：99");
		} else {
			tv_sensitivity.setText("灵敏度：" + temp);
		}
	}



	private void initSensor() {
		// Sensor setup precedes setProgress because the progress listener dereferences iSensor.
		iSensor = BelneNexUtil.getInstance().sensor();
		iSensor.initCursorPosition();
		iSensor.setSensitivity(0.040000003f);
		seekBar.setProgress(this.INIT_PROGRESS);
		setSenseValue(this.INIT_PROGRESS);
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
		// Touches on this area are handled by the ISensor object as the view's touch listener.
		cursorRelativeLayout
				.setOnTouchListener(iSensor);
	}


	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Lock broadcasts are only received between onResume and onPause.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(localReceiver, new IntentFilter("com.welrovio.videoconf.service.LockLooperService.ACTION_REFRESH_LOCK_STATUS"));
		executeCursorRegister();
	}


	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(localReceiver);
		executeCursorUnregister();
	}

	/**
	 * Tracks whether registerListener is in effect; only the synchronized execute methods change
	 * it, so listening is never registered twice.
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
		// Reset regardless of the prior state.
		hasRegister = false;
	}
}
