/*
 * Shows a RecyclerView of months; each row carries a heading, two totals formatted to two
 * decimals, and a nested list of that month's entries handled by MonthTuiguangAdapter. Rows come
 * from keyList by index. Each key looks up its entries in recharges, and the same index looks up
 * its expanded flag in isOpens, so all three collections must stay aligned. Clicking a row toggles
 * its nested list, and opening a row collapses the row that was last opened by a click.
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
import com.welrovio.deeptalk.main.accounts.model.TuiguangBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TuiguangAdapter extends RecyclerView.Adapter<TuiguangAdapter.RechargeHolder> {
    String TAG = "HistoryAdapter";
    Context context;
    HashMap<String, List<TuiguangBean.Tuiguang>> recharges;
    List<String> keyList;
    List<Open> isOpens;
    DecimalFormat df;
    /**
     * 上次展开的item的位置
     */
    private int expandPosition = 0;

    /**
     * @param recharges 按月份存放的列表数据，用来传入每月的适配器
     * @param keyList   HashMap的key值存入列表，主要是用来遍历HashMap
     * @param isOpens   用来存取自己的item是否展开的值
     */
    public TuiguangAdapter(Context context, HashMap<String, List<TuiguangBean.Tuiguang>> recharges, List<String> keyList, List<Open> isOpens) {
        this.context = context;
        this.recharges = recharges;
        this.keyList = keyList;
        this.isOpens = isOpens;
        // Shared by both totals: at least one integer digit, exactly two decimals, half-up
        // rounding, e.g. 0.5 shows as 0.50 and 3.456 as 3.46.
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }


    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root gets no LayoutParams from the RecyclerView at
        // this point.
        View inflate = View.inflate(context, R.layout.crash_history_item, null);
        return new RechargeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: " + keyList.get(position));
        String time = keyList.get(position);
        // The yyyy-MM key is parsed only to get the month number. The heading uses the first four
        // characters as the year and getMonth()+1 as the month, so a key ending in -03 shows 3月
        // without the leading zero. If parsing fails, showTime stays null and the heading text is
        // set to null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        String showTime = null;
        try {
            date = sdf.parse(time);
            showTime = time.substring(0, 4) + "年" + (date.getMonth() + 1) + "月";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.history_time_textview.setText(showTime);//这里是初始化自己的item的数据
        double orderprice = 0;
        double largess = 0;
        // The key must be present in recharges. Its list is summed entry by entry from
        // getOrderprice_one and shown in yuan through df.
        List<TuiguangBean.Tuiguang> monthRechargeBeans = recharges.get(keyList.get(position));
        for (int i = 0; i < monthRechargeBeans.size(); i++) {
            TuiguangBean.Tuiguang mRechargeItem = monthRechargeBeans.get(i);
            orderprice += mRechargeItem.getOrderprice_one();
            largess += mRechargeItem.getOrderprice_one();
        }
        holder.all_recharge_num.setText("获奖金额：" + df.format(orderprice)+"元");
        holder.all_reless_num.setText("获赠优惠券:" + df.format(largess)+"元");
        Log.e(TAG, "onBindViewHolder: " + monthRechargeBeans.size());
        // A fresh nested adapter and layout manager are attached on every bind, so a recycled
        // holder never keeps the previous month's entries.
        MonthTuiguangAdapter rechargeAdapter = new MonthTuiguangAdapter(context, monthRechargeBeans);
        holder.month_history_recyclerView.setAdapter(rechargeAdapter);
        holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The open state is read back from isOpens rather than kept from the holder's last use,
        // because holders are recycled across positions.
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

        /**
         * Per-holder copy of the row's open flag, refreshed on every bind and flipped on every
         * click.
         */
        boolean isOpen;
        TextView history_time_textview, all_recharge_num, all_reless_num;
        ImageView history_infolook_imageview;
        RecyclerView month_history_recyclerView;

        public RechargeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            history_time_textview = (TextView) itemView.findViewById(R.id.history_time_textview);
            all_recharge_num = (TextView) itemView.findViewById(R.id.all_recharge_num);
            all_reless_num = (TextView) itemView.findViewById(R.id.all_income_num);
            history_infolook_imageview = (ImageView) itemView.findViewById(R.id.history_infolook_imageview);
            month_history_recyclerView = (RecyclerView) itemView.findViewById(R.id.month_history_recyclerView);
        }

        @Override
        public void onClick(View view) {
            isOpen = !isOpen;//这里用来自己判断自己的展开情况

            // getPosition gives this row's current index, which selects the matching Open entry to
            // update.
            int position = getPosition();
            isOpens.get(position).setOpen(isOpen);
            if (isOpen) {//这是自己打开的情况
                int lastOpenPosition = expandPosition;//首先保存上次打开的位置
                expandPosition = position;//其次再将本次展开的位置赋值给变量

                // The clicked row updates its own views directly instead of being rebound.
                history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
                month_history_recyclerView.setVisibility(View.VISIBLE);
                //这里是判断，如果说lastopenposition不等于-1也不等于position   说明之前打开过,才会去调动 notifyItemChanged
                if (lastOpenPosition != -1 && lastOpenPosition != position) {
                    isOpens.get(lastOpenPosition).setOpen(false);//将上一个打开的item设置为关闭状态
                    notifyItemChanged(lastOpenPosition);
                }

            } else {
                // Closing leaves expandPosition pointing at this row. Opening another row later
                // just sets this already-false flag to false again.
                history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
                month_history_recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
