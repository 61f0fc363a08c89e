/*
 * Polls the server once a minute on a background thread for the number of minutes until a meeting
 * starts, and stores the answer in mDistance through the MeetingDistanceListener callbacks. start
 * launches the loop, stop ends it, and getDistance reads the latest value, with -1 meaning
 * unknown. getInstance returns a new object on every call, so each caller owns its own poller.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.videoconf.custom.serverapi.meeting.MeetingDistanceListener;
import com.welrovio.videoconf.custom.serverapi.meeting.MeetingRequestService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SbRequest implements MeetingDistanceListener{

	private static final String TAG = "SbRequest";
	private Context context;

	private String zcode;
	private volatile boolean stop = true;
	/**
	 * Each start increments this, so a loop from an earlier start sees a different value and exits
	 * instead of running beside the new one.
	 */
	private volatile int generation;
	private String meetingId;

	private static SbRequest sbRequest;

	//距离开会时间的分钟数
	private volatile int mDistance;

	private SbRequest(Context context, String zcode, String meetingId) {
		this.context = context;
		this.zcode = zcode;
		this.meetingId = meetingId;

	}

	public static SbRequest getInstance(Context context, String zcode, String meetingId) {
		return new SbRequest(context, zcode, meetingId);
	}

	public void start() {
		Log.d(TAG, "start() called");
		if (isStarted()) {
			Log.i(TAG, "start, already started, return");
			return;
		}

		mDistance = -1;
		stop = false;
		final int gen = ++generation;

		new Thread(new Runnable() {


			@Override
			public void run() {
				// poll the distance once a minute until stopped
				while (!stop && gen == generation) {
					getMeetingDistance();
					try {
						// stop only takes effect when this sleep ends, up to a minute later, and
						// an interrupt is logged and the loop carries on.
						TimeUnit.MINUTES.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// An outdated loop leaves mDistance alone so it cannot wipe a value fetched by the
				// newer run.
				if (gen == generation) {
					mDistance = -1;
				}
				Log.i(TAG, "run, end ~!~~~~~~~~~~~~~~~");
			}
		}).start();
	}


	public void stop() {
		Log.d(TAG, "stop() called");
		stop = true;
	}

	public boolean isStarted() {
		return !stop;
	}

	public int getDistance() {
		return mDistance;
	}

	public void getMeetingDistance() {
		Log.d(TAG, "getMeetingDistance() called");
		MeetingRequestService mrs = MeetingRequestService.getInstance(context);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current device time goes to the server in "yyyy-MM-dd HH:mm:ss" form.
		String currentTime = sdf.format(new Date());
		mrs.getMeetingDistance(zcode, meetingId, currentTime, this);
	}

	@Override
	public void onSuccess(String result) {
		Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
		// An empty reply keeps the previous value, and a non-empty one must be plain integer text.
		if (!TextUtils.isEmpty(result)) {
			mDistance = Integer.parseInt(result);
		}
	}

	@Override
	public void onError(int errCode, String msg) {
		mDistance = -1;
		Log.d(TAG, "onError() called with: errCode = [" + errCode + "], msg = [" + msg + "]");

	}


}
