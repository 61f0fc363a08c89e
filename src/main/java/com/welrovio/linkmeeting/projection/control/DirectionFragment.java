/*
 * Presents a directional pad whose presses go to the connected device as Android key codes through
 * BelneNexUtil's event API. The center button sends a single key on click and a long key event on
 * long press, while the four TrapezoidImageButtons carry DPAD codes and call back into
 * onSendContinuousKeyEvent. Every send path first requires a connected device and no lock by
 * another party, showing a toast and sending nothing otherwise; the send itself is wrapped in a
 * Runnable handed to executeTask.
 */
package com.welrovio.linkmeeting.projection.control;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.welrovio.deeptalk.R;
import com.welrovio.linkmeeting.projection.view.TrapezoidImageButton;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.service.LockLooperService;

public class DirectionFragment extends BaseControlFragment implements TrapezoidImageButton.OnSendContinuousKeyEventListener {

	private ImageButton centerButton;
	private TrapezoidImageButton upButton, downButton, leftButton, rightButton;
	private Vibrator vibrator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_direction_v2, container, false);
		centerButton = (ImageButton) rootView.findViewById(R.id.ib_center);
		centerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSingleCommand(KeyEvent.KEYCODE_DPAD_CENTER);
			}
		});
		centerButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The result becomes the long-click return value, so a press blocked by the checks
				// is reported as not consumed.
				return sendLongCommand(KeyEvent.KEYCODE_DPAD_CENTER);
			}
		});
		upButton = (TrapezoidImageButton) rootView.findViewById(R.id.ib_top);
		downButton = (TrapezoidImageButton) rootView.findViewById(R.id.ib_bottom);
		leftButton = (TrapezoidImageButton) rootView.findViewById(R.id.ib_left);
		rightButton = (TrapezoidImageButton) rootView.findViewById(R.id.ib_right);
		// Each edge button holds its own key code and reports to this fragment, so one listener
		// method serves all four directions.
		upButton.setKeyCode(KeyEvent.KEYCODE_DPAD_UP);
		downButton.setKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
		leftButton.setKeyCode(KeyEvent.KEYCODE_DPAD_LEFT);
		rightButton.setKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
		upButton.setOnSendContinuousKeyEventListener(this);
		downButton.setOnSendContinuousKeyEventListener(this);
		leftButton.setOnSendContinuousKeyEventListener(this);
		rightButton.setOnSendContinuousKeyEventListener(this);

		// Obtained here, so sendSingleCommand and sendLongCommand rely on onCreateView having run
		// before any press.
		vibrator = (Vibrator) getActivity()
				.getSystemService(Service.VIBRATOR_SERVICE);
		return rootView;
	}

	private void sendSingleCommand(final int keyCode){
		Log.d(TAG, "sendSingleCommand " + keyCode);
		// Connection state is a static value in ConnectionStore; without a connected device
		// nothing is sent.
		if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
			toast("请选择设备");
			return;
		}

		if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER){
			toast(R.string.msg_device_locked_disallow_op);
			return;
		}

		// A 50 ms buzz, given only after both checks pass.
		vibrator.vibrate(50);

		// keyCode is final so the anonymous Runnable can capture it.
		executeTask(new Runnable() {
			@Override
			public void run() {
				BelneNexUtil.getInstance().event().sendKeyEvent(keyCode);
			}
		});
	}

	private boolean sendLongCommand(final int keyCode){
		Log.d(TAG, "sendLongCommand " + keyCode);
		if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
			toast("请选择设备");
			return false;
		}

		if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER){
			toast(R.string.msg_device_locked_disallow_op);
			return false;
		}

		vibrator.vibrate(50);

		executeTask(new Runnable() {
			@Override
			public void run() {
				// Long key event rather than a plain key event, distinguishing a held center
				// button.
				BelneNexUtil.getInstance().event().sendKeyLongEvent(keyCode);
			}
		});
		return true;
	}

	@Override
	public boolean onSendContinuousKeyEvent(final int keyCode) {
		Log.d(TAG, "onSendContinuousKeyEvent " + keyCode);
		if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
			toast("请选择设备");
			return false;
		}

		if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER){
			toast(R.string.msg_device_locked_disallow_op);
			return false;
		}

		executeTask(new Runnable() {
			@Override
			public void run() {
				BelneNexUtil.getInstance().event().sendKeyEvent(keyCode);
			}
		});
		return true;
	}


}
