/*
 * Adapts the list to rows of a reused item layout. Each row formats the gift amount to two
 * decimals and counts the tickets, treating a null list or null ticket list as empty.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.Mianchong;
import com.welrovio.deeptalk.main.view.ViewHolder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * One row per free-recharge result: its gift amount ("12.50元") and how many tickets it holds.
 * The list is held by reference; notifyDataSetChanged shows changes to it.
 */
public class MianchongAdapter extends BaseAdapter {

    private final Context context;
    private final List<Mianchong> list;
    /**
     * Always prints two decimals and at least one integer digit. With HALF_UP, set at 809, 3.456
     * becomes "3.46" and 0.5 becomes "0.50".
     */
    private final DecimalFormat df = new DecimalFormat("######0.00");

    public MianchongAdapter(Context context, List<Mianchong> list) {
        this.context = context;
        this.list = list;
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Mianchong getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a reused convertView keeps its old views and only their texts are
        // reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.youhuijuan_item, parent, false);
        }
        Mianchong item = getItem(position);
        TextView num = ViewHolder.get(convertView, R.id.ticket_num);
        TextView time = ViewHolder.get(convertView, R.id.ticket_time);
        num.setText(df.format(item.getCashgift()) + "元");
        // A null ticket list counts as 0 tickets rather than throwing.
        int tickets = item.getTicketItems() == null ? 0 : item.getTicketItems().size();
        time.setText(context.getString(R.string.mianchong_ticket_count, tickets));
        return convertView;
    }
}
