/*
 * Shows a popup, anchored to a view, that lists TV devices found by the shared ITvFunc manager and
 * runs one action on the device the user picks. show() packs the anchor id and function type into
 * the arguments. onAttach registers this fragment as the manager's callback and starts discovery,
 * and onDetach stops the spinner and unregisters. onCreateTip builds the popup, caps its width and
 * wires a DeviceListAdapter, while onFindDevice handles results that may arrive before or after
 * the view exists. Picking an item dismisses the popup and maps funcType to startTvMeeting,
 * startTvMeetingAndShareScreen or connectTv.
 */
package com.welrovio.videoconf.custom.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.videoconf.ITvFunc;
import com.welrovio.videoconf.TvFuncManager;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.YLDevice;
import com.zipow.videobox.util.UIMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.ZMTip;

/**
 * 供选择的设备列表弹出view
 *
 */
public class DeviceListFragment extends ZMTipFragment implements
		View.OnClickListener, DeviceListAdapter.OnListItemClickListener, ITvFunc.TvFuncCallback {
	private static final String TAG = "DeviceListFragment";
	public final static String ARG_ANCHOR_ID = "anchorId";
	/**
	 * Values passed as funcType; onListItemClick acts on all of them except FUNC_TYPE_TV_MIRROR.
	 */
	public final static int FUNC_TYPE_TV_MEETING = 406;
	public final static int FUNC_TYPE_TV_MIRROR = 407;
	public final static int FUNC_TYPE_CAST_SCREEN = 7;
	public final static int FUNC_TYPE_CONNECT_DEVICE = 8;
	public final static int FUNC_TYPE_TV_MEETING_SHARE_SCREEN = 9;

	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private RecyclerView recyclerView;
	DeviceListAdapter adapter;
	private List<YLDevice> deviceList;
	private View anchorView; // 弹出menu的anchor
	private ImageButton btnRefresh; // 刷新
	private ITvFunc tvFuncManager;
	private int funcType = FUNC_TYPE_TV_MEETING;


	/**
	 * Show the tip.
	 */
	public static void show(FragmentManager fragmentMgr, int anchorId, int funcType) {
		if (fragmentMgr == null) {
			return;
		}
		Bundle args = new Bundle();
		args.putInt(ARG_ANCHOR_ID, anchorId);
		// This key must match the one onCreate reads back.
		args.putInt("func_type", funcType);

		DeviceListFragment tip = new DeviceListFragment();
		tip.setArguments(args);
		// The class name is the tag that isShown, dismiss and dismissOnce look up.
		tip.show(fragmentMgr, DeviceListFragment.class.getName());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		tvFuncManager = TvFuncManager.getInstance(getActivity().getApplicationContext());
		tvFuncManager.registerTvFuncCallback(this);
		// Discovery starts on attach, before the view exists; onFindDevice handles results that
		// arrive that early.
		tvFuncManager.findDevice();

	}

	@Override
	public void onDetach() {
		// Clearing loading ends the spinner thread's loop, so it stops posting rotations to the
		// button once the popup is gone.
		stopLoading();
		tvFuncManager.unregisterTvFuncCallback(this);
		super.onDetach();
	}

	public static boolean isShown(FragmentManager fragmentMgr) {
		if (fragmentMgr == null) {
			return false;
		}

		DeviceListFragment tip = (DeviceListFragment) fragmentMgr
				.findFragmentByTag(DeviceListFragment.class.getName());
		// True whenever the fragment is in the manager under its tag, whether or not it is
		// resumed.
		return tip != null;

	}

	public static boolean dismiss(FragmentManager fragmentMgr) {
		if (fragmentMgr == null) {
			return false;
		}

		DeviceListFragment tip = (DeviceListFragment) fragmentMgr
				.findFragmentByTag(DeviceListFragment.class.getName());
		if (tip != null) {
			tip.dismiss();
			return true;
		}

		return false;

	}

	public static boolean dismissOnce(FragmentManager fragmentMgr) {
		if (fragmentMgr == null) {
			return false;
		}

		DeviceListFragment tip = (DeviceListFragment) fragmentMgr
				.findFragmentByTag(DeviceListFragment.class.getName());
		// Unlike dismiss, this only acts on a resumed fragment; a tip that is still starting or
		// already pausing is left alone.
		if (tip != null && tip.isResumed()) {
			tip.dismiss();
			return true;
		}

		return false;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the field's default, FUNC_TYPE_TV_MEETING, when the key is missing;
		// getArguments must be non-null, which show guarantees.
		funcType = getArguments().getInt("func_type", funcType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public ZMTip onCreateTip(Context context, LayoutInflater layoutInflater,
							 Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_device_list,
				null);
		//x
		int displayWidth = UIUtil.getDisplayWidth(context);
		//y
		int displayHeight = UIUtil.getDisplayHeight(context);
		// The view is measured against the full display size so that its width can be compared
		// with the cap below.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayWidth,
				View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayHeight,
				View.MeasureSpec.EXACTLY);

		//This method calculates the views measurements for its children.
		view.measure(widthMeasureSpec, heightMeasureSpec);

		int width = view.getMeasuredWidth();
		//获取最小宽度
		int min = Math.min(displayWidth, displayHeight);
		//如果自身宽度超过最小宽度的二分之一，则限制为二分之一
		if (width > min * 1 / 2) {
			// For a 1080×1920 display, min is 1080 and the cap is 540; integer division rounds an
			// odd min down, so 1081 also gives 540.
			width = min * 1 / 2;
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(linearParams);
		}

		btnRefresh = view.findViewById(R.id.refresh);
		btnRefresh.setOnClickListener(this);

		recyclerView = view.findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Keeps any list that onFindDevice stored before the view existed.
		if (deviceList == null) {
			deviceList = new ArrayList<>();
		}
		adapter = new DeviceListAdapter(getActivity(), deviceList, this);
		adapter.setFuncType(funcType);
		recyclerView.setAdapter(adapter);

		Bundle arguments = getArguments();

		ZMTip tip = new ZMTip(context);
		tip.addView(view);
		int anchorId = arguments.getInt(ARG_ANCHOR_ID, 0);
		// An id of 0 or a view that cannot be found leaves the tip unanchored; the second argument
		// to setAnchor depends only on UIMgr.isLargeMode.
		if (anchorId > 0) {
			View anchor = (View) getActivity().findViewById(anchorId);
			if (anchor != null)
				tip.setAnchor(anchor,
						UIMgr.isLargeMode(getActivity()) ? 1 : 3);
		}

		deviceTitle = tip.findViewById(R.id.deviceTitle);
		//仅对连接设备的列表显示标题
		if (funcType == FUNC_TYPE_CONNECT_DEVICE) {
			deviceTitle.setVisibility(View.VISIBLE);
		}

		return tip;
	}

	private TextView deviceTitle;

	/**
	 * Shared between the main thread and the spinner thread, hence volatile.
	 */
	volatile boolean loading = false;

	private void rotate(final View view) {
		// A click during loading still triggers findDevice in onClick but does not start a second
		// spinner.
		if (!loading) {
			loading = true;
		} else {
			return; // 若还在loading状态，不再刷新
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (loading) {

					// Each step adds 10 degrees and is applied through post on the UI thread; with
					// the 20 ms sleep the icon turns about 500 degrees a second until loading is
					// cleared.
					final float next = view.getRotation() + 10f;
					view.post(new Runnable() {
						@Override
						public void run() {
							view.setRotation(next);
						}
					});

					try {
						TimeUnit.MILLISECONDS.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private void stopLoading() {
		loading = false;
	}

	@Override
	public void onClick(View v) {
		// 刷新UI
		tvFuncManager.findDevice();
		// v is always the refresh button, the only view registered with this listener.
		rotate(v);
	}

	@Override
	public void onListItemClick(YLDevice item) {
		Log.d(TAG, "onListItemClick() called with: device = [" + item + "]");
		// Dismissed before the action runs, so the popup closes whatever the manager does next.
		dismiss();
		if (funcType == FUNC_TYPE_TV_MEETING) {
			tvFuncManager.startTvMeeting(item);
		} else if (funcType == FUNC_TYPE_TV_MEETING_SHARE_SCREEN) {
			tvFuncManager.startTvMeetingAndShareScreen(item);
		}else if (funcType == FUNC_TYPE_CONNECT_DEVICE) {
			// CONNECT_DEVICE and CAST_SCREEN both use connectTv; FUNC_TYPE_TV_MIRROR and any other
			// value make no call.
			tvFuncManager.connectTv(item);
		} else if (funcType == FUNC_TYPE_CAST_SCREEN) {
			tvFuncManager.connectTv(item);
		}
	}

	@Override
	public void onFindDevice(List<YLDevice> list) {
		// Any result, even an empty list, ends the spinner.
		stopLoading();

		if (recyclerView != null) {
			// Once the view exists, a new adapter wraps the received list directly; before that,
			// the list is kept in deviceList for onCreateTip.
			recyclerView.setAdapter(new DeviceListAdapter(getActivity(), list, this));
		}else{
			deviceList = list;
		}
	}

	@Override
	public void onDeviceConnect(YLDevice device) {
		Log.d(TAG, "onDeviceConnect() called with: device = [" + device + "]");
	}

	@Override
	public void onStartTvMeeting(YLDevice device) {

	}

	@Override
	public void onCastScreenConnect() {

	}

	@Override
	public void onCastScreenDisconnnect() {

	}

	@Override
	public void onTvMirrorConnect() {

	}

	@Override
	public void onTvMirrorDisconnnect() {

	}

	@Override
	public void onTvShareScreenConnect() {

	}

	@Override
	public void onTvShareScreenDisconnnect() {

	}
}
