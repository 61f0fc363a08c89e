/*
 * Lists the withdrawals of one month. Each row shows the amount to two decimals with a unit
 * suffix, and a label of the day of month plus the hour and minute from cash_time. CashAdapter
 * creates one instance per month row and passes that month's list, which is held by reference.
 */
package com.welrovio.deeptalk.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.pay.model.CashItem;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthCashAdapter extends RecyclerView.Adapter<MonthCashAdapter.MonthCashHolder> {
    Context context;
    List<CashItem> monthCashBeans;
   private DecimalFormat df;

    public MonthCashAdapter(Context context, List<CashItem> monthCashBeans) {
        this.context = context;
        this.monthCashBeans = monthCashBeans;
        // Two fixed decimals and at least one integer digit, so 8 is shown as "8.00".
        df=new DecimalFormat("######0.00");
    }

    @Override
    public MonthCashHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.cash_month_item, null);
        return  new MonthCashHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MonthCashHolder holder, int position) {
        CashItem monthCashBean = monthCashBeans.get(position);

        String cash_time = monthCashBean.getCash_time();

        // cash_time must match this full pattern. The day comes from the parsed Date without a
        // leading zero, and HH:mm is cut from the string by dropping the last three characters of
        // its final eight, so "14:05:30" gives "14:05".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String dataTV=null;
        try {
            date = formatter.parse(cash_time);
            dataTV=date.getDate()+"日 "
                    +cash_time.substring(cash_time.length()-8,cash_time.length()-3)
                    +"提现";

        } catch (ParseException e) {
            // On a parse failure the trace is printed and dataTV stays null, so the time label
            // gets null text.
            e.printStackTrace();
        }


        holder.cash_num.setText(df.format(monthCashBean.getOrderprice())+"元");
        holder.cash_time.setText(dataTV);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return monthCashBeans.size();
    }

    class MonthCashHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView cash_time,cash_num;

        public MonthCashHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cash_time=itemView.findViewById(R.id.cash_time);
            cash_num=itemView.findViewById(R.id.cash_num);



        }
        @Override
        public void onClick(View view) {

        }
    }
}
