/*
 * Shows tip history as one row per month, each with a header and an expandable nested list. The
 * caller passes keyList (month keys in display order), a map from each key to that month's
 * DashangBean.Dashang entries, and isOpens (one expanded flag per position, aligned with keyList).
 * onBindViewHolder formats the month, totals the entries, builds a MonthDashangAdapter for the
 * nested list and applies the stored flag. Clicking a row flips its flag, and opening a row closes
 * the previously opened row through notifyItemChanged.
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
import com.welrovio.deeptalk.main.accounts.model.DashangBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DashangAdapter extends RecyclerView.Adapter<DashangAdapter.RechargeHolder> {
    HashMap<String, List<DashangBean.Dashang>> recharges;
    List<String> keyList;
    Context context;
    String TAG = "HistoryAdapter";
    /**
     * Expanded flag per row, indexed like keyList. It is read when binding and written on click,
     * so its size must be at least that of keyList.
     */
    List<Open> isOpens;
    /**
     * Position most recently opened, which is closed by onClick when another row opens. Its
     * initial 0 means the first opening of a row other than 0 also sets row 0 closed and rebinds
     * it.
     */
    private int expandPosition=0;
    DecimalFormat df ;

    public DashangAdapter(Context context, HashMap<String, List<DashangBean.Dashang>> recharges, List<String> keyList, List<Open> isOpens) {
        this.context = context;
        this.recharges = recharges;
        this.keyList = keyList;
        this.isOpens = isOpens;
        // Pattern with two fixed decimals and no grouping: 1234.5 prints as 1234.50 and 0 as 0.00.
        // HALF_UP governs rounding of longer values.
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.crash_history_item, null);

        return new RechargeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, final int position) {
        Log.e(TAG, "onBindViewHolder: " + keyList.get(position));
        // Keys are parsed with the yyyy-MM pattern.
        String time = keyList.get(position);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String   newTime=null;
        try {
            Date dt = formatter.parse(time);
             // The year comes from characters 0–3 of the key; the month is the zero-based getMonth
             // plus 1. For example, 2022-01 gives 2022年1月.
             newTime = time.substring(0, 4) +"年" + (dt.getMonth() + 1) + "月" ;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On a parse failure, newTime is still null and goes to setText unchanged.
        holder.history_time_textview.setText(newTime);

        // 循环计算每个月的金额和获赠优惠券的值
        double orderprice=0,largess=0;
        // Each key in keyList must map to a list in recharges; otherwise this is null and size
        // throws below.
        List<DashangBean.Dashang> monthRechargeBeans = recharges.get(keyList.get(position));
        // Both totals sum getOrderprice across the month's entries. An empty month leaves them at
        // 0, displayed as 0.00.
        for (int i = 0; i < monthRechargeBeans.size(); i++) {
            DashangBean.Dashang mRechargeItem = monthRechargeBeans.get(i);

            orderprice = orderprice + mRechargeItem.getOrderprice();
            largess = largess + mRechargeItem.getOrderprice();

        }
        holder.all_recharge_num.setText("打赏金额："+df.format(orderprice)+"元");
        holder.all_reless_num.setText("获赠优惠券:"+df.format(largess)+"元");
        Log.e(TAG, "onBindViewHolder: "+monthRechargeBeans.size() );
        // A fresh nested adapter per bind keeps a recycled holder from showing the tips of the
        // month it displayed earlier.
        MonthDashangAdapter rechargeAdapter=new MonthDashangAdapter(context,monthRechargeBeans);
        holder.month_history_recyclerView.setAdapter(rechargeAdapter);
        holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The flag is reset from isOpens on each bind, because a recycled holder may still hold
        // another row's state.
        holder.isOpen = isOpens.get(position).isOpen();
        if (holder.isOpen){
            holder.history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
            holder.month_history_recyclerView.setVisibility(View.VISIBLE);
        }else{
            holder.history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
            holder.month_history_recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    class RechargeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView    history_time_textview , all_recharge_num , all_reless_num;
        ImageView   history_infolook_imageview;
        boolean     isOpen;
        RecyclerView month_history_recyclerView;

        public RechargeHolder(View itemView) {
            super(itemView);
            // The whole row acts as the expand and collapse toggle.
            itemView.setOnClickListener(this);
            history_time_textview       = (TextView) itemView.findViewById(R.id.history_time_textview);
            all_recharge_num            = (TextView) itemView.findViewById(R.id.all_recharge_num);
            all_reless_num              = (TextView) itemView.findViewById(R.id.all_income_num);
            history_infolook_imageview  = (ImageView) itemView.findViewById(R.id.history_infolook_imageview);
            month_history_recyclerView  =(RecyclerView) itemView.findViewById(R.id.month_history_recyclerView);

        }

        @Override
        public void onClick(View view) {
            // Flips the state and saves it at this holder's position, so rebinding restores it.
            isOpen = !isOpen;
            int currentPosition = getPosition();
            isOpens.get(currentPosition).setOpen(isOpen);
            // The clicked row's views are set directly, without a notify for this row.
            if (isOpen) {
                int lastOpenPosition = expandPosition;
                expandPosition = currentPosition;
                history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
                month_history_recyclerView.setVisibility(View.VISIBLE);
                // 关闭前一个已打开的
                if (lastOpenPosition != -1 && lastOpenPosition != currentPosition) {
                    // The earlier row is collapsed only through its flag plus notifyItemChanged,
                    // which reruns onBindViewHolder for that position.
                    isOpens.get( lastOpenPosition).setOpen(false);
                    notifyItemChanged(lastOpenPosition); // 通知刷新前一个
                }
            } else {
                // expandPosition stays unchanged when a row collapses.
                history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
                month_history_recyclerView.setVisibility(View.GONE);
            }
        }

    }
}
