/*
 * Shows the history list as one row per month key. Each row formats the key as a year-and-month
 * heading, totals that month's order prices and incomes, and nests a MonthHistoryAdapter over the
 * month's Chatroom entries. keyList gives the row order, historys maps each key to its entries,
 * and isOpens holds each row's expanded state by position. onBindViewHolder reads isOpens to show
 * or hide the nested list. A tap in HistoryHolder writes the new state back and collapses the row
 * it opened last.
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
import com.welrovio.deeptalk.history.model.Chatroom;
import com.welrovio.deeptalk.history.model.Open;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    Context context;
    /**
     * Month key to that month's entries. Every key in keyList must be present here, because the
     * bound list is iterated without a null check.
     */
    HashMap<String, List<Chatroom>> historys;
    List<String> keyList;//履历表的日期列表用于标记
    /**
     * Indexed by the same positions as keyList, so it needs at least as many entries as there are
     * rows.
     */
    List<Open> isOpens;//每个月份栏目的展开状态
    String TAG = "HistoryAdapter";

    public HistoryAdapter(Context context, HashMap<String, List<Chatroom>> historys, List<String> keyList, List<Open> isOpens) {
        this.context = context;
        this.historys = historys;
        this.keyList = keyList;
        this.isOpens = isOpens;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(View.inflate(context, R.layout.history_item, null));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        if (keyList != null) {
            Log.e(TAG, "onBindViewHolder: " + keyList.get(position));
            //设置日期
            String time = keyList.get(position);
            // The key is parsed as yyyy-MM only to get the month number, while the year is cut
            // straight from the key's first four characters. getMonth counts from 0, so a month
            // part of 05 shows as 5. On a parse failure the stack trace is printed and str stays
            // null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            String str = null;
            try {
                Date date = formatter.parse(time);
                str = time.substring(0, 4) + "年" + (date.getMonth() + 1) + "月";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.history_time_textview.setText(str);
            //设置充值及付款总额
            List<Chatroom> monthHistoryBeens = historys.get(keyList.get(position));
            // Both totals are summed as doubles over every entry of the month. An empty list
            // leaves them at 0, which shows as 0.00.
            double pay_off = 0;
            double income = 0;
            for (Chatroom chatroom : monthHistoryBeens) {
                pay_off += chatroom.getOrderprice();
                income += chatroom.getIncome();
            }
            // new BigDecimal(double) keeps the exact binary value of the sum, and setScale then
            // rounds it half-up to two places. For example, 0.1 plus 0.2 sums to
            // 0.30000000000000004 and shows as 0.30.
            BigDecimal b1 = new BigDecimal(pay_off);
            BigDecimal b2 = new BigDecimal(income);
            holder.tv_all_recharge.setText("支出:" + b1.setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
            holder.tv_all_income.setText("收入:" + b2.setScale(2, BigDecimal.ROUND_HALF_UP) + "元");

            //设置每月交易栏目
            Log.e(TAG, "onBindViewHolder: " + monthHistoryBeens.size());
            // A fresh nested adapter and layout manager are made on every bind, because a recycled
            // holder may still carry another month's list.
            MonthHistoryAdapter monthHistoryAdapter = new MonthHistoryAdapter(context, monthHistoryBeens);
            holder.month_history_recyclerView.setAdapter(monthHistoryAdapter);
            holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));
            //按保存的状态展开或收起
            holder.isOpen = isOpens.get(position).isOpen();
            if (holder.isOpen) {
                holder.history_infolook_imageview.setImageResource(R.mipmap.history_open);
                holder.month_history_recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.history_infolook_imageview.setImageResource(R.mipmap.history_close);
                holder.month_history_recyclerView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return keyList == null ? 0 : keyList.size();
    }

    /**
     * Position of the row last opened by a tap. Starting at 0 makes the first row the one that
     * collapses when another row is first opened. Collapsing a row does not reset it.
     */
    private int expandPosition = 0;

    /**
     * Holds one month row's views and its own open flag, and toggles that row on tap.
     */
    class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView history_time_textview;
        ImageView history_infolook_imageview;
        RecyclerView month_history_recyclerView;
        boolean isOpen = false;
        TextView tv_all_recharge;
        TextView tv_all_income;

        public HistoryHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            history_time_textview = (TextView) itemView.findViewById(R.id.history_time_textview);
            history_infolook_imageview = (ImageView) itemView.findViewById(R.id.history_infolook_imageview);
            month_history_recyclerView = (RecyclerView) itemView.findViewById(R.id.month_history_recyclerView);
            tv_all_recharge = (TextView) itemView.findViewById(R.id.all_recharge_num);
            tv_all_income = (TextView) itemView.findViewById(R.id.all_income_num);
        }

        @Override
        public void onClick(View view) {
            // Flips the holder's flag and stores it at the row's current position, so the next
            // bind of that position shows the same state.
            isOpen = !isOpen;
            int currentPosition = getPosition();
            if (currentPosition >= 0 && currentPosition < isOpens.size()) {
                isOpens.get(currentPosition).setOpen(isOpen);
            }
            if (isOpen) {
                // Opening remembers this row and marks the previous one closed in isOpens.
                // notifyItemChanged then rebinds that row so onBindViewHolder applies the closed
                // look. Example: with row 0 open, a tap on row 2 sets lastOpenPosition to 0 and
                // expandPosition to 2, sets isOpens[0] to false, and redraws row 0 closed.
                int lastOpenPosition = expandPosition;
                expandPosition = currentPosition;
                history_infolook_imageview.setImageResource(R.mipmap.history_open);
                month_history_recyclerView.setVisibility(View.VISIBLE);
                if (lastOpenPosition != -1 && lastOpenPosition != currentPosition) {
                    isOpens.get(lastOpenPosition).setOpen(false);
                    notifyItemChanged(lastOpenPosition);
                }
            } else {
                // Closing touches only this row. expandPosition keeps pointing here, so the next
                // row opened re-notifies this already closed row.
                history_infolook_imageview.setImageResource(R.mipmap.history_close);
                month_history_recyclerView.setVisibility(View.GONE);
            }
        }
    }

}
