/*
 * Lists the devices found by the TV function manager in a dialog and, when one is tapped, closes
 * and starts the action named by its func type. Attaching registers this fragment as callback and
 * starts a search; detaching stops the refresh spin and unregisters. Results arrive in
 * onFindDevice: before the view exists they are kept in deviceList for onCreateView, and after
 * that a new adapter replaces the current one. The refresh button repeats the search and spins
 * until results come or the fragment detaches. Static helpers show, find and dismiss the dialog by
 * its class-name tag.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.TvFuncManager;
import com.welrovio.videoconf.custom.YLDevice;
import com.zipow.videobox.util.UIMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.ZMTip;

public class DeviceListFragment extends DialogFragment
        implements View.OnClickListener,DeviceListAdapter.OnListItemClickListener ,ITvFunc.TvFuncCallback {
    private static final String TAG = "DeviceListFragment";
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static final String ARG_ANCHOR_ID = "anchorId";

    /**
     * Function codes passed in the "func_type" argument; onListItemClick branches on them.
     */
    public static final int FUNC_TYPE_CAST_SCREEN = 7;
    public static final int FUNC_TYPE_CONNECT_DEVICE = 8;
    public static final int FUNC_TYPE_TV_MEETING_SHARE_SCREEN = 9;

    public static final int FUNC_TYPE_TV_MEETING = 406;
    public static final int FUNC_TYPE_TV_MIRROR = 407;

    private View anchorView;
    private TextView deviceTitle;
    /**
     * Kept when the arguments hold no "func_type" entry.
     */
    private int funcType = FUNC_TYPE_TV_MEETING;
    private RecyclerView recyclerView;
    DeviceListAdapter adapter;

    private ITvFunc tvFuncManager;

    /**
     * Holds results delivered before onCreateView and backs the first adapter.
     */
    private List<YLDevice> deviceList;


    /**
     * Packs the anchor id and function type into the arguments and shows the dialog under the
     * class-name tag that isShown and both dismiss helpers look up. A null manager does nothing.
     */
    public static void show(
            FragmentManager fragmentMgr, int anchorId,int type) {
        if (fragmentMgr != null) {
            Bundle args = new Bundle();
            args.putInt(ARG_ANCHOR_ID, anchorId);
            args.putInt("func_type", type);
            DeviceListFragment tip = new DeviceListFragment();
            tip.setArguments(args);
            tip.show(fragmentMgr, DeviceListFragment.class.getName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tvFuncManager = TvFuncManager.getInstance(getActivity().getApplicationContext());
        // Registration comes before findDevice so the search result can reach this fragment.
        tvFuncManager.registerTvFuncCallback(this);
        tvFuncManager.findDevice();
    }

    @Override
    public void onDetach() {
        // Clearing loading ends the spin thread's loop; unregistering stops later results from
        // reaching a detached fragment.
        stopLoading();
        tvFuncManager.unregisterTvFuncCallback(this);
        super.onDetach();
    }

    public static boolean isShown(FragmentManager fragmentMgr) {
        if (fragmentMgr != null) {
            DeviceListFragment tip = (DeviceListFragment) fragmentMgr.findFragmentByTag(
                    DeviceListFragment.class.getName());
            // True whenever the tagged fragment is in the manager, whether or not it is resumed.
            return tip != null;
        } else {
            return false;
        }
    }

    public static boolean dismiss(FragmentManager fragmentMgr) {
        if (fragmentMgr != null) {
            DeviceListFragment tip = (DeviceListFragment) fragmentMgr.findFragmentByTag(
                    DeviceListFragment.class.getName());
            if (tip != null) {
                tip.dismiss();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean dismissOnce(FragmentManager fragmentMgr) {
        if (fragmentMgr != null) {
            DeviceListFragment tip = (DeviceListFragment) fragmentMgr.findFragmentByTag(
                    DeviceListFragment.class.getName());
            // Unlike dismiss, acts only while the fragment is resumed, so it returns false while
            // the dialog is starting or paused.
            if (tip != null && tip.isResumed()) {
                tip.dismiss();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Relies on the arguments bundle existing, as show always sets one.
        funcType = bundle.getInt("func_type", funcType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {

        View dialog = inflater.inflate(R.layout.fragment_device_list, null);
        // Window features must be requested before the dialog gets its content, which
        // DialogFragment sets after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        int width = UIUtil.getDisplayWidth(getContext());
        int height = UIUtil.getDisplayHeight(getContext());
        // Measures the layout at the full screen size to learn the width it wants.
        int parentWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int parentHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        dialog.measure(parentWidth, parentHeight);
        int dialogW = dialog.getMeasuredWidth();

        int fixsize = Math.min(width,height);
        // On a 1080 by 1920 screen fixsize is 1080, so a measured width of 700 is cut to 540 with
        // the height wrapping content; a width of 500 keeps the measured layout.
        if (dialogW > fixsize*1/2) {
            // 宽度不超过屏幕短边的一半
             dialogW = fixsize * 1 / 2;
            LinearLayout.LayoutParams llp =
                    new LinearLayout. LayoutParams(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setLayoutParams(llp);
        }


        btnRefresh = dialog.findViewById(R.id.refresh);
        btnRefresh.setOnClickListener(this);

        recyclerView = dialog.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }

         // The adapter shows deviceList itself, so results stored before this point become its
         // rows.
         adapter = new DeviceListAdapter(getActivity(), deviceList,this);
        adapter.setFuncType(funcType);
        recyclerView.setAdapter(adapter);

        Bundle bundle = getArguments();
        ZMTip dialogView = new ZMTip(getContext());
        dialogView.addView(dialog);
        int anchorId = bundle.getInt(ARG_ANCHOR_ID, 0);
        // An id of 0 or below, or one not found in the activity, leaves the tip without an anchor;
        // the mode value passed depends on UIMgr.isLargeMode.
        if (anchorId > 0) {
            View anchor = getActivity().findViewById(anchorId);
            if (anchor != null) {
                dialogView.setAnchor(
                        anchor, UIMgr.isLargeMode(getActivity()) ? 1 : 3);
            }
        }


        deviceTitle = dialogView.findViewById(R.id.deviceTitle);
        // Only the connect-device type shows the title; other types keep the layout's own
        // visibility.
        if(funcType==FUNC_TYPE_CONNECT_DEVICE){
            deviceTitle.setVisibility(View.VISIBLE);
        }


        return dialogView;
    }

    /**
     * Set by rotate before its thread starts and cleared by stopLoading, which ends that thread's
     * loop.
     */
    boolean loading = false;
    private ImageButton btnRefresh;
    /**
     * A second call while spinning returns at once, so repeated taps start one thread. The thread
     * adds 10 degrees every 20 ms through the view's post queue: 36 steps, so about 0.72 s per
     * turn.
     */
    private void rotate(final View view) {
        if(loading){
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (loading){
                    float rotation = view.getRotation();
                    final float r = rotation + 10f;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setRotation(r);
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
        // Search is started before the spin; the spin stops in onFindDevice or onDetach.
        tvFuncManager.findDevice();
        rotate(v);
    }

    @Override
    public void onListItemClick(YLDevice device) {
        Log.d(TAG, "onListItemClick() called with: device = [" + device + "]");
        dismiss();

        if(funcType==FUNC_TYPE_TV_MEETING){
            tvFuncManager.startTvMeeting(device);

        }else if(funcType==FUNC_TYPE_TV_MEETING_SHARE_SCREEN){
            tvFuncManager.startTvMeetingAndShareScreen(device);

        }else if(funcType==FUNC_TYPE_CONNECT_DEVICE){
            tvFuncManager.connectTv(device);

        }else if(funcType==FUNC_TYPE_CAST_SCREEN){
            tvFuncManager.connectTv(device);

        }

    }



    @Override
    public void onFindDevice(List<YLDevice> deviceList) {
        stopLoading();
        if(recyclerView != null){
            DeviceListAdapter adapter = new DeviceListAdapter(getActivity(), deviceList,this);
            recyclerView.setAdapter(adapter);

        }else{
            this.deviceList = deviceList ;
        }

    }

    @Override
    public void onDeviceConnect(YLDevice device) {
        Log.d(TAG, "onDeviceConnect() called with: device = [" + device + "]");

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

    @Override
    public void onStartTvMeeting(YLDevice device) {

    }
}
