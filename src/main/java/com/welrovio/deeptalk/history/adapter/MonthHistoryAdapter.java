/*
 * Binds one month's Chatroom list into rows. Each row shows the topic, the start day and clock
 * time with the duration, the order price, the income and an avatar. Each bound row stores its
 * Chatroom as the item view's tag. A tap reads that tag back and starts TalkDetailActivity with
 * the Chatroom as a serializable extra under the key chatroom. HistoryAdapter creates one of these
 * adapters per month row.
 */
package com.welrovio.deeptalk.history.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.TalkDetailActivity;
import com.welrovio.deeptalk.history.model.Chatroom;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthHistoryAdapter extends RecyclerView.Adapter<MonthHistoryAdapter.MonthHistoryHolder> {
    Context context;
    /**
     * Used as given: getItemCount calls size on it, so it must not be null.
     */
    List<Chatroom> monthHistoryBeens;

    public MonthHistoryAdapter(Context context, List<Chatroom> monthHistoryBeens) {
        this.context = context;
        this.monthHistoryBeens = monthHistoryBeens;
    }

    @Override
    public MonthHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHistoryHolder(View.inflate(context, R.layout.history_month_item, null));
    }

    @Override
    public void onBindViewHolder(MonthHistoryHolder holder, int position) {
        Chatroom chatroom = monthHistoryBeens.get(position);
        String start_time = chatroom.getStart_time();
        // start_time is read as yyyy-MM-dd HH:mm:ss. The day of month comes from the parsed Date.
        // The clock part is the last eight characters minus the final three, so a time part of
        // 14:05:30 gives 14:05.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = null;
        try {
            Date date = formatter.parse(start_time);
            str = (date.getDate()) + "日 " + start_time.substring(start_time.length() - 8, start_time.length() - 3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_topic.setText(chatroom.getTopic());
        holder.tv_chattime.setText(str + " " + chatroom.getDuration() + "分钟");
        // Prices and incomes print with exactly two decimals, for example 7.2 as 7.20.
        DecimalFormat format = new DecimalFormat("0.00");
        format.setMaximumFractionDigits(2);
        holder.tv_pay_off.setText("通信支出：" + format.format(chatroom.getOrderprice()) + "元");
        holder.tv_income.setText("现金收入:" + format.format(chatroom.getIncome()) + "元");
        // onClick reads this tag, so it is set on every bind. Without it, a recycled row would
        // open the previous row's Chatroom.
        holder.itemView.setTag(chatroom);
        // A null or empty picture URL skips loading and clears the avatar.
        if (!TextUtils.isEmpty(chatroom.getPicurl())) {
            GlideUtil.loadImageByUrl(chatroom.getPicurl(), holder.history_avatar_imageview);
        } else {
            // Clearing the drawable keeps a recycled row from showing another chatroom's avatar.
            holder.history_avatar_imageview.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return monthHistoryBeens.size();
    }

    class MonthHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_topic;
        TextView tv_chattime;
        TextView tv_pay_off;
        ImageView history_avatar_imageview;
        TextView tv_income;

        public MonthHistoryHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_topic = (TextView) itemView.findViewById(R.id.history_main_tv_topic);
            tv_chattime = (TextView) itemView.findViewById(R.id.history_main_tv_chattime);
            tv_pay_off = (TextView) itemView.findViewById(R.id.history_main_tv_pay_off);
            tv_income = (TextView) itemView.findViewById(R.id.history_main_tv_income);
            history_avatar_imageview = (ImageView) itemView.findViewById(R.id.history_avatar_imageview);
        }

        @Override
        public void onClick(View view) {
            // The view passed in is the item view, whose tag was set in onBindViewHolder, so this
            // is the tapped row's Chatroom.
            Chatroom chatroom = (Chatroom) view.getTag();
            Intent intent = new Intent(context, TalkDetailActivity.class);
            Bundle bundle = new Bundle();
            // putSerializable takes a Serializable, so Chatroom has to implement it for this call
            // to compile.
            bundle.putSerializable("chatroom", chatroom);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
