/*
 * Shows withdrawal history grouped by month in a RecyclerView. keyList sets the order of month
 * keys, cashs maps each key to that month's CashItem list, and isOpens holds one expanded flag per
 * row at the same index. Each bound row shows a month label, the month's total to two decimals,
 * and a nested list from a new MonthCashAdapter that is visible only while the row is open.
 * keyList and isOpens must match in length and order, and every key needs a non-null list in
 * cashs. A click toggles the row and closes the row recorded in expandPosition.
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
import com.welrovio.deeptalk.pay.model.CashItem;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CashAdapter extends RecyclerView.Adapter<CashAdapter.CashHolder> {
    Context context;
    List<Open>  isOpens;
    HashMap<String,List<CashItem>> cashs;
    List<String> keyList;
    String TAG="CashAdapter";
    /**
     * Starts at 0, so the first expansion of any other row also writes false into row 0's flag and
     * rebinds it.
     */
    private int expandPosition = 0;//当前展开的Item position  
    private DecimalFormat df;

    public CashAdapter(Context context, HashMap<String, List<CashItem>> cashs, List<String> keyList, List<Open> isOpens) {
        this.context = context;
        this.cashs = cashs;
        this.keyList = keyList;
        this.isOpens = isOpens;
        // Gives at least one integer digit and exactly two decimals: 12.5 becomes "12.50" and 0.3
        // becomes "0.30".
        df=new DecimalFormat("######0.00");
    }

    @Override
    public CashHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.history_item, null);
        return  new CashHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CashHolder holder, int position) {

        Log.e(TAG, "onBindViewHolder: "+keyList.get(position) );

        String time = keyList.get(position);
        // The year comes from the first four characters of the key, while the month comes from the
        // parsed Date plus one because getMonth counts from 0, so "07" prints as 7. If parsing
        // fails, the trace is printed and the label is set to null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        String timeTV=null;
        try {
            date = formatter.parse(time);
            timeTV=time.substring(0,4)+"年"+(date.getMonth()+1)+"月";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.history_time_textview.setText(timeTV);


        // Adds up the order price of every item for the month; get on a key that cashs lacks
        // returns null, and size then throws.
        double orderprice=0.00;
        List<CashItem> monthCashBeans = cashs.get(keyList.get(position));
        for (int i = 0; i < monthCashBeans.size(); i++) {
            CashItem cashItem = monthCashBeans.get(i);
            orderprice +=  cashItem.getOrderprice();
        }
        holder.all_recharge_num.setText("总提现金额："+df.format(orderprice)+"元");
        Log.e(TAG, "onBindViewHolder: "+monthCashBeans.size() );
        // A new inner adapter and layout manager are made on every bind, so the nested list always
        // shows the month now bound.
        MonthCashAdapter monthCashAdapter = new MonthCashAdapter(context,monthCashBeans);
        holder.month_history_recyclerView.setAdapter(monthCashAdapter);
        holder.month_history_recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The flag is reloaded from isOpens because a recycled holder still carries the state of
        // the row it showed before.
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

    class CashHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        RecyclerView month_history_recyclerView;
        TextView history_time_textview,all_recharge_num,all_reless_num;
        ImageView history_infolook_imageview;
        boolean isOpen;



        public CashHolder(View itemView) {
            super(itemView);

            // The whole row is the click target, and the holder itself handles the toggle.
            itemView.setOnClickListener(this);
            history_time_textview=itemView.findViewById(R.id.history_time_textview);
            all_recharge_num=itemView.findViewById(R.id.all_recharge_num);
            all_reless_num=itemView.findViewById(R.id.all_income_num);
            // The second total field in this shared layout is hidden for withdrawals, while
            // RechargeAdapter keeps it shown.
            all_reless_num.setVisibility(View.GONE);
            history_infolook_imageview=itemView.findViewById(R.id.history_infolook_imageview);
            month_history_recyclerView=itemView.findViewById(R.id.month_history_recyclerView);

        }

        @Override
        public void onClick(View view) {

            // The click flips this holder's flag and views and stores the new state in isOpens,
            // along with collapsing the previously expanded row.
            isOpen = !isOpen;
            // Read at click time, since a recycled holder may now stand for a different row than
            // when it was created.
            final int position = getPosition();
            isOpens.get(position).setOpen(isOpen);
            if (isOpen) {
                int lastOpenPosition = expandPosition;
                expandPosition  = position;
                history_infolook_imageview.setImageResource(R.mipmap.arrow_up_orange);
                month_history_recyclerView.setVisibility(View.VISIBLE);
                // 将上一个展开的Item更改状态
                if (lastOpenPosition != RecyclerView.NO_POSITION && lastOpenPosition != position) {
                    // notifyItemChanged rebinds the old row, so it reads false from isOpens, while
                    // the clicked row's views were set directly without a rebind.
                    isOpens.get(lastOpenPosition).setOpen(false);
                    notifyItemChanged(lastOpenPosition);
                }

            }else{
                // Closing leaves expandPosition unchanged, so the next expansion elsewhere still
                // writes false to this row and rebinds it.
                history_infolook_imageview.setImageResource(R.mipmap.arrow_down);
                month_history_recyclerView.setVisibility(View.GONE);
            }

        }


    }
}
