/*
 * Lays out chat room cards for a list view. getView reuses a recycled row when there is one,
 * fetches the child views through ViewHolder.get, and fills them from the ChatroomsBean at that
 * position. It fills the cover image, topic, user name, a price line that depends on pay type,
 * start date, popularity count and collected state. Each tap on a card control goes to one
 * OnItemContentClickListener together with that row's bean, and nothing happens if no listener is
 * set. serviceForFavrite decides whether a card shows the favorite icon or the remove icon.
 */
package com.welrovio.deeptalk.main.join.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AbsBaseAdapter;
import com.welrovio.deeptalk.main.view.ViewHolder;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.Locale;

public class ChatRoomInfoAdapter extends AbsBaseAdapter<ChatroomsBean> {

    private OnItemContentClickListener onCollectiontListener;
    /**
     * False shows the favorite icon and true shows the remove icon. The setter does not redraw
     * anything, so it affects only rows bound after it is called.
     */
    private boolean serviceForFavrite = false;

    public ChatRoomInfoAdapter(Context context) {
        super(context);
    }

    public void setServiceForFavrite(boolean serviceForFavrite) {
        this.serviceForFavrite = serviceForFavrite;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled view to give back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate( R.layout.item_chat_room_info_layout, parent, false);
        }
        ImageView avatarImageView = ViewHolder.get(convertView, R.id.avatar_imageview);
        TextView titleTextView = ViewHolder.get(convertView, R.id.title_textview);
        TextView subtitleTextView = ViewHolder.get(convertView, R.id.subtitle_textview);
        TextView dashangTextView = ViewHolder.get(convertView, R.id.dashang_textview);
        TextView butieTextView = ViewHolder.get(convertView, R.id.butie_textview);
        TextView updateTimeTextView = ViewHolder.get(convertView, R.id.update_time_textview);
        TextView popularTextView = ViewHolder.get(convertView, R.id.popular_textview);
        ImageView favoriteImageView = ViewHolder.get(convertView, R.id.favorite_imageview);
        ImageView removeImageView = ViewHolder.get(convertView, R.id.remove_imageview);
        ImageView detailImageView = ViewHolder.get(convertView, R.id.detail_imageview);
        ImageView socialShareImageView = ViewHolder.get(convertView, R.id.socail_share_imageview);
        // Both icons get an explicit visibility on every bind, since a recycled row keeps whatever
        // state it was last given.
        if (serviceForFavrite) {
            favoriteImageView.setVisibility(View.GONE);
            removeImageView.setVisibility(View.VISIBLE);
        } else {
            favoriteImageView.setVisibility(View.VISIBLE);
            removeImageView.setVisibility(View.GONE);
        }


        // Declared final so the anonymous listeners below can capture it. Each bind makes new
        // listeners for this row's bean, which replace the listeners left from the row's earlier
        // position.
        final ChatroomsBean bean  = getItem(position);
        GlideUtil.loadImageByUrl2(bean.getBgurl(), avatarImageView);
        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectiontListener != null) {
                    onCollectiontListener.onAvatarClick(bean);
                }
            }
        });
        titleTextView.setText(bean.getTopic());
        subtitleTextView.setText(bean.getUsername());

        // Both price labels are hidden first and then at most one is shown: pay type 1 uses the
        // first label, 2 uses the second, and any other value shows neither. A price of 1.5 prints
        // as "1.50", and Locale.ENGLISH keeps the decimal point whatever the device locale.
        dashangTextView.setVisibility(View.GONE);
        butieTextView.setVisibility(View.GONE);
        if (bean.getPayType() == 1) {
            butieTextView.setVisibility(View.VISIBLE);
            butieTextView.setText(String.format(Locale.ENGLISH, "补贴标准:%.2f元/分钟", bean.getPrice()));
        } else if (bean.getPayType() == 2) {
            dashangTextView.setVisibility(View.VISIBLE);
            dashangTextView.setText(String.format(Locale.ENGLISH, "打赏标准:%.2f元/分钟", bean.getPrice()));
        }

        updateTimeTextView.setText(String.format("上架时间:%s",  bean.getStartTimeNoHour()));

        popularTextView.setText(String.format("人气指数:%s", bean.getHistory_invited_count()));

        // Only the value 1 counts as collected. In that state the click listener is removed, so
        // tapping a filled icon does not send onCollect again.
        if (1 == bean.getIscollected()) {
            favoriteImageView.setImageResource(R.drawable.ic_favorite_on);
            favoriteImageView.setOnClickListener(null);
        } else {
            favoriteImageView.setImageResource(R.drawable.ic_favorite_off);
            favoriteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCollectiontListener != null) {
                        onCollectiontListener.onCollect(bean);
                    }
                }
            });
        }

        removeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectiontListener != null) {
                     onCollectiontListener.onRemoveInFavorit(bean);
                }
            }
        });

        if (TextUtils.isEmpty(bean.getIntructionurl())) {
            // INVISIBLE rather than GONE keeps the icon's space, so cards line up whether or not
            // an instruction URL exists.
            detailImageView.setVisibility(View.INVISIBLE);
        } else {
            detailImageView.setVisibility(View.VISIBLE);
        }
        detailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectiontListener != null) {
                    onCollectiontListener.onDetailClick(bean);
                }
            }
        });

        socialShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectiontListener != null) {
                    onCollectiontListener.onSocialShareClick(bean);
                }
            }
        });
        return convertView;
    }

    public void setOnCollectiontListener(OnItemContentClickListener listener) {
        this.onCollectiontListener = listener;
    }

    /**
     * Each callback receives the bean bound to the tapped row at the time of its last bind.
     */
    public interface OnItemContentClickListener {
        void onAvatarClick(ChatroomsBean bean);
        void onDetailClick(ChatroomsBean bean);
        void onCollect(ChatroomsBean bean);
        void onSocialShareClick(ChatroomsBean bean);

        void onRemoveInFavorit(ChatroomsBean bean);
        void onRemove(ChatroomsBean bean);
    }

}
