/*
 * Lists LargessBean.TicketItems_emcee entries in a RecyclerView using the youhuijuan_item layout.
 * Each bind writes the order price with two decimals plus 元, an end date built from end_time, and
 * a fixed logo image. The formatter df is built once in the constructor and shared by every bind.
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

public class TicketEmceeAdapter extends RecyclerView.Adapter<TicketEmceeAdapter.TicketHolder> {
    Context context;
    List<LargessBean.TicketItems_emcee> ticketItems_emcees;
    DecimalFormat df;

    public TicketEmceeAdapter(Context context, List<LargessBean.TicketItems_emcee> ticketItems_emcees) {
        this.context = context;
        this.ticketItems_emcees = ticketItems_emcees;
        // The pattern gives at least one integer digit and exactly two decimals, rounding half up,
        // so 0.5 becomes 0.50 and 19.999 becomes 20.00.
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
            // The views are looked up once for each holder and reused each time the holder is
            // bound again.
            ticket_time = (TextView) itemView.findViewById(R.id.ticket_time);
            ticket_num = (TextView) itemView.findViewById(R.id.ticket_num);
            imageView = (ImageView) itemView.findViewById(R.id.logo);
        }


        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public void onBindViewHolder(final TicketHolder holder, int position) {
        LargessBean.TicketItems_emcee ticketItem = ticketItems_emcees.get(position);
        holder.ticket_num.setText(df.format(ticketItem.getOrderprice()) + "元");
        // end_time must match yyyy/MM/dd HH:mm:ss. The year comes from its first four characters.
        // The month is getMonth() + 1 because Date counts months from zero, and the day comes from
        // getDate().
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(ticketItem.getEnd_time());
            String year = ticketItem.getEnd_time().substring(0, 4) + "年";
            String month = (date.getMonth() + 1) + "月";
            String day = date.getDate() + "日";
            holder.ticket_time.setText(year + month + day);
            holder.imageView.setImageResource(R.mipmap.youhuijuan_zhuchi);
       }catch(ParseException e){
           e.printStackTrace();
       }

    }

    @Override
    public int getItemCount() {

        // The list given to the constructor must be non-null, because its size is read directly.
        return ticketItems_emcees.size();
    }
}
