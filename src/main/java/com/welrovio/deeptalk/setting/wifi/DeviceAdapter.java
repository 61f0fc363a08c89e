/*
 * Shows AListItem rows in a RecyclerView, each with a title, a status text, a trailing icon and a
 * divider. updateAll replaces the backing list and redraws everything. onBindViewHolder picks the
 * icon from the item's tag and type, and forwards row taps to the single registered
 * OnListItemClickListener. getSavedWifi separately copies saved Wi-Fi entries from SharedPreUtil
 * into the public saveWifiList.
 */
package com.welrovio.deeptalk.setting.wifi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.setting.service.SharedPreUtil;
import com.welrovio.videoconf.custom.device.service.modle.WiFiInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    private static final String TAG = "DeviceAdapter";
    Context context;
    List<AListItem> infoList;
    /**
     * Row height in pixels, read once from R.dimen.device_size and applied to every row that is
     * created.
     */
    int height;
    OnListItemClickListener listener;
    public List<WiFiInfo> saveWifiList=new ArrayList<>();

    public DeviceAdapter(Context context) {
        this.context = context;
        this.infoList = new ArrayList<>();
        height= (int) context.getResources().getDimension(R.dimen.device_size);
    }


    public void setOnItemListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's, so later changes to the
     * argument do not show until the next call. A null argument keeps the current rows and skips
     * the redraw.
     */
    public void updateAll(List<AListItem> infoList) {
        if (infoList != null) {
            Log.d(TAG, "updateAll: ");
            this.infoList.clear();
            this.infoList.addAll(infoList);
            notifyDataSetChanged();
        }
    }
    /**
     * Clears saveWifiList first, so after a null or empty stored list it ends up empty rather than
     * keeping the old entries.
     */
    public void getSavedWifi(){
        Log.i(TAG, "得到保存的wifi");
        saveWifiList.clear();
        List<WiFiInfo> list = SharedPreUtil.getList();
        if (list!=null&&list.size()!=0) {
            for (WiFiInfo wi : list) {
                Log.i(TAG, "saveWifi,得到保存的wifi:" + wi);
            }
            saveWifiList.addAll(list);
        }

    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its layout params are set by hand: full width
        // and the fixed height.
        View inflate = View.inflate(context, R.layout.item_device_settings, null);
        RecyclerView.LayoutParams rlParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        inflate.setLayoutParams(rlParams);
        return new DeviceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        final AListItem aListItem = infoList.get(position);
        int type = aListItem.getType();

        String name = aListItem.getName();
        holder.title.setText(name);
        // Both texts take their selected state from isConnected, which lets selector styles mark
        // the connected row.
        holder.title.setSelected(aListItem.isConnected());
        holder.state.setSelected(aListItem.isConnected());
        holder.state.setText(aListItem.getConnStateText());

        //如果是本地激活界面连接时,隐藏箭头
        if ("LocalMeetingActivity".equals(aListItem.getTag())) {
            holder.arrow.setVisibility(View.GONE);
        } else if (type == AListItem.TYPE_DEVICE) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(R.drawable.yl_ic_right_arrow);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(R.drawable.ic_signal_off_01);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row when no listener is set does nothing.
                if (DeviceAdapter.this.listener != null) {
                    listener.onListItemClick(aListItem, position);
                }
            }
        });
        // Hides the divider under the last row only; with three items, position 2 loses its line.
        if (position == infoList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView state;
        ImageView arrow;
        TextView line;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.arrow);
            title = itemView.findViewById(R.id.title);
            state = itemView.findViewById(R.id.state);
            line =  itemView.findViewById(R.id.line);
        }
    }

    public interface OnListItemClickListener {
        void onListItemClick(AListItem info, int position);
    }
}
