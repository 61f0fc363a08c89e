/*
 * Shows a list of Option items in a dialog without a title bar and reports taps and long presses
 * to one OnOptionSelectedListener. The data and the listener are read only once, when onCreateView
 * builds the adapter, so setData and setOnOptionSelectedListener must be called before the dialog
 * is shown.
 */
package com.welrovio.videoconf.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.ListItem;
import com.welrovio.videoconf.custom.model.Option;
import com.welrovio.videoconf.custom.widget.dummy.DummyContent;

import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class OptionListFragment extends DialogFragment {
    private static final String TAG = "OptionListFragment";
    private OnOptionSelectedListener mListener;

    /**
     * Placeholder list from DummyContent, used until setData replaces it.
     */
    private List<Option> mData = DummyContent.ITEMS;

    public static OptionListFragment newInstance() {
        return new OptionListFragment();
    }

    public void setData(List<Option> data) {
        mData = data;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Log.d(TAG, "onCreateView: dialog:" + dialog);
        // getDialog returns null when the fragment is embedded rather than shown as a dialog;
        // requestFeature must run before the window's content is set, which is why it happens here
        // in onCreateView.
        if (dialog != null) {
            //这里是为了去除dailog弹窗原本的标题
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // If the inflated root is not itself a RecyclerView, it is returned with no adapter.
        View view = inflater.inflate(R.layout.fragment_optionitem_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();

            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new MyOptionListRecyclerViewAdapter(mData, mListener));
        }
        return view;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Callback for selecting or long clicking an option.
     */
    public interface OnOptionSelectedListener {

        void onOptionSelected(ListItem item);

        void onLongClick(ListItem item);

    }
}
