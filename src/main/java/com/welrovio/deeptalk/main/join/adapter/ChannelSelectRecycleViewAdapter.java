/*
 * Works as a picker for a single category. The current choice is held in the adapter as an id and
 * name pair rather than on the beans. Binding highlights the row whose cateid equals the stored
 * id. A tap stores the tapped bean's id and name and refreshes every row, which moves the
 * highlight. setCurrentCategory sets the first choice, and the two getters read back whatever was
 * picked last.
 */
package com.welrovio.deeptalk.main.join.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.BaseRecycleViewAdapter;
import com.welrovio.deeptalk.main.talk.mode.CategoryResultList;

import java.util.ArrayList;

/**
 * @Desc 选择频道列表 adapter
 */
public class ChannelSelectRecycleViewAdapter extends BaseRecycleViewAdapter<ChannelSelectRecycleViewAdapter.ItemViewHolder, CategoryResultList.CategoryBean> {

    /**
     * Both fields stay null until setCurrentCategory or a tap sets them, so the getters can return
     * null.
     */
    private String currentCategoryName;
    private String currentCategoryId;
    public ChannelSelectRecycleViewAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
    }

    /**
     * Sets the choice from outside and redraws all rows, so the matching row is highlighted when
     * the picker opens.
     */
    public void setCurrentCategory(String currentCategoryId, String currentCategoryName){
        this.currentCategoryId = currentCategoryId;
        this.currentCategoryName = currentCategoryName;

        notifyDataSetChanged();
    }

    public String getCurrentCategoryId() {
        return currentCategoryId;
    }

    public String getCurrentCategoryName() {
        return currentCategoryName;
    }

    public void replaceData(ArrayList<CategoryResultList.CategoryBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_channel_select_for_create_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.updateUI(position);
    }


    protected class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
            // The listener is set once here because every row can be picked, unlike the toggle
            // adapter, which decides per bind.
            itemView.setOnClickListener(this);
        }

        public void updateUI(int position) {
            CategoryResultList.CategoryBean bean = getItem(position);
            titleTextView.setText(bean.getCatename());
            // An empty or null current id highlights nothing, even for a bean whose id is also
            // empty. With the current id "5", a bean with id "5" turns orange and one with id "7"
            // stays grey; TextUtils.equals also handles a null bean id.
            if ((!TextUtils.isEmpty(currentCategoryId) && TextUtils.equals(currentCategoryId, bean.getCateid()))) {
                titleTextView.setTextColor(Color.parseColor("#ff8a03"));
            } else {
                titleTextView.setTextColor(Color.parseColor("#333333"));
            }
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            CategoryResultList.CategoryBean bean = getItem(pos);
            currentCategoryId = bean.getCateid();
            currentCategoryName = bean.getCatename();
            // The whole list is refreshed because the row that was highlighted before can be at
            // any position, and it must go back to grey.
            notifyDataSetChanged();
        }
    }

}
