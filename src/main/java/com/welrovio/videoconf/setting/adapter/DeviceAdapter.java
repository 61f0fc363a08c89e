/*
 * Shows AListItem rows, devices or Wi-Fi networks, in a RecyclerView with a fixed row height taken
 * from resources. updateAll replaces the rows and onBindViewHolder fills the title, state text and
 * icon. Clicks go, with the item and its position, to the listener set through setOnItemListener.
 * getSavedWifi separately loads the stored Wi-Fi list from SharedPreUtil into the public
 * saveWifiList for callers to read.
 */
package com.welrovio.videoconf.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.videoconf.R;
import com.welrovio.videoconf.custom.device.service.modle.WiFiInfo;
import com.welrovio.videoconf.custom.device.service.wifi.SharedPreUtil;
import com.welrovio.videoconf.setting.model.AListItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    private static final String TAG = "DeviceAdapter";
    Context context;
    List<AListItem> infoList;
    int height;
    OnListItemClickListener listener;
    public List<WiFiInfo> saveWifiList = new ArrayList<>();

    public DeviceAdapter(Context context) {
        this.context = context;
        infoList = new ArrayList<>();
        // The device_size dimension is converted to pixels and applied to every row in
        // onCreateViewHolder.
        height = (int) context.getResources().getDimension(R.dimen.device_size);
    }

    public void setOnItemListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    public void updateAll(List<AListItem> infoList) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (infoList != null) {
            Log.d(TAG, "updateAll: ");
            this.infoList.clear();
            // Copies the items into the adapter's own list, so later changes to the caller's list
            // show only after the next updateAll.
            this.infoList.addAll(infoList);
            notifyDataSetChanged();
        }
    }

    public void getSavedWifi() {
        Log.i(TAG, "得到保存的wifi");
        // Cleared first, so a null or empty stored list leaves saveWifiList empty rather than
        // keeping old entries.
        saveWifiList.clear();
        List<WiFiInfo> list = SharedPreUtil.getList();
        if (list == null) {
            return;
        }
        if (list.size() != 0) {
            for (WiFiInfo db : list) {
                Log.i(TAG, "saveWifi,得到保存的wifi:" + db);
            }
            saveWifiList.addAll(list);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params are set explicitly below: full
        // width and the fixed height.
        View inflate = View.inflate(context, R.layout.item_device_settings, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
        inflate.setLayoutParams(layoutParams);
        return new DeviceViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        final AListItem aListItem = infoList.get(position);
        int type = aListItem.getType();
        String name = aListItem.getName();
        holder.title.setText(name);

        // Selecting the title and state text for connected items lets their styling mark connected
        // rows.
        holder.title.setSelected(aListItem.isConnected());
        holder.state.setSelected(aListItem.isConnected());

        holder.state.setText(aListItem.getConnStateText());


        // Rows tagged with LocalMeetingActivity show no arrow; otherwise TYPE_DEVICE rows show a
        // right arrow and any other type shows a signal icon.
        if ("LocalMeetingActivity".equals(aListItem.getTag())){
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            if (type == AListItem.TYPE_DEVICE) {
                holder.arrow.setImageResource(R.drawable.yl_arrow_right);
            } else {
                holder.arrow.setImageResource(R.mipmap.ic_signal_off_01);
            }
        }

        // Holds the position the row had when it was bound, and that is the value passed to the
        // click callback.
        final int fposition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListItemClick(aListItem, fposition);
                }

            }
        });
        // Hides the divider under the last row only.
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
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnListItemClickListener {
        void onListItemClick(AListItem item, int position);
    }
}
