/*
 * Shows chat records in a RecyclerView, one row for each ChatListStart.ChatsBean.
 * onCreateViewHolder inflates start_record_item_leavl, and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then writes the topic, duration and money totals into those views,
 * and it makes the whole row open OwnChartInfoActivity with the record attached. The adapter keeps
 * the caller's list and the Context it uses to start that activity.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.OwnChartInfoActivity;
import com.welrovio.deeptalk.main.accounts.model.ChatListStart;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StartRecordItemAdapter extends RecyclerView.Adapter<StartRecordItemAdapter.ViewHolder> implements
        SwipeRefreshLayout.OnRefreshListener {

    private final Context context;
    private List<ChatListStart.ChatsBean> items;
    private static final String TAG = "JoinRecordItemAdapter";
    private OnchatroomitemClick onchartoomitemClick;

    public void setOnchatroomitemClick(OnchatroomitemClick onchatroomitemClick) {

        this.onchartoomitemClick = onchatroomitemClick;
    }


    /**
     * Row callbacks that a host can register through setOnchatroomitemClick; each method receives
     * the ChatroomsBean or the ids it concerns.
     */
    interface OnchatroomitemClick {
        void onchatroomitemClick(ChatroomsBean chatroomsBean, int position);

        void onAddClick(String ids);

        void onLongClick(ChatroomsBean chatroomsBean);

        void onmoreClick(ChatroomsBean chatroomsBean);
    }

    /**
     * The list is stored as given, not copied; a null list is allowed and shows zero rows.
     */
    public StartRecordItemAdapter(List<ChatListStart.ChatsBean> items, Context context) {

        this.items = items;
        this.context = context;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The fields stay package-visible because the ViewBinding class assigns them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_topic)
        TextView textViewTopic;
        @BindView(R.id.textView_sj)
        TextView textViewSj;
        @BindView(R.id.textView_tx)
        TextView textViewTx;
        @BindView(R.id.textView_bt)
        TextView textViewBt;
        @BindView(R.id.textView_ds)
        TextView textViewDs;
        @BindView(R.id.textView_hk)
        TextView textViewHk;
        @BindView(R.id.layout_all)
        LinearLayout layout_all;


        ViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.start_record_item_leavl, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ChatListStart.ChatsBean item = items.get(position);
        // A null entry returns before any of the holder's views are touched.
        if(item == null) return;
        // A new format is built on every bind. It always shows two decimals and rounds half up, so
        // 3.456 shows as 3.46 and 7 as 7.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        decimalFormat.setMaximumFractionDigits(2);
        holder.textViewTopic.setText(item.getTopic()==null?"":item.getTopic());
        String chat_time = item.getChat_time();
        // chat_time must match this pattern for parse to succeed. Its last eight characters are
        // HH:mm:ss, and the substring that drops the final three keeps HH:mm. A ParseException is
        // caught and printed, and binding then continues with the other fields.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(chat_time);
            String s = (date.getMonth() + 1) + "月" + date.getDate() + "日" + " " + chat_time.substring(chat_time.length() - 8, chat_time.length() - 3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The duration is shown exactly as getDuration returns it, followed by the minutes label.
        holder.textViewSj.setText("时长：" + item.getDuration() + "分钟");
        // Only pay types 1 and 2 write an amount into textViewBt. Any other value clears it.
        switch (item.getPayType()) {
            case 1:
                holder.textViewBt.setText("补贴总支出 : " + decimalFormat.format(Double.valueOf(item.getButieprice())) + " 元");
                break;
            case 2:
                holder.textViewBt.setText("打赏总收入 : " + decimalFormat.format(Double.valueOf(item.getDashangincome())) + " 元");
                break;
            default:
                holder.textViewBt.setText("");
                break;
        }
        // The order price and the other income figure use the same two-decimal format.
        holder.textViewTx.setText("通讯总支出 : " + decimalFormat.format(Double.valueOf(item.getOrderprice())) + " 元");
        holder.textViewHk.setText("回馈总收入 : " + decimalFormat.format(Double.valueOf(item.getLiaotianincome())) + " 元");
        // textViewHk is filled and then set to GONE, so it takes no space in the row.
        holder.textViewHk.setVisibility(View.GONE);
        // The listener is replaced on every bind, so a recycled row opens the record it currently
        // shows. item is final so the anonymous class can capture it. It travels in the Intent
        // under the key ChatsBean, and a receiving screen must read it with that key.
        holder.layout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OwnChartInfoActivity.class);
                intent.putExtra("ChatsBean",item);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

}
