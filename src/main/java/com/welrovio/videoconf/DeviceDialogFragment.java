/*
 * Dialog fragment that lists devices, with a refresh button that spins while a reload is pending.
 * A refresh comes from a button click, or from onResume when forceRefresh is set. It starts the
 * spinner and asks the OnRefreshListener to reload for this dialog's type. The owner then pushes
 * results through onRefresh(List, int), which stops the spinner, replaces aListItems, sizes the
 * container for two to five rows and hands the items to the adapter. The item listener must be set
 * before the view is created, since onCreateView passes it to the adapter.
 */
package com.welrovio.videoconf;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welrovio.videoconf.setting.adapter.DeviceAdapter;
import com.welrovio.videoconf.setting.model.AListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceDialogFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "DeviceDialogFragment";
    ImageButton refresh;
    View inflate;
    public List<AListItem> aListItems = new ArrayList<>();
    OnRefreshListener listener;
    public RecyclerView list;
    private LinearLayout refreshLayout;
    public DeviceAdapter adapter;
    DeviceAdapter.OnListItemClickListener itemClickListener;
    /**
     * When true, every onResume triggers a refresh, not just the first one.
     */
    boolean forceRefresh = false;
    private int type;
    /**
     * Volatile because the spinner thread polls it while stopLoading clears it from the caller's
     * thread.
     */
    volatile boolean loading = false;

    /**
     * Puts type and data into the fragment arguments, which the framework keeps across recreation.
     */
    public static DeviceDialogFragment getInstance(int type, ArrayList<AListItem> data) {
        DeviceDialogFragment myDialogFragment = new DeviceDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelableArrayList("data", data);
        myDialogFragment.setArguments(args);
        return myDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: savedInstanceState:" + savedInstanceState + ",tag:" + getTag() + ",inflate:" + inflate);
        //隐藏title,点击外面隐藏
        Dialog dialog = getDialog();
        Log.d(TAG, "onCreateView: dialog:" + dialog);
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
        }
        inflate = inflater.inflate(R.layout.layout_device, container, false);
        refresh = inflate.findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        list = inflate.findViewById(R.id.device_recycleview);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An existing adapter is reused when the view is recreated, so items it already holds stay
        // visible.
        list.setAdapter(adapter == null ? (adapter = new DeviceAdapter(getActivity())) : adapter);
        adapter.setOnItemListener(itemClickListener);
        Log.d(TAG, "onCreateView: type:" + type + ",alistItems:" + aListItems.toString());
        return inflate;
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
        Log.d(TAG, "onResume: forceRefresh:" + forceRefresh);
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
        // Clearing on stop empties the adapter, so a reopened dialog shows no stale devices until
        // new results arrive.
        aListItems.clear();
        updateUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void dismiss() {
        Log.d(TAG, "dismiss: ");
        super.dismiss();
    }

    public void setType(int type) {
        this.type = type;
    }


    public void onRefresh(List listItems, int type) {
        // The type argument is only logged. It is not compared with this.type.
        Log.d(TAG, ",type:" + type + "，this.type:" + this.type + "=onRefresh: 刷新" + listItems.size());

        stopLoading();
        aListItems.clear();
        aListItems.addAll(listItems);
        if (refreshLayout != null) {
            int size = aListItems.size();
            // Height is 48 dp per row plus 2 × 6 dp and 26 dp, with rows clamped to the range 2 to
            // 5. For example, 3 items at density 2 give 96 × 3 + 12 × 2 + 52 = 364 px.
            if (size <= 2) {
                refreshLayout.getLayoutParams().height = dp2px(48) * 2 + dp2px(6) * 2 + dp2px(26);
            } else if (size <= 5) {
                refreshLayout.getLayoutParams().height = dp2px(48) * size + dp2px(6) * 2 + dp2px(26);
            } else {
                refreshLayout.getLayoutParams().height = dp2px(48) * 5 + dp2px(6) * 2 + dp2px(26);
            }
        }
        updateUi();
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 7 dp at density
     * 1.5 is 10.5, which becomes 11 px.
     */
    protected int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void updateUi() {
        Log.d(TAG, "onRefresh: adapter:" + adapter + ",aListItems:" + aListItems.size());
        if (adapter != null) {
            adapter.updateAll(aListItems);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner starts before the listener is called and keeps turning until onRefresh(List,
        // int) clears loading.
        rotate(refresh);
        if (listener != null) {
            listener.onRefresh(type);
        }
    }

    public void forceRefresh(boolean b) {
        forceRefresh = b;
    }

    public interface OnRefreshListener {
        void onRefresh(int type);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnItemListener(DeviceAdapter.OnListItemClickListener itemListener) {
        this.itemClickListener = itemListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh:
                onRefresh();
                break;
        }
    }


    private void stopLoading() {
        loading = false;
    }

    /**
     * Only one spinner thread runs at a time, because a refresh while loading is already true
     * starts none. The thread turns the view 10 degrees every 20 ms, about 500 degrees per second,
     * posting each change to the view's UI thread, and it ends once loading is false.
     */
    private void rotate(final View view) {

        if (!loading) {
            loading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (loading) {
                        final float r = view.getRotation() + 10;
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
    }

}
