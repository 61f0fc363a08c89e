/*
 * Shows withdrawal history as one row per month, each with a header and an expandable nested list.
 * The caller passes keyList (month keys in display order), a map from each key to that month's
 * WithdrawBean.Withdraw entries, and isOpens (one expanded flag per position, aligned with
 * keyList). Binding formats the month, totals the entries, builds a MonthCrashAdapter for the
 * nested list and applies the stored flag. A click flips the row's flag, and opening a row closes
 * the previously opened one via notifyItemChanged.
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
import com.welrovio.deeptalk.main.accounts.model.WithdrawBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CrashAdapter extends RecyclerView.Adapter<CrashAdapter.RechargeHolder> {
    HashMap<String, List<WithdrawBean.Withdraw>> recharges;
    List<String> keyList;
    Context context;
    String TAG = "HistoryAdapter";
    /**
     * One expanded flag per row, indexed like keyList. It is shared by onBindViewHolder and
     * onClick, so it needs at least as many entries as keyList.
     */
    List<Open> isOpens;
    /**
     * Last opened position, which onClick closes when a different row opens. Because it starts at
     * 0, the first opening of any row other than 0 also sets row 0 closed and rebinds it.
     */
    private int expandPosition=0;
    DecimalFormat df ;

    public CrashAdapter(Context context,HashMap<String, List<WithdrawBean.Withdraw>> recharges,List<String> keyList,List<Open> isOpens) {
        this.context = context;
        this.recharges = recharges;
        this.keyList = keyList;
        this.isOpens = isOpens;
        // Always two decimals and no thousands grouping, so 1234.5 shows as 1234.50 and 0 as 0.00.
        // HALF_UP decides the rounding when there are more decimals.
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
        // The key is expected in yyyy-MM form to match the formatter below.
        String time = keyList.get(position);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String   newTime=null;
        try {
            Date dt = formatter.parse(time);
             // The year is taken from the string's first four characters and the month from the
             // zero-based getMonth plus 1. For example, 2024-11 becomes 2024年11月, and 2024-03
             // becomes 2024年3月.
             newTime = time.substring(0, 4) +"年" + (dt.getMonth() + 1) + "月" ;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // After a ParseException, newTime remains null and is passed to setText as is.
        holder.history_time_textview.setText(newTime);

        // 循环计算每个月的金额和获赠优惠券的值
        double orderprice=0,largess=0;
        // Each key in keyList must be present in recharges; otherwise this is null and the loop
        // below throws.
        List<WithdrawBean.Withdraw> monthRechargeBeans = recharges.get(keyList.get(position));
        // Both totals add getOrderprice over the month's entries. With no entries they stay 0 and
        // display as 0.00.
        for (int i = 0; i < monthRechargeBeans.size(); i++) {
            WithdrawBean.Withdraw mRechargeItem = monthRechargeBeans.get(i);

            orderprice = orderprice + mRechargeItem.getOrderprice();
            largess = largess + mRechargeItem.getOrderprice();

        }
        holder.all_recharge_num.setText("提现金额："+df.format(orderprice)+"元");
        holder.all_reless_num.setText("获赠优惠券:"+df.format(largess)+"元");
        Log.e(TAG, "onBindViewHolder: "+monthRechargeBeans.size() );
        // A new nested adapter is created per bind, so a recycled holder shows only the current
        // month's withdrawals.
        MonthCrashAdapter rechargeAdapter=new MonthCrashAdapter(context,monthRechargeBeans);
        holder.month_history_recyclerView.setAdapter(rechargeAdapter);
        holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The flag is reloaded on every bind, since a recycled holder may still carry another
        // row's state.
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
            // Clicks anywhere on the row toggle its nested list.
            itemView.setOnClickListener(this);
            history_time_textview       = (TextView) itemView.findViewById(R.id.history_time_textview);
            all_recharge_num            = (TextView) itemView.findViewById(R.id.all_recharge_num);
            all_reless_num              = (TextView) itemView.findViewById(R.id.all_income_num);
            history_infolook_imageview  = (ImageView) itemView.findViewById(R.id.history_infolook_imageview);
            month_history_recyclerView  =(RecyclerView) itemView.findViewById(R.id.month_history_recyclerView);

        }

        @Override
        public void onClick(View view) {
            // Toggles the state and writes it back at this holder's position, so rebinding keeps
            // it.
            isOpen = !isOpen;
            int currentPosition = getPosition();
            isOpens.get(currentPosition).setOpen(isOpen);
            // Only the clicked row's views are updated directly; no notify is sent for this row.
            if (isOpen) {
                int lastOpenPosition = expandPosition;
                expandPosition = currentPosition;
                history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
                month_history_recyclerView.setVisibility(View.VISIBLE);
                // 关闭前一个已打开的
                if (lastOpenPosition != -1 && lastOpenPosition != currentPosition) {
                    // The previous row is closed through its flag, and notifyItemChanged makes
                    // onBindViewHolder redraw it collapsed if it is visible.
                    isOpens.get( lastOpenPosition).setOpen(false);
                    notifyItemChanged(lastOpenPosition);
                }
            } else {
                // Collapsing does not touch expandPosition.
                history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
                month_history_recyclerView.setVisibility(View.GONE);
            }
        }

    }
}
