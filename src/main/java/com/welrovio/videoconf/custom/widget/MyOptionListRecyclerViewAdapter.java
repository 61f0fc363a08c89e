package com.welrovio.videoconf.custom.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ListItem display names (options, rooms, participants). A tap reports the item to the
 * OnOptionSelectedListener, a long press reports it to onLongClick. With setShowSelectedIcon(true)
 * the list is a single choice: the item's selected flag is shown with an icon, and a tap (or
 * setSelected) moves the flag to that item.
 */
public class MyOptionListRecyclerViewAdapter extends RecyclerView.Adapter<MyOptionListRecyclerViewAdapter.ViewHolder> {

    private final List<ListItem> mValues = new ArrayList<>();
    private final OptionListFragment.OnOptionSelectedListener mListener;
    private boolean showSelectedIcon = false;

    public MyOptionListRecyclerViewAdapter(List<? extends ListItem> items, OptionListFragment.OnOptionSelectedListener listener) {
        if (items != null) {
            mValues.addAll(items);
        }
        mListener = listener;
    }

    /**
     * Replaces the rows; each shows its own selected flag.
     */
    public void setData(List<? extends ListItem> items) {
        mValues.clear();
        if (items != null) {
            mValues.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setShowSelectedIcon(boolean showSelectedIcon) {
        this.showSelectedIcon = showSelectedIcon;
        notifyDataSetChanged();
    }

    /**
     * Marks item as the selected one and clears the mark of every other row.
     */
    public void setSelected(ListItem item) {
        for (ListItem value : mValues) {
            value.setSelected(value == item);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_optionitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ListItem item = mValues.get(position);
        holder.mItem = item;
        holder.mContentView.setText(item.getDisplayName());
        boolean selected = item.isSelected();
        holder.mContentView.setSelected(selected);
        holder.mSelectedView.setVisibility(showSelectedIcon && selected ? View.VISIBLE : View.INVISIBLE);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showSelectedIcon) {
                    setSelected(holder.mItem);
                }
                if (null != mListener) {
                    mListener.onOptionSelected(holder.mItem);
                }
            }
        });
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mListener) {
                    mListener.onLongClick(holder.mItem);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mContentView;
        final ImageView mSelectedView;
        ListItem mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.option_item_content);
            mSelectedView = (ImageView) view.findViewById(R.id.option_item_selected_iv);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
