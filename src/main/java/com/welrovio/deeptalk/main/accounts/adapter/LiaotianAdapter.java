/*
 * Lists one row per month of records: the row shows the month title, the summed amount of that
 * month's records, and a nested RecyclerView driven by MonthLiaotianAdapter. Row n takes its key
 * from keyList, its records from recharges under that key, and its expanded state from isOpens at
 * n. These three collections are shared with the caller and read on every bind. A click on a row
 * flips its flag in isOpens, and opening a row clears the flag of the row opened before it and
 * rebinds that row, so it collapses.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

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
import com.welrovio.deeptalk.main.accounts.model.LiaotianBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiaotianAdapter extends RecyclerView.Adapter<LiaotianAdapter.RechargeHolder> {
    Context context;
    String TAG="HistoryAdapter";
    /**
     * Maps each month key to that month's records. Every key in keyList needs an entry here, or
     * the loop in onBindViewHolder fails on a null list.
     */
    HashMap<String, List<LiaotianBean.Liantian>> recharges;
    /**
     * Row order: row n shows the month keyList.get(n), so getItemCount is this list's size.
     */
    List<String> keyList;
    /**
     * One expand flag per row, indexed like keyList, so it must hold at least as many entries.
     * Clicks write it and binds read it.
     */
    List<Open> isOpens;
    DecimalFormat df;
    /**
     * Row last opened by a click. It starts at 0, so the first opening of any other row clears row
     * 0's flag and rebinds that row.
     */
    private int expandPosition=0;

    public LiaotianAdapter(Context context, HashMap<String, List<LiaotianBean.Liantian>> recharges, List<String> keyList, List<Open> isOpens) {
        this.context = context;
        this.recharges = recharges;
        this.keyList = keyList;
        this.isOpens = isOpens;
        // Prints at least one integer digit and exactly two decimals, rounded half up: 5 prints as
        // 5.00, 0.1 as 0.10 and 3.456 as 3.46.
        df= new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.crash_history_item, null);
        return new RechargeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: "+keyList.get(position) );
        String time = keyList.get(position);
        // The key is parsed as year-month. getMonth is zero-based, so adding one restores the
        // calendar month, printed without a leading zero: a key ending in -07 gives its first four
        // characters, then 年, 7 and 月.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String recharge_time=null;
        try {
            Date date = formatter.parse(time);
            recharge_time=time.substring(0,4)+"年"+(date.getMonth()+1)+"月";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.history_time_textview.setText(recharge_time);

        double orderprice = 0;
        double largess=0;
        List<LiaotianBean.Liantian> monthRechargeBeans = recharges.get(keyList.get(position));
        // Sums the amounts of all records in the month. An empty list leaves both totals at 0,
        // which prints as 0.00.
        for (int i = 0; i < monthRechargeBeans.size(); i++) {
             LiaotianBean.Liantian mRechargeItem = monthRechargeBeans.get(i);
            orderprice+=mRechargeItem.getOrderprice();
            largess+=mRechargeItem.getOrderprice();
        }
        holder.all_recharge_num.setText("回馈收入金额：" + df.format(orderprice) + "元");
        holder.all_reless_num.setText("获赠优惠券:" + df.format(largess) + "元");
        Log.e(TAG, "onBindViewHolder: "+monthRechargeBeans.size());
        // Each bind builds a fresh nested adapter and layout manager over this month's list, so a
        // recycled holder never keeps another month's records.
        MonthLiaotianAdapter rechargeAdapter = new MonthLiaotianAdapter(context, monthRechargeBeans);
        holder.month_history_recyclerView.setAdapter(rechargeAdapter);
        holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The state comes from isOpens rather than from the recycled holder, so a reused holder
        // matches its current row. This is also how notifyItemChanged collapses another row.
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

        TextView history_time_textview, all_reless_num, all_recharge_num;
        ImageView history_infolook_imageview;
        RecyclerView month_history_recyclerView;
        boolean isOpen;

        public RechargeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            history_time_textview = itemView.findViewById(R.id.history_time_textview);
            all_recharge_num = itemView.findViewById(R.id.all_recharge_num);
            all_reless_num = itemView.findViewById(R.id.all_income_num);
            history_infolook_imageview = itemView.findViewById(R.id.history_infolook_imageview);

            month_history_recyclerView = itemView.findViewById(R.id.month_history_recyclerView);
        }

        @Override
        public void onClick(View view) {
            // This click changes this row's views, the holder's flag and this row's isOpens entry.
            isOpen = !isOpen;
            // The holder's current row indexes isOpens and is remembered in expandPosition.
            int position = getPosition();
            isOpens.get(position).setOpen(isOpen);

            if (isOpen) {
                // collapse the previously expanded month, if it is another one
                int lastOpenPosition = expandPosition;
                expandPosition = position;
                history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
                month_history_recyclerView.setVisibility(View.VISIBLE);
                // Reopening the same row sends no notification. Any other previous row has its
                // flag cleared and is rebound, and onBindViewHolder then hides its nested list.
                if (lastOpenPosition != -1 && lastOpenPosition != position) {
                    isOpens.get(lastOpenPosition).setOpen(false);
                    notifyItemChanged(lastOpenPosition);
                }
            } else {
                // Closing leaves expandPosition unchanged, so a later opening elsewhere clears and
                // rebinds this already closed row.
                history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
                month_history_recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
