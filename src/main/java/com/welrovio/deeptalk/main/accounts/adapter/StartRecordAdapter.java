/*
 * Shows one expandable row per month key, each with four totals summed from that month's chat
 * records and a nested list of those records. The caller passes the ordered keys to the
 * constructor and, before the first bind, must supply the key-to-records map through setChats and
 * one Open flag per key through setIsOpens; onBindViewHolder reads all three by position. Tapping
 * a row's header flips its flag, animates the nested list in or out, and collapses the row
 * recorded in expandPosition. Totals and the nested adapter are rebuilt on every bind.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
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
import com.welrovio.deeptalk.main.accounts.model.ChatListStart;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StartRecordAdapter extends RecyclerView.Adapter<StartRecordAdapter.ViewHolder> {

    private static final String TAG = "JoinRecordAdapter";
    private final Context context;
    /**
     * Month keys in display order, in yyyy-MM form; position n maps to key n.
     */
    private List<String> keyList;
    /**
     * Records per month key. Every key in keyList must be present, because binding iterates the
     * list stored under it.
     */
    private HashMap<String, List<ChatListStart.ChatsBean>> chats;
    private OnchatroomitemClick onchartoomitemClick;
    /**
     * Expanded state per position; this list must be at least as long as keyList.
     */
    private List<Open> isOpens;
    /**
     * Position recorded as the last one expanded. Starting at 0 means the first row is collapsed
     * when another row is opened first.
     */
    private int expandPosition = 0;//已经被展开item的标记

    public StartRecordAdapter(List<String> items, Context context) {
        this.keyList = items;
        this.context = context;
    }

    public List<Open> getIsOpens() {
        return isOpens;
    }

    /**
     * The list is stored by reference, and the click handler changes these Open objects, so the
     * caller's list reflects the current expanded state.
     */
    public void setIsOpens(List<Open> opens) {

        this.isOpens = opens;
    }


    public HashMap<String, List<ChatListStart.ChatsBean>> getChats() {
        return chats;
    }

    public void setChats(HashMap<String, List<ChatListStart.ChatsBean>> chats) {
        this.chats = chats;
    }

    public void setOnchatroomitemClick(OnchatroomitemClick onchartoomitemClick) {
        this.onchartoomitemClick = onchartoomitemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.start_record_item, parent, false);
        return new ViewHolder(v);

    }


    /**
     * ViewHolder 与数据绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (keyList != null) {

            //判断记录是否展开，并作相应的初始化
            if (isOpens.get(position).isOpen) {
                holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_up_orange);
                holder.mRecyclerView.setVisibility(View.VISIBLE);
                holder.textViewDate.setTextColor(Color.parseColor("#fc8a03"));
                holder.layout_topall.setBackgroundColor(Color.parseColor("#f6f6f6"));

            } else {
                holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_down);
                holder.mRecyclerView.setVisibility(View.GONE);
                holder.textViewDate.setTextColor(Color.parseColor("#000000"));
                holder.layout_topall.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // Running totals for this month's records. All four start at zero, so a month with an
            // empty list shows 0.00 everywhere.
            double bt = 0;//补贴金额
            double ds = 0;//打赏金额
            double tx = 0;//通讯费
            double hk = 0;//回馈收入
            for (ChatListStart.ChatsBean chatsBean : chats.get(keyList.get(position))) {
                bt += chatsBean.getButieprice();
                ds += chatsBean.getDashangincome();
                tx += chatsBean.getOrderprice();
                hk += chatsBean.getLiaotianincome();
            }


            // The key is parsed only to read its month. A key ending in -07 gives its first four
            // characters followed by 年7月, with no leading zero, because getMonth is zero-based and
            // is printed as an int.
            String time = keyList.get(position);//yyyy-MM
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Date date = null;
            String s = null;
            try {
                date = formatter.parse(time);
                s = time.substring(0, 4) + "年" + (date.getMonth() + 1) + "月";

            } catch (ParseException e) {
                // If the key does not parse, s stays null and the header text is set from null.
                e.printStackTrace();
            }
            holder.textViewDate.setText(s);


            // Two fixed fraction digits with half-up rounding, so a total of 12.5 shows as 12.50.
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            df.setMaximumFractionDigits(2);


            holder.textViewBt.setText("补贴总支出 ：" + df.format(Double.valueOf(bt)) + " 元");
            holder.textViewDs.setText("打赏总收入 ：" + df.format(Double.valueOf(ds)) + " 元");
            holder.textViewTx.setText("通讯总支出 ：" + df.format(Double.valueOf(tx)) + " 元");
            holder.textViewYj.setText("回馈总收入 ：" + df.format(Double.valueOf(hk)) + " 元");


            // A new nested adapter and layout manager are attached on every bind, over the same
            // list object held in chats for this key.
            final StartRecordItemAdapter mAdapter = new StartRecordItemAdapter(chats.get(keyList.get(position)), context);
            //新建一个layoutManager布局管理器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);

            // Collapsing hides the nested list only when the out animation ends, so the list stays
            // visible while the animation plays.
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
                    holder.layout_topall.setBackgroundColor(Color.parseColor("#ffffff"));


                }
            });

            // Expanding makes the nested list visible as soon as the in animation starts, so the
            // animation has a visible view to run on.
            final Animation InAnimation = AnimationUtils.loadAnimation(context, R.anim.view_in);
            InAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    holder.mRecyclerView.setVisibility(View.VISIBLE);
                    holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_up_orange);
                    holder.textViewDate.setTextColor(Color.parseColor("#fc8a03"));
                    holder.layout_topall.setBackgroundColor(Color.parseColor("#f6f6f6"));

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });


            holder.mRecyclerView.setLayoutManager(linearLayoutManager);
            holder.mRecyclerView.setAdapter(mAdapter);

            // The handler captures this bind's position and holder; a later bind replaces the
            // handler with a new one.
            holder.layout_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag is flipped first, so the branches below read the new state.
                    isOpens.get(position).isOpen = !isOpens.get(position).isOpen;
                    if (isOpens.get(position).isOpen) {
                        holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_up_orange);
                        holder.textViewDate.setTextColor(Color.parseColor("#fc8a03"));
                        holder.layout_topall.setBackgroundColor(Color.parseColor("#f6f6f6"));
                        holder.textViewDate.setTextColor(Color.parseColor("#fc8a03"));
                        // For example, with row 2 recorded and row 5 tapped open, row 2's flag is
                        // cleared and notifyItemChanged rebinds it, so the restore step above
                        // draws it collapsed; expandPosition becomes 5. Tapping the recorded row
                        // itself changes no other row.
                        int lastOpenPosition = expandPosition;
                        expandPosition = position;
                        if (lastOpenPosition != -1) { //表示已经有展开的了
                            if (lastOpenPosition != position) { //之前展开的是另一个item，将其收起
                                isOpens.get(lastOpenPosition).setOpen(false);
                                notifyItemChanged(lastOpenPosition);//通知这个位置的item改变回原样
                            }
                        }
                        holder.mRecyclerView.startAnimation(InAnimation);
                    } else {
                        holder.imageViewShowOrHide.setImageResource(R.mipmap.arrow_down);
                        holder.textViewDate.setTextColor(Color.parseColor("#000000"));
                        holder.layout_topall.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Closing a row leaves expandPosition pointing at it, so opening another
                        // row later clears this already false flag and rebinds the row.
                        holder.mRecyclerView.startAnimation(outAnimation);
                    }


                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // A null key list counts as empty, which keeps onBindViewHolder from running without keys.
        return keyList == null ? 0 : keyList.size();
    }




    /**
     * 创聊记录
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.textView_date)
        TextView textViewDate;
        @BindView(R.id.imageView_show_or_hide)
        ImageView imageViewShowOrHide;
        @BindView(R.id.layout_top)
        LinearLayout layout_top;
        @BindView(R.id.layout_topall)
        LinearLayout layout_topall;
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

        ViewHolder(View view) {
            super(view);
            // This one call fills all the @BindView fields, including the nested RecyclerView.
            ButterKnife.bind(this, view);
        }
    }


    interface OnchatroomitemClick {
        void onchatroomitemClick(ChatroomsBean chatroomsBean, int position);

        void onmoreClick(ChatroomsBean chatroomsBean);

        void onAddClick(String tag);

        void onLongClick(ChatroomsBean chatroomsBean);
    }
}
