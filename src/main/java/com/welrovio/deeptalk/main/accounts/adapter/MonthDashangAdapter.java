/*
 * Shows one month's tip records as the rows of a nested list. Each row gives the amount, labelled
 * 打赏收入, and the day and clock time taken from getDashang_time. It uses the recharge_month_item
 * layout, and of its four looked-up views it fills the time and amount and hides the coupon view.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.DashangBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthDashangAdapter extends RecyclerView.Adapter<MonthDashangAdapter.MonthRechargeHolder> {
    Context context;
    List<DashangBean.Dashang> monthRechargeBeans;
    private DecimalFormat df;

    public MonthDashangAdapter(Context context, List<DashangBean.Dashang> monthRechargeBeans) {
        this.context = context;
        this.monthRechargeBeans = monthRechargeBeans;
        // Two fixed decimals, half up: 3.456 prints as 3.46 and 0.1 as 0.10.
        df= new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public MonthRechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the parent's layout parameters are not applied to the
        // row's root.
        View inflate = View.inflate(context, R.layout.recharge_month_item, null);
        return new MonthRechargeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MonthRechargeHolder holder, int position) {
        DashangBean.Dashang monthRechargeBean = monthRechargeBeans.get(position);
        String recharge_time =monthRechargeBean.getDashang_time();
        // The tip time must match yyyy-MM-dd HH:mm:ss. A clock part of 14:05:33 is cut from
        // length-8 to length-3 to 14:05, and a day of 09 yields 9日 14:05.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String recharge_time_item=null;
        try {
            Date date = formatter.parse(recharge_time);
            // day of month followed by the HH:mm part of the timestamp
            recharge_time_item=date.getDate()+"日 "+recharge_time.substring(recharge_time.length()-8,recharge_time.length()-3);
        } catch (ParseException e) {
            // If parsing fails, recharge_time_item stays null and the time view is set with null.
            e.printStackTrace();
        }
        holder.recharge_num.setText("打赏收入："+df.format(monthRechargeBean.getOrderprice())+"元");
        // The coupon view is hidden on every bind, so the text set on the next line is not
        // displayed.
        holder.largess_num.setVisibility(View.GONE);
        holder.largess_num.setText("获赠优惠券："+df.format(monthRechargeBean.getOrderprice())+"元");
        holder.recharge_time.setText(recharge_time_item);
    }

    @Override
    public int getItemCount() {
        return monthRechargeBeans.size();
    }

    class MonthRechargeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView recharge_time, recharge_type, recharge_num, largess_num;

        public MonthRechargeHolder(View itemView) {
            super(itemView);
            // Each row listens for its own clicks, and onClick is empty.
            itemView.setOnClickListener(this);
            recharge_time =  itemView.findViewById(R.id.recharge_time);
            recharge_num =  itemView.findViewById(R.id.recharge_num);
            recharge_type =  itemView.findViewById(R.id.recharge_type);
            largess_num =  itemView.findViewById(R.id.largess_num);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
