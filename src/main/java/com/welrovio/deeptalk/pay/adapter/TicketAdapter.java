/*
 * Shows a list of coupons in a RecyclerView. Each row has the amount to two decimals and an expiry
 * label built from the start of end_time. The list is held by reference and must be non-null for
 * getItemCount.
 */
package com.welrovio.deeptalk.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.pay.model.TicketItem;

import java.text.DecimalFormat;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketHolder> {
    Context context;
    List<TicketItem> ticketItems;
   DecimalFormat df;

    public TicketAdapter(Context context, List<TicketItem> ticketItems) {
        this.context = context;
        this.ticketItems = ticketItems;
        // Keeps exactly two decimals, so 5 prints as "5.00".
        df=new DecimalFormat("######0.00");
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.ticket_item, null);
        return  new TicketHolder(inflate);
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {

        TicketItem ticketItem = ticketItems.get(position);

        holder.ticket_num.setText(df.format(ticketItem.getOrderprice()));
        // substring(0, 11) needs end_time to be at least eleven characters long, or it throws; for
        // a "yyyy-MM-dd HH:mm:ss" value it keeps the date and the space after it.
        holder.ticket_time.setText("截止有效期："+ticketItem.getEnd_time().substring(0,11));




    }

    @Override
    public int getItemCount() {
        return ticketItems.size();
    }

    class TicketHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView ticket_time,ticket_num;

        public TicketHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ticket_time=itemView.findViewById(R.id.ticket_time);
            ticket_num=itemView.findViewById(R.id.ticket_num);



        }
        @Override
        public void onClick(View view) {

        }
    }
}
