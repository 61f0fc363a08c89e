/*
 * Shows one collapsible row per month key. Each row formats its key as a year and month heading,
 * adds up three amounts over that month's records, and nests a JoinRecordItemAdapter list of the
 * records that opens and closes with an animation. keyList gives row order and count, chats maps
 * each key to its records, and isOpens holds one open flag per row that both binding and clicks
 * read and write. setChats and setIsOpens must supply entries for every key before rows are bound.
 * Opening a row closes the row remembered in expandPosition.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.history.model.Open;
import com.welrovio.deeptalk.main.accounts.model.Chatlistjoin;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JoinRecordAdapter extends RecyclerView.Adapter<JoinRecordAdapter.ViewHolder> {

    private static final String TAG = "JoinRecordAdapter";

    private final Context context;
    /**
     * Records grouped under the same strings held in keyList. onBindViewHolder looks each row up
     * by its key, both for the totals and for the nested list.
     */
    private HashMap<String, List<Chatlistjoin.ChatsBean>> chats;
    private int lastAnimatedPosition = -1;
    /**
     * Row keys in display order, parsed with the yyyy-MM pattern. Its size is the row count.
     */
    private List<String> keyList;


    /**
     * Index of the row most recently opened by a click. It starts at row 0 and tells a later click
     * which row to close.
     */
    private int expandPosition = 0;

    /**
     * Open state indexed by adapter position, so it needs at least as many entries as keyList.
     */
    private List<Open> isOpens;

    /**
     * items is kept by reference as keyList. The log line reads items.size(), so items must be
     * non-null here even though getItemCount allows a null keyList.
     */
    public JoinRecordAdapter(List<String> items, Context ctx) {
        this.keyList = items;
        this.context = ctx;
        Log.e("-----", "items.size()=" + items.size());
    }

    public List<Open> getIsOpens() {
        return isOpens;
    }

    public void setIsOpens(List<Open> isOpens) {
        this.isOpens = isOpens;
    }

    public HashMap<String, List<Chatlistjoin.ChatsBean>> getChats() {
        return chats;
    }

    public void setChats(HashMap<String, List<Chatlistjoin.ChatsBean>> chats) {
        this.chats = chats;
    }

    private OnchatroomitemClick onchartoomitemClick;

    public void setOnchatroomitemClick(OnchatroomitemClick onchartoomitemClick) {
        this.onchartoomitemClick = onchartoomitemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (keyList != null) {
            // Applies the stored state without animation, so rows scrolled back into view or
            // rebound by notifyItemChanged show their state at once.
            if (isOpens.get(position).isOpen) {
                holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_up_orange);
                holder.mRecyclerView.setVisibility(View.VISIBLE);
                holder.textViewDate.setTextColor(Color.parseColor("#fc8a03"));
                holder.layout_top.setBackgroundColor(Color.parseColor("#f6f6f6"));

            } else {
                holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_down);
                holder.mRecyclerView.setVisibility(View.GONE);
                holder.textViewDate.setTextColor(Color.parseColor("#000000"));
                holder.layout_top.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            double butie = 0.00;
            double dashang = 0.00;
            double orderprice = 0.00;
            String time = keyList.get(position);

            // Only year and month are parsed. getMonth() is zero-based, so a key whose month part
            // is 07 gives 6, shown as 7月, after the key's first four characters as the year. If
            // parsing fails, datetime stays null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            String datetime = null;
            try {
                Date date = formatter.parse(time);
                datetime = time.substring(0, 4) + "年" + (date.getMonth() + 1) + "月";

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.textViewDate.setText(datetime);
            // Adds each record's three amounts into the month totals. A key with no list in chats
            // would make this loop throw.
            for (Chatlistjoin.ChatsBean o : chats.get(keyList.get(position))) {

                butie += o.getButieprice();
                dashang += o.getDashangincome();
                orderprice += o.getOrderprice();

            }

            // Always prints two decimals and rounds halves up: 1.5 prints as 1.50 and 0.126 as
            // 0.13.
            DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
            localDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            localDecimalFormat.setMaximumFractionDigits(2);

            // butie feeds the subsidy-income line, dashang the tip-expense line and orderprice the
            // communication-expense line.
            holder.textViewBt.setText("补贴收入 ：" + localDecimalFormat.format(butie) + " 元");
            holder.textViewDs.setText("打赏支出 ：" + localDecimalFormat.format(dashang) + " 元");
            holder.textViewTx.setText("通讯支出 ：" + localDecimalFormat.format(orderprice) + " 元");

//          加载二级列表：
            final JoinRecordItemAdapter adater = new JoinRecordItemAdapter(chats.get(keyList.get(position)), context);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            // Auto-measure lets the nested list take the height of its content inside the outer
            // row.
            linearLayoutManager.setAutoMeasureEnabled(true);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Collapse animation. The list is hidden and the header gets its closed colours only
            // when the animation ends, so the list stays visible while it plays.
            final Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.view_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.mRecyclerView.setVisibility(View.GONE);
                    holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_down);
                    holder.textViewDate.setTextColor(Color.parseColor("#000000"));
                    holder.layout_top.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            });

            // Expand animation. The list is made visible when the animation starts, because a GONE
            // view would not show it.
            final Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.view_in);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    holder.mRecyclerView.setVisibility(View.VISIBLE);
                    holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_up_orange);
                    holder.textViewDate.setTextColor(Color.parseColor("#fc8a03"));
                    holder.layout_top.setBackgroundColor(Color.parseColor("#f6f6f6"));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });

            holder.mRecyclerView.setLayoutManager(linearLayoutManager);
            holder.mRecyclerView.setAdapter(adater);

            // position is captured at bind time. The listener uses it to index isOpens and update
            // expandPosition until the row is bound again.
            holder.layout_show_or_hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first, so the branch below follows the new state.
                    isOpens.get(position).isOpen = !isOpens.get(position).isOpen;
                    if (isOpens.get(position).isOpen) {
                        holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_up_orange);
                        holder.layout_top.setBackgroundColor(Color.parseColor("#f6f6f6"));
                        holder.textViewDate.setTextColor(Color.parseColor("#fc8a03"));

                        // 收起之前展开的条目
                        int lastOpenPosition = expandPosition;
                        expandPosition = position;
                        // Opening the same row again skips this step. Otherwise the earlier row's
                        // flag is set false, and notifyItemChanged rebinds that row through the
                        // stored-state branch above. For example, if row 0 is open and row 2 is
                        // clicked, expandPosition goes from 0 to 2 and row 0 is redrawn closed.
                        if (lastOpenPosition != -1 && lastOpenPosition != position) {
                            isOpens.get(lastOpenPosition).setOpen(false);
                            notifyItemChanged(lastOpenPosition);
                        }
                        holder.mRecyclerView.startAnimation(inAnimation);
                    } else {
                        holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_down);
                        holder.textViewDate.setTextColor(Color.parseColor("#000000"));
                        holder.layout_top.setBackgroundColor(Color.parseColor("#ffffff"));
                        // The header resets at once, while the list is hidden only in
                        // outAnimation's end callback.
                        holder.mRecyclerView.startAnimation(outAnimation);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null keyList gives zero rows, so onBindViewHolder is not reached for it.
        return keyList == null ? 0 : keyList.size();
    }

    /**
     * Holds the header, totals and nested list of one month row. ButterKnife.bind fills the
     * annotated fields from the inflated record_item view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView_date)
        TextView textViewDate;
        @BindView(R.id.layout_show_or_hide)
        LinearLayout layout_show_or_hide;
        @BindView(R.id.imageView_show_or_hide)
        ImageView imageViewShowOrHide;
        @BindView(R.id.textView_tx)
        TextView textViewTx;
        @BindView(R.id.textView_bt)
        TextView textViewBt;
        @BindView(R.id.textView_ds)
        TextView textViewDs;
        @BindView(R.id.textView_yj)
        TextView textViewYj;
        @BindView(R.id.mRecyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.layout_top)
        LinearLayout layout_top;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Callback contract for chat-room actions. An instance is stored through
     * setOnchatroomitemClick.
     */
    interface OnchatroomitemClick {
        /**
         * 加入话题
         */
        void onAddClick(String chatroomId);

        /**
         * 更多
         */
        void onmoreClick(ChatroomsBean chatroomsBean);

        void onchatroomitemClick(ChatroomsBean chatroomsBean, int position);

        void onLongClick(ChatroomsBean chatroomsBean);
    }

}
