/*
 * Shows a titled, swipe-to-refresh list of device or Wi-Fi rows in a dialog. getInstance passes in
 * the list kind (0 for devices, 1 for Wi-Fi) and the starting rows as arguments. The fragment
 * keeps the rows in aListItems and pushes them into a DeviceAdapter whenever it resumes or gets
 * new data. A user swipe calls the OnRefreshListener with the kind. The owner answers through
 * onRefresh(List, int), which stops the spinner and applies the rows only if the kind matches. Row
 * taps go to the listener set by setOnItemListener, which is handed to the adapter when the view
 * is built.
 */
package com.welrovio.deeptalk.setting.wifi;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDialogFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyDialogFragment";
    public RecyclerView list;
    private SwipeRefreshLayout refreshLayout;
    public DeviceAdapter adapter;
    public TextView deviceTitle;
    private int type;
    public List<AListItem> aListItems = new ArrayList<>();

    View inflate;
    boolean forceRefresh=false;

    /**
     * The list goes into the arguments as parcelables, so every item in it must be a Parcelable
     * subclass such as MWifiInfo.
     */
    public static MyDialogFragment getInstance(int type, ArrayList<AListItem> infoList) {
        MyDialogFragment myDialogFragment = new MyDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelableArrayList("data", infoList);
        myDialogFragment.setArguments(bundle);
        return myDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current type is the fallback when the arguments have no type.
            type = args.getInt("type", type);
            ArrayList<AListItem> data = args.getParcelableArrayList("data");
            // Only fills an empty list, so rows already placed in aListItems through onRefresh are
            // not overwritten.
            if (data != null && aListItems.isEmpty()) {
                aListItems.addAll(data);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: savedInstanceState:" + savedInstanceState + ",tag:" + getTag() + ",inflate:" + inflate);

        Dialog dialog = getDialog();
        Log.d(TAG, "onCreateView: dialog:" + dialog);

        if (dialog != null) {
            // requestFeature must run before the dialog's content is set, which is why it comes
            // here, before the view is returned.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
        }
        inflate = inflater.inflate(R.layout.dialog_device_fragment, container, false);
        // Paints the dialog background white, passing four 6dp sizes converted to pixels.
        ScreenUtil.drawBg(inflate.findViewById(R.id.relativeLayout),0xffffffff, dp2px(6),dp2px(6),dp2px(6),dp2px(6),0,0);

        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        list = inflate.findViewById(R.id.device_recycleview);
        deviceTitle = inflate.findViewById(R.id.device_title);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reuses the adapter if the view is rebuilt, so its rows survive. The item listener is set
        // again in case setOnItemListener was called after the first build.
        list.setAdapter(adapter == null ? (adapter = new DeviceAdapter(getActivity())) : adapter);
        adapter.setOnItemListener(itemClickListener);
        deviceTitle.setVisibility(View.VISIBLE);
        Log.d(TAG, "onCreateView: type:" + type + ",alistItems:" + aListItems.toString());

        return inflate;
    }

    protected int dp2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, and adding 0.5 gives 17.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: forceRefresh:"+forceRefresh);

        // Every resume refreshes the title and rows from aListItems; a forced refresh then also
        // asks the owner for fresh data.
        updateUi(type);
        if (forceRefresh) {
            onRefresh();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    public void setType(int type) {
        this.type = type;
    }

    public void onRefresh(List listItems, int type) {
        Log.d(TAG, ",type:" + type + "，this.type:" + this.type + "=onRefresh: 刷新" + listItems.size());
        // The spinner is stopped before the type check, so a reply for the other list kind still
        // ends the refresh animation.
        if (refreshLayout!=null) {
            refreshLayout.setRefreshing(false);
        }
        if (type != this.type) {
            //不是自己所刷新的,不处理
            return;
        }
        aListItems.clear();
        aListItems.addAll(listItems);
        updateUi(type);


    }

    private void updateUi(int type) {
        // Types other than 0 and 1 leave the title unchanged but still push the rows.
        if (type == 0) {
            if (deviceTitle != null) {
                deviceTitle.setText("请选择设备");
            }
        } else if (type == 1) {
            if (deviceTitle != null) {
                deviceTitle.setText("可用WLAN列表");
            }
        }
        Log.d(TAG, "onRefresh: adapter:" + adapter + ",aListItems:" + aListItems.size());
        if (adapter != null) {
            adapter.updateAll(aListItems);
        }
    }

    @Override
    public void onRefresh() {//用户触发刷新
        // Both callers, the swipe and a forced refresh in onResume, run once onCreateView has set
        // refreshLayout. With no listener, the spinner keeps turning until onRefresh(List, int) is
        // called.
        refreshLayout.setRefreshing(true);

        if (listener != null) {
            listener.onRefresh(type);
        }

    }



    /**
     * The flag stays set, so every later resume triggers a refresh until it is cleared with false.
     */
    public void forceRefresh(boolean forceRefresh) {
        this.forceRefresh=forceRefresh;
    }

    //刷新
    public interface OnRefreshListener {
        void onRefresh(int type);
    }

    OnRefreshListener listener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    DeviceAdapter.OnListItemClickListener itemClickListener;

    public void setOnItemListener(DeviceAdapter.OnListItemClickListener listener) {
        itemClickListener = listener;
    }
}
