/*
 * Shows a list of AListItem entries in a dialog with a title, a pull-to-refresh gesture and a
 * RecyclerView backed by DeviceAdapter. getInstance packs an int type and the items into the
 * arguments, onCreate copies them into aListItems, onCreateView builds the views, and onResume
 * pushes the items to the adapter. A pull or a forced refresh asks the OnRefreshListener for new
 * data of this type. The caller answers through onRefresh(List, int), which accepts only data
 * whose type matches the dialog's own.
 */
package com.welrovio.videoconf;

import android.app.Dialog;
import android.graphics.Color;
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

import com.welrovio.videoconf.setting.adapter.DeviceAdapter;
import com.welrovio.videoconf.setting.model.AListItem;
import com.welrovio.deeptalk.tools.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyDialogFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyDialogFragment";
    /**
     * Backing data for the adapter; updateUi passes this list to DeviceAdapter.updateAll.
     */
    public List<AListItem> aListItems=new ArrayList<>();
    public RecyclerView list;
    public DeviceAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    public TextView deviceTitle;
    View inflate;
    private int type;
    OnRefreshListener listener;
    /**
     * This is handed to the adapter only in onCreateView, so it must be set before the view is
     * built. Setting it later does not reach the current adapter.
     */
    DeviceAdapter.OnListItemClickListener itemClickListener;
    /**
     * When true, onResume first shows the current items and then triggers onRefresh, so the caller
     * is asked for fresh data on every resume.
     */
    boolean forceRefresh=false;
    public static MyDialogFragment getInstance(int type, ArrayList<AListItem> data){
        MyDialogFragment dialogFragment=new MyDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        // The type and items go into the arguments so they survive when the framework recreates
        // the fragment.
        bundle.putParcelableArrayList("data",data);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", type);
            ArrayList<AListItem> data = args.getParcelableArrayList("data");
            // Items are copied only into an empty list, so entries already in aListItems are not
            // appended a second time.
            if (data != null && aListItems.isEmpty()) {
                aListItems.addAll(data);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: savedInstanceState:"+savedInstanceState+",tag:"+getTag()+",inflate:"+inflate);
        Dialog dialog = getDialog();
        Log.d(TAG, "onCreateView: dialog:"+dialog);
        if (dialog!=null){
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The title bar is hidden, and a tap outside the dialog dismisses it.
            dialog.setCanceledOnTouchOutside(true);
        }
        inflate = inflater.inflate(R.layout.dialog_device_fragment, container,false);
        ScreenUtil.drawBg(inflate.findViewById(R.id.relativeLayout), Color.WHITE,dp2px(6f),dp2px(6f),dp2px(6f),dp2px(6f),0,0);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        list = inflate.findViewById(R.id.device_recycleview);
        deviceTitle = inflate.findViewById(R.id.device_title);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created only on the first onCreateView and reused afterwards, so its
        // contents carry over when the view is rebuilt.
        list.setAdapter(adapter==null ? adapter = new DeviceAdapter(getActivity()) : adapter);
        adapter.setOnItemListener(itemClickListener);
        deviceTitle.setVisibility(View.VISIBLE);
        Log.d(TAG, "onCreateView: type:"+type+",alistItems:"+aListItems.toString());
        return inflate;
    }

    protected int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 6dp at density
        // 2.75 gives 16.5 + 0.5 = 17.
        return (int)(dp * scale + 0.5f);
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
        // The title and adapter are refilled from aListItems on every resume, before any forced
        // reload is requested.
        updateUi(type);
        if (forceRefresh){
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

    public void onRefresh(List data,int type) {
        Log.d(TAG,  ",type:"+type+"，this.type:"+this.type+"=onRefresh: 刷新"+data.size());
        if (refreshLayout!=null){
            // The spinner stops whatever the type, so a reply meant for another type still ends a
            // pending refresh.
            refreshLayout.setRefreshing(false);
        }
        // Data for a different type is ignored, for example a type 1 list arriving while this
        // dialog shows type 0.
        if (type==this.type){
            aListItems.clear();
            aListItems.addAll(data);
            updateUi(type);
        }
    }

    private void updateUi(int type){
        // Type 0 titles the dialog "Please select a device" and type 1 "Available WLAN list"; any
        // other type keeps the current title.
        if (type == 0) {
            if (deviceTitle!=null){
                deviceTitle.setText("请选择设备");
            }
        } else if (type == 1) {
            if (deviceTitle!=null){
                deviceTitle.setText("可用WLAN列表");
            }
        }
        Log.d(TAG, "onRefresh: adapter:"+adapter+",aListItems:"+aListItems.size());
        // Before onCreateView the adapter is null, so items stay only in aListItems until a later
        // updateUi shows them.
        if (adapter != null) {
            adapter.updateAll(aListItems);
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner, then asks the listener for data of this dialog's type. The reply is
        // expected through onRefresh(List, int), which hides the spinner again.
        refreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.onRefresh(type);
        }
    }

    public void forceRefresh(boolean forceRefresh){
        this.forceRefresh=forceRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnItemListener(DeviceAdapter.OnListItemClickListener listenerL){
        this.itemClickListener=listenerL;
    }

    public interface OnRefreshListener {
        void onRefresh(int type);
    }
}
