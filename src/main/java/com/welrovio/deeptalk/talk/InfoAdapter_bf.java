/*
 * Room-list adapter over ChatroomsBean in which a room with an empty topic becomes view type 0, a
 * section header, and any other room becomes type 1, a detailed card. The card shows the topic,
 * the start time, a live or idle join indicator and a per-minute rate chosen by pay type. Each
 * card holder saves its layout's original background and head image when it is created, so binding
 * can put them back on recycled rows. Taps on the card body, taps on its detail label and long
 * presses go to an OnchatroomitemClick listener that may be null.
 */
package com.welrovio.deeptalk.talk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InfoAdapter_bf extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ParticipantsAdapter";
    private List<ChatroomsBean> items;
    private Set<ChatroomsBean> newSelectedList = new HashSet<>();
    private final Context context;
    private DeepTalkFragment fragment;
    private InfoAdapter_bf.OnchatroomitemClick onchartoomitemClick;

    public void setOnchatroomitemClick(InfoAdapter_bf.OnchatroomitemClick onchartoomitemClick) {
        this.onchartoomitemClick = onchartoomitemClick;
    }

    public InfoAdapter_bf(List<ChatroomsBean> items, Context context, DeepTalkFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers are reversed from InfoAdapter: here 0 is the header and 1 the card.
        return TextUtils.isEmpty(items.get(position).getTopic())?0:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        if (viewType == 1) {
            v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.info_person_bf, parent, false);
            holder = new InfoAdapter_bf.ViewHolder(v);
        } else {
            v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.info_header, parent, false);
            holder = new InfoAdapter_bf.ViewHolder_hrad(v);
        }

        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        final ChatroomsBean item = items.get(position);
        if (holder1 instanceof InfoAdapter_bf.ViewHolder) {
            final InfoAdapter_bf.ViewHolder holder = (InfoAdapter_bf.ViewHolder) holder1;
            holder.titleTv.setText(item.getTopic() == null ? "" : item.getTopic());
            // A null start time becomes an empty string, leaving only the label.
            holder.descTv.setText("启动时间："+ (item.getStart_time() == null ? "" : item.getStart_time()));
            if (!TextUtils.isEmpty(item.getOption_joined_count()+"")){
                // A positive joined count shows the count and starts the pic_animation frames.
                // Zero or less shows the still pic_a image and a not-started text. Both branches
                // set the background, so a recycled row does not keep the previous row's
                // animation.
                if (Integer.valueOf(item.getOption_joined_count())>0) {
                    holder.joincount.setText(item.getOption_joined_count()+"人正在会议");
                    holder.pic_frame.setBackgroundResource(R.drawable.pic_animation);
                    // The cast relies on pic_animation being an AnimationDrawable, and start is
                    // needed because the frames do not run on their own.
                    AnimationDrawable frameAnimation =(AnimationDrawable) holder.pic_frame.getBackground();
                    frameAnimation .start();
                }else {
                    holder.pic_frame.setBackgroundResource(R.drawable.pic_a);
                    holder.joincount.setText("会议暂未开始");
                }
            }
            // The "0.00" pattern always shows two decimals and rounds with DecimalFormat's default
            // half-even mode, so 1.5 shows 1.50 and 0.125 shows 0.12.
            DecimalFormat format = new DecimalFormat("0.00");
            format.setMaximumFractionDigits(2);
            // Pay type 1 uses the room's own price and 0 the platform price; any other value shows
            // a no-rate text instead of a number.
            if (item.getPayType()==1){
                holder.price.setText("资费标准："+(TextUtils.isEmpty(item.getPrice()+"")?"": format.format(Double.valueOf(item.getPrice())))+"元/分钟");
            }else if (item.getPayType()==0){
                holder.price.setText("资费标准："+(TextUtils.isEmpty(item.getPrice_platform()+"")?"": format.format(Double.valueOf(item.getPrice_platform())))+"元/分钟");
            }else{
                holder.price.setText("未指定费率");
            }
            // Here the role is compared with the string "1". Other rows get defaultBg, the
            // layout's own background, so a row recycled from one of the user's own rooms loses
            // that look.
            if("1".equals(item.getRole())){
                holder.viewContent.setBackground(context.getResources().getDrawable(R.drawable.list_myitem_bg));
            }else{
                holder.viewContent.setBackground(holder.defaultBg);
            }
            // The detail label reports onmoreClick and the card body reports onchatroomitemClick.
            // Each listener has its own lastClickTime and drops taps that come within 1000 ms of
            // its last accepted one; the first tap always passes.
            holder.detail.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime=0;
                public static final int MIN_CLICK_DELAY_TIME= 1000;
                @Override
                public void onClick(View v) {

                    long currentTime= Calendar.getInstance().getTimeInMillis();

                    if (currentTime-lastClickTime>MIN_CLICK_DELAY_TIME) {
                        lastClickTime=currentTime;

                        if (onchartoomitemClick != null) {
                            onchartoomitemClick.onmoreClick(item);
                        }
                    }
                }
            });
            holder.viewContent.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime=0;
                public static final int MIN_CLICK_DELAY_TIME= 1000;
                @Override
                public void onClick(View v) {

                    long currentTime= Calendar.getInstance().getTimeInMillis();

                    if (currentTime-lastClickTime>MIN_CLICK_DELAY_TIME) {
                        lastClickTime=currentTime;

                        if (onchartoomitemClick != null) {
                            onchartoomitemClick.onchatroomitemClick(item, position);
                        }
                    }
                }
            });
            // Returning true consumes the long press, so the card's tap listener does not also
            // fire.
            holder.viewContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onchartoomitemClick != null) {
                        onchartoomitemClick.onLongClick(item);
                    }
                    return true;
                }
            });
            // Without a URL the head falls back to defaultHead, the image the layout had when the
            // holder was built.
            if (!TextUtils.isEmpty(item.getPicurl())) {
                GlideUtil.loadImageByUrl(item.getPicurl(), holder.head);
            }else{
                holder.head.setImageDrawable(holder.defaultHead);
            }
        } else if (holder1 instanceof InfoAdapter_bf.ViewHolder_hrad) {
            InfoAdapter_bf.ViewHolder_hrad holder_hrad = (InfoAdapter_bf.ViewHolder_hrad) holder1;
            // Same role-based header titles as InfoAdapter, with the role compared as the string
            // "1".
            holder_hrad.titleTv.setText("1".equals(item.getRole()) ? "我的会议室" : "好友会议室");
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    /**
     * Card holder that finds each view once per inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleTv;
        public final ImageView head;
        public final ImageView pic_frame;
        public final TextView go;
        public final TextView descTv;
        public final TextView joincount;
        public final TextView price;
        public final TextView detail;
        public final RelativeLayout viewContent;
        private final Drawable defaultBg;
        private final Drawable defaultHead;
        public ViewHolder(View itemView) {
            super(itemView);
            this.titleTv = (TextView) itemView.findViewById(R.id.tv);
            this.head = (ImageView) itemView.findViewById(R.id.head);
            this.pic_frame = (ImageView) itemView.findViewById(R.id.pic_frame);
            this.go=(TextView)itemView.findViewById(R.id.more);
            this.descTv=(TextView)itemView.findViewById(R.id.description);
            this.price=(TextView)itemView.findViewById(R.id.price);
            this.joincount=(TextView)itemView.findViewById(R.id.joincount);
            this.detail=(TextView)itemView.findViewById(R.id.detail);
            this.viewContent=(RelativeLayout)itemView.findViewById(R.id.viewContent);
            // Read right after inflation, before any bind can change them, so they hold the
            // layout's own background and head image for restoring on recycled rows. Both read
            // from views found above, so these lines must stay after the lookups.
            this.defaultBg=this.viewContent.getBackground();
            this.defaultHead=this.head.getDrawable();
        }
    }
    /**
     * Header holder: only the title text is bound.
     */
    public static class ViewHolder_hrad extends RecyclerView.ViewHolder{
        public final TextView titleTv;
        public ViewHolder_hrad(View itemView) {
            super(itemView);
            this.titleTv = (TextView) itemView.findViewById(R.id.head_title);

        }
    }

    /**
     * Three callbacks: a card tap with its bound position, a detail tap, and a long press. Unlike
     * InfoAdapter's listener, this one has no onAddClick.
     */
    interface OnchatroomitemClick{
        void onchatroomitemClick(ChatroomsBean item, int position);
        void onmoreClick(ChatroomsBean item);
        void onLongClick(ChatroomsBean item);
    }
}
