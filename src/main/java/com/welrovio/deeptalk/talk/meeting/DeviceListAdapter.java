/*
 * Shows a list of YLDevice entries as rows of a RecyclerView, using each device's toString text,
 * marks at most one row as selected and hides the divider under the last row. The selection is
 * kept as a row index in selectedPos. A tap toggles it, redraws every row and then passes the
 * tapped device to the listener. setSelected picks the row by display name instead. The list is
 * shared with the caller: updateAll clears and refills that same list object.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.videoconf.custom.YLDevice;
import com.welrovio.videoconf.custom.model.ListItem;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    // 记录当前选中的position
    private int selectedPos = -1;
    private View currentView;
    private static final String TAG = "DeviceListAdapter";

    private int funcType;
    private List<YLDevice> items;
    private final Context context;
    private OnListItemClickListener mListener;

    public DeviceListAdapter(Context context, List<YLDevice> items,OnListItemClickListener listener) {
        this.items = items;
        this.context = context;
        mListener = listener;
    }

    public void setSelectedPos(int position) {
        selectedPos = position;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    /**
     * Clears first, so a null or empty argument leaves no rows; the list given to the constructor
     * is refilled rather than replaced.
     */
    public void updateAll(List<YLDevice> devices) {
        items.clear();
        if (devices == null || devices.size() == 0) {

        }else{
            items.addAll(devices);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params but without attaching, since the RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final YLDevice item= items.get(position);
        holder.textView.setText(item.toString());
        //判断是否设置了选中效果
        holder.textView.setSelected(selectedPos == position);
        // The handler keeps this bind's position and item. Tapping the selected row clears the
        // selection, tapping another moves it there, and notifyDataSetChanged rebinds every row so
        // the old row loses its state. The listener is called even when the tap cleared the
        // selection.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPos == position) {//当前已经选中,则设置图标为未选中
                    selectedPos = -1;
                } else {
                    selectedPos = position;
                }
                notifyDataSetChanged();
                if(mListener!=null){
                    mListener.onListItemClick(item);
                }
            }
        });
        // Rows are recycled, so the divider must be shown again for every row but the last.
        if (position == items.size()-1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Matches by display name, not identity. Every device's own flag is cleared and each match is
     * set; with duplicate names the last match sets selectedPos. A null item or list changes
     * nothing.
     */
    public void setSelected(YLDevice item) {
        if (item == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            YLDevice it= items.get(i);
            it.setSelected(false);
            if(it.getDisplayName().equals(item.getDisplayName())){
                selectedPos = i;
                it.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }
    public void setUnselected(ListItem item) {
        // Clears the selection and redraws all rows.
        selectedPos = -1;
        notifyDataSetChanged();
    }

    public interface OnListItemClickListener{
        void onListItemClick(YLDevice device);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        View line;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
