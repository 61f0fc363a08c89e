/*
 * Lists one month's recharges. Each row shows the amount with a label prefix and two decimals, and
 * the day of month followed by the hour and minute from recharge_time. RechargeAdapter builds one
 * instance per month row and passes that month's list, which is held by reference.
 */
package com.welrovio.deeptalk.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.pay.model.RechargeItem;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthRechargeAdapter extends RecyclerView.Adapter<MonthRechargeAdapter.MonthRechargeHolder> {
    Context context;
    List<RechargeItem> monthRechargeBeans;
   private DecimalFormat df;

    public MonthRechargeAdapter(Context context, List<RechargeItem> monthRechargeBeans) {
        this.context = context;
        this.monthRechargeBeans = monthRechargeBeans;
        // Always two decimals with at least one integer digit, so 0.5 becomes "0.50".
        df=new DecimalFormat("######0.00");
    }

    @Override
    public MonthRechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.month_item_two, null);
        return  new MonthRechargeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MonthRechargeHolder holder, int position) {
        RechargeItem monthRechargeBean = monthRechargeBeans.get(position);

        String recharge_time = monthRechargeBean.getRecharge_time();

        // recharge_time must match this pattern. The day is taken from the parsed Date with no
        // leading zero, and the HH:mm text is cut from the string itself: from "09:30:00" at the
        // end, the last eight characters minus the final three give "09:30".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String dataTV=null;
        try {
            date = formatter.parse(recharge_time);
            dataTV=date.getDate()+"日 "
           +recharge_time.substring(recharge_time.length()-8,recharge_time.length()-3);

        } catch (ParseException e) {
            // If parsing fails, the trace is printed and dataTV stays null, which then goes to
            // setText.
            e.printStackTrace();
        }


        holder.recharge_num.setText("充值："+df.format(monthRechargeBean.getOrderprice())+"元");
        holder.recharge_time.setText(dataTV);

    }

    @Override
    public int getItemCount() {
        // A null list would fail here, so the caller must pass a list, even if it is empty.
        return monthRechargeBeans.size();
    }

    class MonthRechargeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView recharge_type,recharge_time,recharge_num,largess_num;

        public MonthRechargeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            recharge_time=itemView.findViewById(R.id.recharge_time);
            recharge_num=itemView.findViewById(R.id.recharge_num);
            recharge_type=itemView.findViewById(R.id.recharge_type);
            largess_num=itemView.findViewById(R.id.largess_num);

        }
        @Override
        public void onClick(View view) {

        }
    }
}
