/*
 * Shows payment records grouped by month. Each month key gets a header row with a nested
 * MonthPayedAdapter that a tap shows or hides. keyList gives the row order and payeds maps each
 * key to its records. The state is looked up by the month string rather than by position, so it
 * stays with the month if keyList is reordered. Headers open and close independently of each
 * other, and the first row is open until a state has been stored for it.
 */
package com.welrovio.deeptalk.history.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.model.MonthPayedBean;

import java.util.HashMap;
import java.util.List;

/**
 * One header row per month key in keyList, reusing the history_item layout. Each header holds a
 * nested MonthPayedAdapter. The open state is kept per month key in openStates.
 */
public class PayedAdapter extends RecyclerView.Adapter<PayedAdapter.PayedHolder> {
    Context context;
    HashMap<String, List<MonthPayedBean>> payeds;
    List<String> keyList;
    String TAG = "HistoryAdapter";
    /**
     * Holds only keys whose header has been tapped. A missing key means the default in
     * onBindViewHolder applies.
     */
    HashMap<String, Boolean> openStates = new HashMap<>();

    public PayedAdapter(Context context, HashMap<String, List<MonthPayedBean>> payeds, List<String> keyList) {
        this.context = context;
        this.payeds = payeds;
        this.keyList = keyList;
    }

    @Override
    public PayedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayedHolder(View.inflate(context, R.layout.history_item, null));
    }

    @Override
    public void onBindViewHolder(PayedHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: " + keyList.get(position));
        // The key text is shown as is, without the year-and-month reformatting that HistoryAdapter
        // applies.
        holder.history_time_textview.setText(keyList.get(position));
        // Each key must be in payeds, since the list's size is read right away. The nested adapter
        // and layout manager are rebuilt on every bind because holders are recycled.
        List<MonthPayedBean> monthPayedBeens = payeds.get(keyList.get(position));
        Log.e(TAG, "onBindViewHolder: " + monthPayedBeens.size());
        MonthPayedAdapter monthPayedAdapter = new MonthPayedAdapter(context, monthPayedBeens);
        holder.month_history_recyclerView.setAdapter(monthPayedAdapter);
        holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //默认显示第一条
        holder.key = keyList.get(position);
        Boolean open = openStates.get(holder.key);
        // A stored state wins; otherwise only position 0 opens. Example: on first display row 0
        // opens and row 1 stays closed. After a tap on row 1, its key maps to true, so it stays
        // open when scrolled back into view, and row 0 remains open too.
        holder.isOpen = open != null ? open : position == 0;
        if (holder.isOpen) {
            holder.history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
            holder.month_history_recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.history_infolook_imageview.setImageResource(R.mipmap.arrow_left);
            holder.month_history_recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    class PayedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView history_time_textview;
        ImageView history_infolook_imageview;
        RecyclerView month_history_recyclerView;
        boolean isOpen;
        /**
         * Month key of the row last bound to this holder. onClick stores the new state under it,
         * so it must be set in onBindViewHolder before any tap.
         */
        String key;

        public PayedHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            history_time_textview = (TextView) itemView.findViewById(R.id.history_time_textview);
            history_infolook_imageview = (ImageView) itemView.findViewById(R.id.history_infolook_imageview);
            month_history_recyclerView = (RecyclerView) itemView.findViewById(R.id.month_history_recyclerView);
        }

        @Override
        public void onClick(View view) {
            // Flipping the flag and storing it under the key keeps the state for the next bind.
            // The icon and visibility are then updated directly, without a rebind.
            isOpen = !isOpen;
            openStates.put(key, isOpen);
            if (isOpen) {
                history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
                month_history_recyclerView.setVisibility(View.VISIBLE);
            } else {
                history_infolook_imageview.setImageResource(R.mipmap.arrow_left);
                month_history_recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
