/*
 * Binds each ChatroomsBean of the given list to one inflated item_join_info row. The four touch
 * actions of that row go to the single OnchatroomPushitemClick set through setOnchatroomitemClick.
 * Each handler reads that field when the tap happens, not at bind time, so a listener set after
 * the rows are bound still gets the taps. While none is set, every tap is ignored. The list is
 * held by reference and the adapter only reads it, so a caller that edits it must notify the
 * adapter itself.
 */
package com.welrovio.deeptalk.main.join.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.List;
import java.util.Locale;

/**
 * The rooms offered to join, one row each: picture, topic, host, price per minute and online
 * count. Tapping the row opens it, long-pressing reports it, "时段" asks for its time spans and
 * "加入" joins it; all through the OnchatroomPushitemClick.
 */
public class JoinInfoAdapter extends RecyclerView.Adapter<JoinInfoAdapter.Holder> {

    private final List<ChatroomsBean> items;
    private final Context context;
    private OnchatroomPushitemClick onchatroomitemClick;

    public JoinInfoAdapter(List<ChatroomsBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnchatroomitemClick(OnchatroomPushitemClick onchatroomitemClick) {
        this.onchatroomitemClick = onchatroomitemClick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_join_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ChatroomsBean bean = items.get(position);
        // Uses the thumbnail and falls back to the background URL only when the thumbnail is null;
        // an empty thumbnail string is still passed on.
        GlideUtil.loadImageByUrl2(bean.getThumbpicurl() != null ? bean.getThumbpicurl() : bean.getBgurl(), holder.picture);
        holder.topic.setText(bean.getTopic() == null ? "" : bean.getTopic());
        holder.host.setText(bean.getUsername() == null ? "" : bean.getUsername());
        // A payType of 0 shows the free text; any other value shows the price.
        if (bean.getPayType() == 0) {
            holder.price.setText(R.string.join_info_free);
        } else {
            // The price gets two decimals, so 1.5 shows as "1.50元/分钟"; Locale.ENGLISH keeps a dot
            // as the decimal mark whatever the device language.
            holder.price.setText(String.format(Locale.ENGLISH, "%.2f元/分钟", bean.getPrice()));
        }
        // join_info_online receives the joined count first, then the invited count.
        holder.count.setText(context.getString(R.string.join_info_online,
                bean.getOption_joined_count(), bean.getOption_invited_count()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onchatroomitemClick != null) {
                    // The position is read at tap time, because rows may have moved since this
                    // bind; it can be RecyclerView.NO_POSITION while the row is being removed.
                    onchatroomitemClick.onchatroomitemClick(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onchatroomitemClick != null) {
                    onchatroomitemClick.onLongClick(bean);
                }
                // Returning true consumes the long press, so the row's ordinary click does not
                // also fire after it.
                return true;
            }
        });
        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onchatroomitemClick != null) {
                    onchatroomitemClick.onshowdate(bean);
                }
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onchatroomitemClick != null) {
                    onchatroomitemClick.onAddClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Callbacks for one row: each gets the bound ChatroomsBean, and only the row tap also gets a
     * position.
     */
    public interface OnchatroomPushitemClick {
        void onchatroomitemClick(ChatroomsBean bean, int position);

        void onshowdate(ChatroomsBean bean);

        void onAddClick(ChatroomsBean bean);

        void onLongClick(ChatroomsBean bean);
    }

    /**
     * Looks up the seven row views once per inflated row, so a bind only sets text and listeners.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView topic;
        final TextView host;
        final TextView price;
        final TextView count;
        final TextView date;
        final TextView add;

        Holder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.join_info_picture);
            topic = (TextView) itemView.findViewById(R.id.join_info_topic);
            host = (TextView) itemView.findViewById(R.id.join_info_host);
            price = (TextView) itemView.findViewById(R.id.join_info_price);
            count = (TextView) itemView.findViewById(R.id.join_info_count);
            date = (TextView) itemView.findViewById(R.id.join_info_date);
            add = (TextView) itemView.findViewById(R.id.join_info_add);
        }
    }
}
