package com.welrovio.deeptalk.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over a list of T; subclasses create and bind the holders.
 */
public abstract class BaseRecycleViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final ArrayList<T> mDataList;

    /** dataList is copied; null starts empty. */
    public BaseRecycleViewAdapter(Context context, ArrayList<T> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = dataList == null ? new ArrayList<T>() : new ArrayList<T>(dataList);
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public ArrayList<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
