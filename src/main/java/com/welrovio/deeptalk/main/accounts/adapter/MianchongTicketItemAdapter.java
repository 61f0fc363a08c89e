/*
 * Shows a flat list of coupon items, one row per element of the supplied list. Each row gives the
 * item's amount in yuan and the year, month and day of its end time. It uses the same row layout
 * and number format as the history list, but it expects a full slash-separated timestamp.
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

public class MianchongTicketItemAdapter extends RecyclerView.Adapter<MianchongTicketItemAdapter.TicketHolder> {
    Context context;
    List<Mianchong.TicketItem> ticketItems;
    DecimalFormat df;

    public MianchongTicketItemAdapter(Context context, List<Mianchong.TicketItem> ticketItems) {
        this.context = context;
        this.ticketItems=ticketItems;
        // Two fixed decimals rounded half up: 3.456 prints as 3.46 and 5 as 5.00.
        df= new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the layout's root parameters apply while RecyclerView adds the
        // view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youhuijuan_item, parent, false);
        return new TicketHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        Mianchong.TicketItem ticketItem = ticketItems.get(position);
        holder.ticket_num.setText(df.format(ticketItem.getOrderprice())+"元");

        // End times must look like yyyy/MM/dd HH:mm:ss. A dash-separated time throws
        // ParseException, and the branch below handles it.
        SimpleDateFormat sim2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date date = sim2.parse(ticketItem.getEnd_time());
            String format_year = ticketItem.getEnd_time().substring(0,4)+"年";
            // Month and day come from the parsed date without leading zeros, so an end time whose
            // month is 03 and day is 09 shows its year, 年, 3月 and 9日.
            String format_month = date.getMonth()+1 +"月";
            String format_day = date.getDate() +"日";
            holder.ticket_time.setText(format_year+format_month+format_day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return ticketItems.size();
    }

    class TicketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView  ticket_time,ticket_num;
        public TicketHolder(View itemView) {
            super(itemView);
        itemView.setOnClickListener(this);
            ticket_time =  itemView.findViewById(R.id.ticket_time);
            ticket_num =  itemView.findViewById(R.id.ticket_num);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
