/*
 * Shows categories as rows that can each be switched on or off, with a name and an icon showing
 * whether the category is picked. The picked state is kept in each bean's own selected flag, not
 * in the adapter. replaceData copies references into the inherited mDataList, so a tap changes the
 * caller's bean objects. A tap flips the flag and redraws only that row, and binding reads the
 * flag back to choose the icon and text color.
 */
package com.welrovio.deeptalk.main.join.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseRecycleViewAdapter;
import com.welrovio.deeptalk.main.talk.mode.CategoryResultList;

import java.util.ArrayList;

/**
 * @Desc 收听频道列表 adapter
 */
public class ChannelRecycleViewAdapter extends BaseRecycleViewAdapter<ChannelRecycleViewAdapter.ItemViewHolder, CategoryResultList.CategoryBean> {


    public ChannelRecycleViewAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
    }

    /**
     * Clears and then adds, so the list holds exactly the given beans in their order; a null
     * argument makes addAll throw.
     */
    public void replaceData(ArrayList<CategoryResultList.CategoryBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = mInflater.inflate(R.layout.item_channel_select_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.updateUI(position);
    }


    protected class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView statusImageView;
        private TextView titleTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            statusImageView = (ImageView) itemView.findViewById(R.id.status_imageview);
            titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
        }

        public void updateUI(int position) {
            // Binding runs again for every recycled holder, so the click listener and both visual
            // states are reset on each call.
            CategoryResultList.CategoryBean bean = getItem(position);
            // category type 0 (collection) cannot be toggled
            if (bean.getCatetype() != 0) {
                itemView.setOnClickListener(this);
            } else {
                // Clearing is needed because holders are recycled: a holder last bound to a row
                // that can be toggled would otherwise keep its listener on a type-0 row.
                itemView.setOnClickListener(null);
            }
            titleTextView.setText(bean.getCatename());
            // A selected bean gets the selected icon and the orange text; any other bean gets the
            // add icon and the grey text.
            if (bean.isSelected()) {
                statusImageView.setImageResource(R.drawable.ic_channel_selected);
                titleTextView.setTextColor(Color.parseColor("#ff8a03"));
            } else {
                statusImageView.setImageResource(R.drawable.ic_channel_add);
                titleTextView.setTextColor(Color.parseColor("#333333"));
            }
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            CategoryResultList.CategoryBean bean = getItem(pos);
            // Changes the shared bean in place, then notifyItemChanged binds only this row again,
            // so updateUI redraws it from the new flag.
            bean.setSelected(!bean.isSelected());
            notifyItemChanged(pos);
        }
    }

}
