/*
 * Shows recharge history grouped by month in a RecyclerView. keyList orders the month keys,
 * recharges maps each key to that month's RechargeItem list, and isOpens keeps one expanded flag
 * per row at the same index. Each bound row shows a month label, two totals to two decimals, and a
 * nested list from a new MonthRechargeAdapter that is shown only while the row is open. keyList
 * and isOpens must have the same length and order, and every key needs a non-null list in
 * recharges. Clicking toggles the row and closes the one recorded in expandPosition.
 */
package com.welrovio.deeptalk.pay.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.model.Open;
import com.welrovio.deeptalk.pay.model.RechargeItem;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeHolder> {
    Context context;
    List<Open> isOpens;
    HashMap<String, List<RechargeItem>> recharges;
    List<String> keyList;
    String TAG = "HistoryAdapter";
    /**
     * Starts at 0, so expanding any other row first also sets row 0's flag to false and rebinds
     * that row.
     */
    private int expandPosition = 0;//当前展开的Item position
    DecimalFormat df;

    public RechargeAdapter(Context context, HashMap<String, List<RechargeItem>> recharges, List<String> keyList, List<Open> isOpens) {
        this.context = context;
        this.recharges = recharges;
        this.keyList = keyList;
        this.isOpens = isOpens;
        // Formats with two fixed decimals: 100 becomes "100.00" and 3.456 rounds to "3.46".
        df = new DecimalFormat("######0.00");
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.history_item, null);
        return new RechargeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position) {

        Log.e(TAG, "onBindViewHolder: " + keyList.get(position));

        String time = keyList.get(position);
        // The year text is the first four characters of the key, and the month is the parsed
        // Date's getMonth plus one, since it counts from 0, so "11" prints 11 and "03" prints 3.
        // On a parse error the label is set to null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        String timeTV = null;
        try {
            date = formatter.parse(time);
            timeTV = time.substring(0, 4) + "年" + (date.getMonth() + 1) + "月";

        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.history_time_textview.setText(timeTV);


        double largess = 0.00;

        // Both totals are built in one pass over the month's items; a key missing from recharges
        // yields null here and size then throws.
        double orderprice = 0.00;
        List<RechargeItem> monthRechargeBeans = recharges.get(keyList.get(position));
        for (int i = 0; i < monthRechargeBeans.size(); i++) {
            RechargeItem mRechargeItem = monthRechargeBeans.get(i);
            orderprice += mRechargeItem.getOrderprice();
            largess += mRechargeItem.getOrderprice();
        }
        holder.all_recharge_num.setText("充值：" + df.format(orderprice) + "元");
        holder.all_reless_num.setText("获赠优惠券:" + df.format(largess) + "元");
        Log.e(TAG, "onBindViewHolder: " + monthRechargeBeans.size());
        // A fresh inner adapter and layout manager are set on every bind, so a recycled row never
        // shows the previous month's items.
        MonthRechargeAdapter rechargeAdapter = new MonthRechargeAdapter(context, monthRechargeBeans);
        holder.month_history_recyclerView.setAdapter(rechargeAdapter);
        holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Taken from isOpens rather than kept in the holder, since a recycled holder still holds
        // the open state of its earlier row.
        holder.isOpen = isOpens.get(position).isOpen();
        if (holder.isOpen) {
            holder.history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
            holder.month_history_recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
            holder.month_history_recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    class RechargeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RecyclerView month_history_recyclerView;
        TextView history_time_textview, all_recharge_num, all_reless_num;
        ImageView history_infolook_imageview;
        boolean isOpen;


        public RechargeHolder(View itemView) {
            super(itemView);

            // The whole row takes the click, and the holder handles the expand toggle itself.
            itemView.setOnClickListener(this);
            history_time_textview = itemView.findViewById(R.id.history_time_textview);
            all_recharge_num = itemView.findViewById(R.id.all_recharge_num);
            // Unlike CashAdapter, this adapter leaves the second total field visible.
            all_reless_num = itemView.findViewById(R.id.all_income_num);
            history_infolook_imageview = itemView.findViewById(R.id.history_infolook_imageview);
            month_history_recyclerView = itemView.findViewById(R.id.month_history_recyclerView);

        }

        @Override
        public void onClick(View view) {

            // The click flips this holder's flag and views and records it in isOpens. isOpens is
            // also written for the row that was open before.
            isOpen = !isOpen;
            // Read when clicked, because the holder may have been rebound to another row since
            // creation.
            final int position = getPosition();
            isOpens.get(position).setOpen(isOpen);
            if (isOpen) {
                int lastOpenPosition = expandPosition;
                expandPosition = position;
                history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
                month_history_recyclerView.setVisibility(View.VISIBLE);
                // 将上一个展开的Item更改状态
                if (lastOpenPosition != RecyclerView.NO_POSITION && lastOpenPosition != position) {
                    // Rebinding the previous row through notifyItemChanged makes it read false
                    // from isOpens; the clicked row was updated in place without a rebind.
                    isOpens.get(lastOpenPosition).setOpen(false);
                    notifyItemChanged(lastOpenPosition);
                }

            } else {
                // expandPosition is not cleared here, so a later expansion of another row still
                // sets this one to false and rebinds it.
                history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
                month_history_recyclerView.setVisibility(View.GONE);
            }

        }


    }
}
