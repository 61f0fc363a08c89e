/*
 * Shows a flat list of past coupon entries, one row per element of the supplied list. Each row
 * gives the entry's amount in yuan and the year and month of its end time. The list is kept by
 * reference and read on every bind.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.Mianchong;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MianchongTicketHistoryAdapter extends RecyclerView.Adapter<MianchongTicketHistoryAdapter.TicketHolder> {
    Context context;
    List<Mianchong.TicketItems_history> ticketItem_historyList;
    DecimalFormat df;
    public MianchongTicketHistoryAdapter(Context context, List<Mianchong.TicketItems_history> ticketItem_historyList) {
        this.context = context;
        this.ticketItem_historyList=ticketItem_historyList;
        // At least one integer digit and exactly two decimals, rounded half up, so 5 prints as
        // 5.00 and 3.456 as 3.46.
        df= new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout's root parameters
        // apply and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youhuijuan_item, parent, false);
        return new TicketHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        Mianchong.TicketItems_history ticketItem_history = ticketItem_historyList.get(position);
        holder.ticket_num.setText(df.format(ticketItem_history.getOrderprice())+"元");

        // Only a year-month prefix is parsed. parse(String) reads from the start and ignores
        // trailing text, so a longer end time also parses. The year is the raw string's first four
        // characters, and the month is the parsed zero-based month plus one.
        SimpleDateFormat sim2 = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = sim2.parse(ticketItem_history.getEnd_time());
            String format_year = ticketItem_history.getEnd_time().substring(0,4)+"年";
            String format_month = date.getMonth()+1 +"月";
            holder.ticket_time.setText(format_year+format_month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return ticketItem_historyList.size();
    }

    class TicketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView  ticket_time,ticket_num;
        public TicketHolder(View itemView) {
            super(itemView);
        // The row is registered as its own click listener, and onClick does nothing.
        itemView.setOnClickListener(this);
            ticket_time =  itemView.findViewById(R.id.ticket_time);
            ticket_num =  itemView.findViewById(R.id.ticket_num);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
