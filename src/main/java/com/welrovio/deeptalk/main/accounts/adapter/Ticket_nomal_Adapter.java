/*
 * Feeds an AdapterView from NormalBean.TicketItems_normal entries, using BaseAdapter's view
 * recycling. getView inflates youhuijuan_item only when there is no view to reuse and caches the
 * child views in a ViewHolder kept as the view's tag. It then shades the row by position and fills
 * in the price and validity date. updateUI replaces the list and calls notifyDataSetChanged so the
 * rows are rebuilt.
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
import com.welrovio.deeptalk.main.accounts.model.NormalBean;
import com.welrovio.deeptalk.tools.DateUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class Ticket_nomal_Adapter extends BaseAdapter {
    Context context;
    List<NormalBean.TicketItems_normal> ticketItems_normalss;
    DecimalFormat df;

    public Ticket_nomal_Adapter(Context context, List<NormalBean.TicketItems_normal> ticketItems_normalss) {
        this.context = context;
        this.ticketItems_normalss = ticketItems_normalss;
        // The inflater is built once from the constructor's context, even though its field is
        // declared below.
        mInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        // The format always shows two decimals and rounds half up, so 8 becomes 8.00 and 2.346
        // becomes 2.35.
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void updateUI(List<NormalBean.TicketItems_normal> ticketItems_normalss) {
        this.ticketItems_normalss = ticketItems_normalss;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list gives zero rows. The other methods read the list without this check.
        return ticketItems_normalss != null ? ticketItems_normalss.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return ticketItems_normalss.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they do not follow an entry once updateUI changes the list.
        return i;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflation happens only for a view that is not recycled; after that the tag holds the
            // looked-up children.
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
        // Rows alternate between white at even positions and #f6f6f6 at odd ones, so row 0 is
        // white and row 1 grey. Setting both colors keeps a recycled row from keeping the wrong
        // shade.
        if (i % 2 == 0) {
            holder.lin_child.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.lin_child.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        NormalBean.TicketItems_normal ticketItem = ticketItems_normalss.get(i);
        holder.ticket_num.setText(df.format(ticketItem.getOrderprice()) + "元");
        Date date = null;
        try {
            // end_time must fit DateUtil's format. The year is read from its first four
            // characters, the month is getMonth() + 1, and the day is getDate().
            date = DateUtil.getDateFormat().parse(ticketItem.getEnd_time());
            String year = ticketItem.getEnd_time().substring(0, 4) + "年";
            String month = (date.getMonth() + 1) + "月";
            String day = date.getDate() + "日";
            holder.ticket_time.setText("有效期："+year + month + day);
        }catch (ParseException e){
            // When parsing fails, only the stack trace is printed, and ticket_time keeps the text
            // from the view's earlier use.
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
