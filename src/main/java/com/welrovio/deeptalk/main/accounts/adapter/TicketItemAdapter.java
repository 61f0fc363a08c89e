/*
 * Lists LargessBean.TicketItems_normal entries in a RecyclerView and reuses the youhuijuan_item
 * layout. Each bind writes the order price with two decimals plus 元, and a year-month-day string
 * made from end_time. The logo image is left as the layout defines it, because binding never
 * touches it.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.LargessBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TicketItemAdapter extends RecyclerView.Adapter<TicketItemAdapter.TicketHolder> {
    Context context;
    List<LargessBean.TicketItems_normal> ticketItems;
    DecimalFormat df;

    public TicketItemAdapter(Context context, List<LargessBean.TicketItems_normal> ticketItems) {
        this.context = context;
        this.ticketItems = ticketItems;
        // The format is shared by all rows and always shows two decimals, rounding half up, so 5
        // shows as 5.00 and 1.239 as 1.24.
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youhuijuan_item, parent, false);
        return new TicketHolder(v);
    }

    class TicketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView ticket_time;
        TextView ticket_num;
        ImageView imageView;

        public TicketHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Only the price and time views are looked up, because binding writes only those two.
            ticket_time = (TextView) itemView.findViewById(R.id.ticket_time);
            ticket_num = (TextView) itemView.findViewById(R.id.ticket_num);
        }


        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public void onBindViewHolder(final TicketHolder holder, int position) {
        LargessBean.TicketItems_normal ticketItem = ticketItems.get(position);
        holder.ticket_num.setText(df.format(ticketItem.getOrderprice()) + "元");
        // end_time must match yyyy/MM/dd HH:mm:ss. The year is its first four characters, and the
        // month adds one to the zero-based getMonth().
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(ticketItem.getEnd_time());
            String year = ticketItem.getEnd_time().substring(0, 4) + "年";
            String month = (date.getMonth() + 1) + "月";
            String day = date.getDate() + "日";
            holder.ticket_time.setText(year + month + day);
        }catch(ParseException e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // The list must be non-null, because its size is read without a check.
        return ticketItems.size();
    }
}
