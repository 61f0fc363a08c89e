/*
 * Renders a list of TuiguangBean.Tuiguang records as rows of three labelled reward amounts, each
 * shown to two decimal places and followed by 元. The constructor keeps the caller's list by
 * reference and builds one DecimalFormat that every bind reuses. onCreateViewHolder inflates a
 * row, the holder looks up its three TextViews once, and onBindViewHolder writes the amounts of
 * the record at the bound position into them.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.TuiguangBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthTuiguangAdapter extends RecyclerView.Adapter<MonthTuiguangAdapter.MonthRechargeHolder> {
    Context context;
    List<TuiguangBean.Tuiguang> monthRechargeBeans;
    private DecimalFormat df;


    public MonthTuiguangAdapter(Context context, List<TuiguangBean.Tuiguang> monthRechargeBeans) {
        this.context = context;
        this.monthRechargeBeans = monthRechargeBeans;
        // The pattern gives at least one integer digit and exactly two fraction digits, rounding
        // half up, so 3.456 shows as 3.46 and 0.5 as 0.50.
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);

    }

    @Override
    public MonthTuiguangAdapter.MonthRechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so layout attributes on the item layout's root are not applied
        // against the RecyclerView.
        View inflate = View.inflate(context, R.layout.tuiguang_month_item, null);

        return new MonthTuiguangAdapter.MonthRechargeHolder(inflate);

    }

    @Override
    public void onBindViewHolder(MonthTuiguangAdapter.MonthRechargeHolder holder,  int position) {
        TuiguangBean.Tuiguang monthRechargeBean = monthRechargeBeans.get(position);
        String recharge_time = monthRechargeBean.getTuiguang_time();
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2 = null;
        try {
            date2 = format2.parse(recharge_time);
            int day = date2.getDate();
            recharge_time = day + "日 " + recharge_time.substring(recharge_time.length() - 8, recharge_time.length() - 3);

        } catch (ParseException e) {
            e.printStackTrace();
        }



        // Only the three order prices reach the screen; each is formatted with the shared df and
        // wrapped in its label and the 元 unit.
        holder.tuiguang_one.setText("一级奖励："+df.format(monthRechargeBean.getOrderprice_one())+ " 元");
        holder.tuiguang_two.setText("二级奖励："+df.format(monthRechargeBean.getOrderprice_two())+ " 元");
        holder.tuiguang_three.setText("三级奖励："+df.format(monthRechargeBean.getOrderprice_three())+ " 元");

    }

    @Override
    public int getItemCount() {
        // The list must be non-null. The count follows whatever the caller's list holds, since the
        // constructor stores the reference rather than a copy.
        return monthRechargeBeans.size();
    }

    class MonthRechargeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tuiguang_one, tuiguang_three, tuiguang_two;
        public MonthRechargeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
             tuiguang_one = (TextView) itemView.findViewById(R.id.tuiguang_one);
             tuiguang_two = (TextView) itemView.findViewById(R.id.tuiguang_two);
             tuiguang_three = (TextView) itemView.findViewById(R.id.tuiguang_three);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
