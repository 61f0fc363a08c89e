package com.welrovio.deeptalk.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of T that it owns; subclasses write getView.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDataList = new ArrayList<>();

    public AbsBaseAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Shows dataList (copied) instead of the rows before; null shows none. */
    public void replaceData(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        if (mDataList.remove(item)) {
            notifyDataSetChanged();
        }
    }
}
