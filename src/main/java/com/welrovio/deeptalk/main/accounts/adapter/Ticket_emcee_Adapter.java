/*
 * Feeds an AdapterView from EmceeBean.TicketItems_emcee entries, using BaseAdapter's view
 * recycling. getView inflates youhuijuan_item only when there is no view to reuse. It caches the
 * child views in a ViewHolder stored as the view's tag, shades the row by position, and fills in
 * the price, the validity date and a fixed logo. updateUI swaps in a new list and calls
 * notifyDataSetChanged, so the widget asks getCount and getView again.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.model.EmceeBean;
import com.welrovio.deeptalk.tools.DateUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class Ticket_emcee_Adapter extends BaseAdapter {
    Context context;
    List<EmceeBean.TicketItems_emcee> ticketItems_emcees;
    DecimalFormat df;

    public Ticket_emcee_Adapter(Context context, List<EmceeBean.TicketItems_emcee> ticketItems_emcees) {
        this.context = context;
        this.ticketItems_emcees = ticketItems_emcees;
        // The inflater is created once from the constructor's context. Its field is declared
        // further down but is assigned here.
        mInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void updateUI(List<EmceeBean.TicketItems_emcee> ticketItems_emcees) {
        this.ticketItems_emcees = ticketItems_emcees;
        // The new list replaces the old one by reference, and the notify call makes the widget
        // rebuild its visible rows.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list shows no rows. getItem and getView still read the list without a null check.
        return ticketItems_emcees != null ? ticketItems_emcees.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return ticketItems_emcees.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so the same id can refer to a different entry after
        // updateUI.
        return i;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The view is inflated without a parent, and the tag set below lets later calls skip
            // every findViewById.
            view = mInflater.inflate(R.layout.youhuijuan_item, null);
            /*得到各个控件的对象*/
            holder.ticket_time = (TextView) view.findViewById(R.id.ticket_time);
            holder.ticket_num = (TextView) view.findViewById(R.id.ticket_num);
            holder.imageView = (ImageView) view.findViewById(R.id.logo);
            holder.lin_child = (LinearLayout) view.findViewById(R.id.account_layout_youhuijuan);
            view.setTag(holder); //绑定ViewHolder对象
        } else {
            holder = (ViewHolder) view.getTag(); //取出ViewHolder对象
        }
        // Even positions are white and odd positions are #f6f6f6, so position 3 (3 % 2 = 1) is
        // grey. Both branches set a color, so a recycled row never keeps the shade of its last
        // position.
        if (i % 2 == 0) {
            holder.lin_child.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.lin_child.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        EmceeBean.TicketItems_emcee ticketItem = ticketItems_emcees.get(i);
        holder.ticket_num.setText(df.format(ticketItem.getOrderprice()) + "元");
        Date date = null;
        try {
            // end_time must fit DateUtil's shared format. The year is the first four characters,
            // and the month adds one to the zero-based getMonth(). The text starts with the 有效期：
            // label.
            date = DateUtil.getDateFormat().parse(ticketItem.getEnd_time());
            String year = ticketItem.getEnd_time().substring(0, 4) + "年";
            String month = (date.getMonth() + 1) + "月";
            String day = date.getDate() + "日";
            holder.ticket_time.setText("有效期："+year + month + day);
            holder.imageView.setImageResource(R.mipmap.youhuijuan_tongyong);
        } catch (ParseException e) {
            // When parsing fails, only the stack trace is printed; the date text and logo keep
            // what the recycled view last showed.
            e.printStackTrace();
        }
        return view;
    }

    /*存放控件*/
    class ViewHolder {
        LinearLayout lin_child;
        TextView ticket_time;
        TextView ticket_num;
        ImageView imageView;
    }
}
