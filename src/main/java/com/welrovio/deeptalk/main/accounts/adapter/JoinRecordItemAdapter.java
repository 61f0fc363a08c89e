/*
 * Lists the individual records of one month. Each row shows a picture, topic, name, time with
 * duration, rates and amounts, plus a button that opens a detail screen for that record. Rows read
 * directly from the items list given to the constructor. Amounts are always formatted to two
 * decimals, and the record's pay type decides the rate label and the extra amount line.
 * runEnterAnimation slides a row in; lastAnimatedPosition and animationsLocked limit which rows it
 * animates.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.OwnChartInfoActivity;
import com.welrovio.deeptalk.main.accounts.model.Chatlistjoin;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JoinRecordItemAdapter extends RecyclerView.Adapter<JoinRecordItemAdapter.ViewHolder> {

    private static final String TAG = "JoinRecordItemAdapter";

    private final Context context;
    /**
     * Kept by reference. The parent adapter passes the same list it summed for the month totals.
     */
    private List<Chatlistjoin.ChatsBean> items;
    /**
     * Highest position already animated. Only larger positions start a new enter animation.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Becomes true when any enter animation finishes. After that, runEnterAnimation returns at
     * once.
     */
    private boolean animationsLocked = false;

    public JoinRecordItemAdapter(List<Chatlistjoin.ChatsBean> items, Context ctx) {
        this.items = items;
        this.context = ctx;
    }

    private OnchatroomitemClick onchartoomitemClick;

    public void setOnchatroomitemClick(OnchatroomitemClick onchartoomitemClick) {
        this.onchartoomitemClick = onchartoomitemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item_leavl1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Chatlistjoin.ChatsBean item = items.get(position);
        if (item != null) {

            DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
            localDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            localDecimalFormat.setMaximumFractionDigits(2);

            GlideUtil.loadImageByUrl2(item.getPicurl(), holder.imageViewHead);
            holder.textViewTopic.setText(item.getTopic() == null ? "" : item.getTopic());
            // An isyb value of 1 adds a suffix to the name. A null name yields an empty string
            // with no suffix, because the ternary tests the name before appending.
            if (1 == item.getIsyb()) {
                holder.textViewUsername.setText(item.getName() == null ? "" : item.getName() + "（大屏参会）");
            } else {
                holder.textViewUsername.setText(item.getName() == null ? "" : item.getName());
            }

            String chat_time = item.getChat_time();

            // The full timestamp is parsed, then shown as month, day and hh:mm. The last eight
            // characters are HH:mm:ss, and dropping the final three keeps HH:mm, so a time ending
            // in 14:05:30 shows as 14:05. getMonth() is zero-based, so 1 is added.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = null;
            try {
                Date date = formatter.parse(chat_time);
                dateStr = date.getMonth()+1 + "月" + date.getDate() + "日 " + chat_time.substring(chat_time.length() - 8, chat_time.length() - 3);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If parsing failed, dateStr is null and string concatenation prints the word null in
            // its place.
            holder.textViewSj.setText(dateStr + "\t  时长： " + item.getDuration() + "分钟");
            holder.textViewTx.setText("通讯费率 : " + localDecimalFormat.format(Double.valueOf(item.getPrice_platform())) + " 元/分/人");
            holder.textViewBt.setText("通讯支出 : " + localDecimalFormat.format(item.getOrderprice()) + " 元");
            // Hidden on every bind, so this line never shows in the list.
            holder.textViewBtsr.setVisibility(View.GONE);

            // Only types 1 and 2 write an amount into textViewHk. Any other value clears it, and
            // unlisted values leave textViewDs unchanged.
            holder.textViewHk.setText("");
            // Case 0 gives a tip rate with no extra amount. Case 1 gives a subsidy rate plus
            // subsidy income. Case 2 gives a tip rate plus tip expense.
            switch (item.getPayType()) {
//                普通
                case 0:
                    holder.textViewDs.setText("打赏费率 : " + localDecimalFormat.format(item.getPrice()) + " 元/分/人");
                    break;
//                补贴
                case 1:
                    holder.textViewDs.setText("补贴费率 : " + localDecimalFormat.format(item.getPrice()) + " 元/分/人");
                    holder.textViewHk.setText("补贴收入 : " + localDecimalFormat.format(item.getButieprice()) + " 元");
                    break;
//                打赏
                case 2:
                    holder.textViewDs.setText("打赏费率 : " + localDecimalFormat.format(item.getPrice()) + " 元/分/人");
                    holder.textViewHk.setText("打赏支出 : " + localDecimalFormat.format(item.getDashangincome()) + " 元");
                    break;
            }

            // Passes the whole record under the ChatsBean extra. putExtra accepts it only as a
            // Serializable or Parcelable value.
            holder.imageViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OwnChartInfoActivity.class);
                    intent.putExtra("ChatsBean", item);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not reached for it.
        return items == null ? 0 : items.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter. ButterKnife.bind fills the fields
     * from the inflated record_item_leavl1 view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageView_head)
        CircleImageView imageViewHead;
        @BindView(R.id.textView_topic)
        TextView textViewTopic;
        @BindView(R.id.textView_username)
        TextView textViewUsername;
        @BindView(R.id.imageView_more)
        ImageView imageViewMore;
        @BindView(R.id.textView_btsr)
        TextView textViewBtsr;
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


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Starts the row 1000 px to the right and transparent, then slides and fades it in over 700 ms
     * after a delay of position × 100 ms. For example, position 3 waits 300 ms. Positions at or
     * below lastAnimatedPosition are skipped, so scrolling back does not replay the animation.
     */
    private void runEnterAnimation(View view, int position) {
        if (animationsLocked) return;

        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationX(1000);
            view.setAlpha(0.f);
            view.animate()
                    .translationX(0)
                    .alpha(1.f)
                    .setStartDelay(position * 100)
                    .setInterpolator(new DecelerateInterpolator(0.5f))
                    .setDuration(700)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The first finished run locks out all later enter animations,
                            // including those for rows not yet shown.
                            animationsLocked = true;
                        }
                    })
                    .start();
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
