/*
 * Lists Invites.InvitesBean entries in a RecyclerView. An entry with an empty phone becomes a
 * header row, and any other entry becomes a contact card. Cards show the contact name, the phone
 * and a joined or not-joined status with a matching icon, and pass taps and long presses to an
 * OnchatroomitemClick listener that may be null. Header rows are inflated from their own layout
 * and get no per-item data at bind time.
 */
package com.welrovio.deeptalk.talk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.model.Invites;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ParticipantsAdapter";
    private List<Invites.InvitesBean> items;
    private Set<Invites.InvitesBean> newSelectedList = new HashSet<>();
    private final Context context;
    private InvitesAdapter.OnchatroomitemClick onchartoomitemClick;

    public void setOnchatroomitemClick(InvitesAdapter.OnchatroomitemClick onchartoomitemClick) {
        this.onchartoomitemClick = onchartoomitemClick;
    }

    public InvitesAdapter(List<Invites.InvitesBean> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null phone marks a header (0); a phone number marks a contact card (1).
        return TextUtils.isEmpty(items.get(position).getPhone())?0:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        if (viewType == 1) {
            v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.info_invite, parent, false);
            holder = new InvitesAdapter.ViewHolder(v);
        } else {
            v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.info_invite_header, parent, false);
            holder = new InvitesAdapter.ViewHolder_hrad(v);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        final Invites.InvitesBean item = items.get(position);
        if (holder1 instanceof InvitesAdapter.ViewHolder) {
            final InvitesAdapter.ViewHolder holder = (InvitesAdapter.ViewHolder) holder1;
            holder.titleTv.setText(item.getContactName() == null ? "" : item.getContactName());
            holder.price.setText(item.getPhone() == null ? "" : item.getPhone());
            // A joindstate of "1" shows the not-joined text and icon; any other value, null
            // included, shows the joined ones.
            if("1".equals(item.getJoindstate())){
                holder.timetv.setText("未参会");
                Drawable drawable= context.getResources().getDrawable(R.mipmap.not_join);
                // setCompoundDrawables draws the drawable within its own bounds, so the bounds are
                // first set to its minimum size; without them the icon would have zero size. It
                // sits left of the text with 10 px of padding.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.timetv.setCompoundDrawablePadding(10);
                holder.timetv.setCompoundDrawables(drawable,null,null,null);
            }else{
                holder.timetv.setText("参会中");
                Drawable drawable= context.getResources().getDrawable(R.mipmap.joined);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.timetv.setCompoundDrawablePadding(10);
                holder.timetv.setCompoundDrawables(drawable,null,null,null);
            }
            // Tap throttle. A tap counts only if more than 1000 ms have passed since this
            // listener's last accepted tap, and the first tap always passes because lastClickTime
            // starts at 0.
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
            // Returning true consumes the long press, so the tap listener does not also fire.
            holder.viewContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onchartoomitemClick != null) {
                        onchartoomitemClick.onLongClick(item);
                    }
                    return true;
                }
            });
            if (getItemViewType(position)!=1){
                holder.sendSms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("test","sendSms");
                        if (onchartoomitemClick != null) {
                            onchartoomitemClick.sendSms();
                        }

                    }
                });
            }
            // Without a URL the head is cleared, so a recycled row does not show the previous
            // contact's picture.
            if (!TextUtils.isEmpty(item.getPicurl())) {
                GlideUtil.loadImageByUrl(item.getPicurl(), holder.head);
            } else {
                holder.head.setImageDrawable(null);
            }
        } else if (holder1 instanceof InvitesAdapter.ViewHolder_hrad) {
            // The header layout carries no per-item data, so nothing is set on it.
            InvitesAdapter.ViewHolder_hrad holder_hrad = (InvitesAdapter.ViewHolder_hrad) holder1;

        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    /**
     * Card holder that finds each view once per inflated layout; sendSms is the view with id
     * notice.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleTv;
        public final ImageView head;
        public final TextView price;
        public final TextView timetv;
        public final TextView sendSms;
        public final RelativeLayout viewContent;
        public ViewHolder(View itemView) {
            super(itemView);
            this.titleTv = (TextView) itemView.findViewById(R.id.tv);
            this.head = (ImageView) itemView.findViewById(R.id.head);
            this.price=(TextView)itemView.findViewById(R.id.price);
            this.timetv=(TextView)itemView.findViewById(R.id.timetv);
            this.sendSms=(TextView)itemView.findViewById(R.id.notice);
            this.viewContent=(RelativeLayout)itemView.findViewById(R.id.viewContent);
        }
    }
    /**
     * Header holder; titleTv is looked up but never set by this adapter.
     */
    public static class ViewHolder_hrad extends RecyclerView.ViewHolder{
        public final TextView titleTv;
        public ViewHolder_hrad(View itemView) {
            super(itemView);
            this.titleTv = (TextView) itemView.findViewById(R.id.head_title);
        }
    }

    /**
     * Card callbacks: a tap with its bound position, a long press, and sendSms, which carries no
     * item.
     */
    interface OnchatroomitemClick{
        void onchatroomitemClick(Invites.InvitesBean item, int position);
        void onLongClick(Invites.InvitesBean item);
        void sendSms();
    }
}
