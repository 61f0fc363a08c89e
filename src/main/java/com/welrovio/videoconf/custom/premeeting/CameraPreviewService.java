/*
 * Puts a draggable floating button in a system-alert window and removes it again, driven by start
 * intents sent from the static helpers. An intent with the hide action removes the button; any
 * other intent adds it, and onDestroy removes it too. isBtnShowing guards both paths, so the view
 * is added once and removed only when present. wm and layoutParams are created on each show and
 * reused by updatePosition while the user drags. The touch listener moves the window by the
 * pointer delta of each move event, and the click listener only logs.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.deeptalk.tools.MultiScreenUtils;

public class CameraPreviewService extends Service {
	private static final String TAG = "CameraPreviewService";
	/**
	 * Intent action that makes onStartCommand remove the button instead of adding it.
	 */
	private static final String ACTION_HIDE = "hide_cast_btn";
	
	private ImageView castBtn;
	/**
	 * True from addView until removeViewImmediate; it keeps a second show from adding another view
	 * and a hide from removing an absent one.
	 */
	private boolean isBtnShowing = false;
	/**
	 * Raw screen position of the previous touch event, so each move is measured from the last one
	 * rather than from the touch-down point.
	 */
	private float x = 0;
	private float y = 0;
	private float deltaX = 0;
	private float deltaY = 0;
	
	/**
	 * Null until the first show; updatePosition and removeCameraPreviewBtn rely on both being set
	 * by then.
	 */
	private WindowManager wm;
	private WindowManager.LayoutParams layoutParams;

	public CameraPreviewService() {
	}
	
	/**
	 * Show the floating cast button.
	 */
	public static void showCameraPreviewBtn(Context ctx) {
		Intent intent = new Intent(ctx, CameraPreviewService.class);
		ctx.startService(intent);
	}

	/**
	 * Only logs; it starts nothing.
	 */
	public static void startCameraPreview(Activity ctx) {
		Log.d(TAG, "startCameraPreview() called");

	}


	/**
	 * Hide the floating cast button.
	 */
	public static void hideCameraPreviewBtn(Context ctx) {
		Intent intent = new Intent(ctx, CameraPreviewService.class);
		intent.setAction(ACTION_HIDE);
		ctx.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY service that the system restarts gets a null intent; it goes to the
		// default handling and neither shows nor hides the button.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		
		String action = intent.getAction();
		// Any other intent, including one with no action, adds a button unless one is already
		// showing, so castBtn always refers to the only button on screen.
		if (!TextUtils.isEmpty(action) && ACTION_HIDE.equals(action)) {
			removeCameraPreviewBtn();
		} else {
			showCameraPreviewBtn();
		}
		
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		removeCameraPreviewBtn();
		super.onDestroy();
	}

	private void showCameraPreviewBtn() {
		Log.d(TAG, "showCameraPreviewBtn() called");
		if (isBtnShowing) {
			return;
		}
		// The application context is used for the view so that it holds no reference to an
		// activity.
		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = getWindowLayoutParams();

		castBtn = new ImageView(getApplicationContext());
		castBtn.setImageResource(R.drawable.btn_cast_float);
	
		castBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "onClick, ");
				Log.i(TAG, "onClick, start CastScreenActivity");
			}
		});
		// Drag the floating button with the finger
		castBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: down at (500, 800), then move to (510, 790), gives deltaX 10 and deltaY
				// -10; x and y become 510 and 790, and updatePosition(10, -10) shifts the window
				// right and up.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = event.getRawX();
						y = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						deltaX = event.getRawX() - x;
						deltaY = event.getRawY() - y;
						Log.i(TAG, "onTouch, deltaX: " + deltaX);
						Log.i(TAG, "onTouch, deltaY: " + deltaY);
						x = event.getRawX();
						y = event.getRawY();
						// The cast drops fractions, and since x and y already advanced, sub-pixel
						// movement is lost rather than carried over.
						updatePosition((int) (deltaX), (int) (deltaY));
						break;
					case MotionEvent.ACTION_UP:
						x = 0;
						y = 0;
						break;
				}
				// Returning false leaves the event unconsumed, so the view's own handling still
				// runs and taps still reach the click listener.
				return false;
			}
		});

		wm.addView(castBtn, layoutParams);
		isBtnShowing = true;
	}
	
	private void removeCameraPreviewBtn() {
		Log.d(TAG, "removeCameraPreviewBtn() called");
	
		if (isBtnShowing){
			wm.removeViewImmediate(castBtn);
			isBtnShowing = false;
		}
	}
	
	private void updatePosition(int x, int y) {
		layoutParams.x += x;
		// gravity is BOTTOM, so y grows upwards
		layoutParams.y -= y;
		wm.updateViewLayout(castBtn, layoutParams);
	}
		
	@NonNull
	private WindowManager.LayoutParams getWindowLayoutParams() {
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT draws over other apps. Not focusable and not touch-modal, so keys and
		// touches outside the button go to the windows behind it.
		localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		localLayoutParams.gravity = Gravity.BOTTOM;
		localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		// Square button, 120 scaled through MultiScreenUtils for this screen.
		int width = MultiScreenUtils.getScaledSize(getApplicationContext(), 120);
		localLayoutParams.width = width;
		localLayoutParams.height = width;
		localLayoutParams.format = PixelFormat.TRANSPARENT;
		
		// With BOTTOM gravity, this lifts the button by a tenth of the screen height from the
		// bottom edge.
		localLayoutParams.verticalMargin = 0.1f;
		return localLayoutParams;
	}
} // end class CameraPreviewService
