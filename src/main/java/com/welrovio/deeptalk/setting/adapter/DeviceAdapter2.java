/*
 * Keeps its own ArrayList of rows, which updateAll refills and then announces with
 * notifyDataSetChanged. getView reuses a recycled row when one is given, finds its views through
 * ViewHolder.get, and fills in the name, state text, selected flags and divider from the item at
 * that position.
 */
package com.welrovio.deeptalk.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.view.ViewHolder;
import com.welrovio.deeptalk.setting.wifi.AListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices and Wi-Fi networks of the device page as a ListView: name and connection state,
 * both marked while connected. updateAll replaces the rows with a copy of the list.
 */
public class DeviceAdapter2 extends BaseAdapter {

    private final Context context;
    private final List<AListItem> items = new ArrayList<AListItem>();

    public DeviceAdapter2(Context context) {
        this.context = context;
    }

    public void updateAll(List<? extends AListItem> list) {
        // A null list leaves the current rows as they were, and no change is reported.
        if (list == null) {
            return;
        }
        // Copies the references into the adapter's own list, so later edits to the caller's list
        // don't show until the next updateAll. The items themselves are shared.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they aren't stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_settings, parent, false);
        }
        AListItem item = getItem(position);
        TextView title = ViewHolder.get(convertView, R.id.title);
        TextView state = ViewHolder.get(convertView, R.id.state);
        View line = ViewHolder.get(convertView, R.id.line);
        title.setText(item.getName());
        title.setSelected(item.isConnected());
        state.setText(item.getConnStateText());
        state.setSelected(item.isConnected());
        // The divider is hidden only under the last row. With 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        line.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
