/*
 * Forwards gestures on a DragRelativeLayout to the connected device as touch events, with the
 * parent width and height the layout supplies. onCreateView registers this fragment as the
 * layout's listener, and each event passes a connection check and a lock check before the send is
 * queued through executeTask.
 */
package com.welrovio.linkmeeting.projection.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;
import com.welrovio.linkmeeting.projection.view.DragRelativeLayout;
import com.welrovio.videoconf.custom.device.ConnectionStore;
import com.welrovio.videoconf.custom.device.BelneNexUtil;
import com.welrovio.videoconf.service.LockLooperService;

public class TouchScreenFragment extends BaseControlFragment implements DragRelativeLayout.OnSendTouchEventCommandListener {

	private DragRelativeLayout dragRelativeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_touch_screen_layout, container, false);
		dragRelativeLayout = (DragRelativeLayout) rootView.findViewById(R.id.root_drag_layout);
		// Keeps the parent from intercepting touches so gestures reach the layout; skipped if the
		// layout has no parent.
		if (dragRelativeLayout.getParent() != null) {
			dragRelativeLayout.getParent().requestDisallowInterceptTouchEvent(true);
		}
		dragRelativeLayout.setOnSendTouchEventCommandListener(this);
		return rootView;
	}

	@Override
	public void onSendTouchEventCommand(final MotionEvent event, final int parentWidth, final int parentHeight) {
		// Events are dropped with a toast when no device is connected or another party holds the
		// lock.
		if (ConnectionStore.State_Connect_Device != ConnectionStore.DEVICE_CONNECTED) {
			toast("请选择设备");
			return;
		}

		if (LockLooperService.getCurrentLockStatus() == LockLooperService.STATE_LOCK_BY_OTHER){
			toast(R.string.msg_device_locked_disallow_op);
			return;
		}

		executeTask(new Runnable() {
			@Override
			public void run() {
				// Touch events here, unlike the mouse events sent by the mouse pad, carrying the
				// captured event and sizes.
				BelneNexUtil.getInstance().event().sendTouchEvent(event, parentWidth, parentHeight);
			}
		});
	}
}
