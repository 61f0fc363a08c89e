/*
 * Binds a list of YLDevice entries into single-line rows for a RecyclerView and tracks at most one
 * selected row by its index. A tap on a row's title toggles that index and redraws every row so
 * the highlight follows. It then forwards the device to the OnListItemClickListener given at
 * construction. setSelected and setUnselected let the owner change the selection from outside, and
 * updateAll refills the backing list in place.
 */
package com.welrovio.videoconf.custom.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.videoconf.custom.model.ListItem;

import java.util.List;

public class DeviceListAdapter extends
        RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    private static final String TAG = "DeviceListAdapter";
    private final Context context;
    /**
     * Held by reference, not copied: updateAll clears and refills this same list, so the caller
     * that passed it in sees the change.
     */
    private List<YLDevice> items;
    private OnListItemClickListener mListener;
    private View currentView;
    private int funcType;

    /**
     * Index of the highlighted row, or -1 for none; each row compares its bind-time position
     * against it.
     */
    private int selectedPos = -1;

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView textView;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
        }

    }

    public DeviceListAdapter(Context context, List<YLDevice> items, OnListItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.mListener = listener;
    }

    public void setSelectedPos(int pos){
        selectedPos = pos;
    }

    public void setFuncType(int type) {
        funcType = type;
    }

    public void updateAll(List<YLDevice> list) {
        // Requires items to be non-null; a null or empty list leaves the adapter empty rather than
        // failing.
        items.clear();
        if (list != null && list.size() != 0) {
            items.addAll(list);
        }

        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final YLDevice item = items.get(position);
        holder.textView.setText(item.toString());
        // Selection is set both ways on every bind, so a recycled view never keeps an older
        // highlight.
        holder.textView.setSelected(selectedPos == position);

        //为RecyclerView的Item View设置监听事件
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击时，设置选中的Item position
                //同时通知Adapter刷新数据
                if (selectedPos == position){
                    // Tapping the row that is already selected clears the selection.
                    selectedPos = -1;
                }else {
                    selectedPos = position;
                }
                // A full refresh is needed because the previously selected row, wherever it is,
                // must lose its highlight too; position is the value captured when this row was
                // bound.
                notifyDataSetChanged();

                if (mListener != null)
                    mListener.onListItemClick(item);
            }
        });

        // 最后一项不显示分隔线；复用的view需要恢复显示
        holder.line.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when items is null.
        return items == null ? 0 : items.size();
    }

    public void setSelected(YLDevice item) {
        if (item == null || items == null) {
            return;
        }
        // Matches by display name and clears each device's own selected flag first; with duplicate
        // names the last match wins, and with no match selectedPos keeps its old value.
        for (int i = 0; i < items.size(); i++) {
            YLDevice item2 = items.get(i);
            item2.setSelected(false);

            if (item2.getDisplayName().equals(item.getDisplayName())) {
                selectedPos = i;
                item2.setSelected(true);
            }
        }

        notifyDataSetChanged();

    }

    public void setUnselected(ListItem item) {

        // The argument is not read; any call clears the selection.
        selectedPos = -1;
        notifyDataSetChanged();

    }

    public interface OnListItemClickListener {
        public void onListItemClick(YLDevice item);
    }


}
