/*
 * Shows a list of ChatroomsBean entries in a RecyclerView, one inflated fragment_talkinfo row per
 * entry. onCreateViewHolder inflates the row, and the ViewHolder fills its annotated fields
 * through ButterKnife. onBindViewHolder then loads the entry's background image and makes the
 * invitation text open MeetingPersonActivity, passing that entry along. items is kept as passed
 * in, so the caller must notify the adapter after changing that list.
 */
package com.welrovio.deeptalk.main.talk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.MeetingPersonActivity;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;
import com.welrovio.deeptalk.tools.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomInfoAdapter extends RecyclerView.Adapter<RoomInfoAdapter.ViewHolder> {


    private static final String TAG = "ParticipantsAdapter";

    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never called with a null
     * list.
     */
    private List<ChatroomsBean> items;

    private Set<ChatroomsBean> newSelectedList = new HashSet<>();

    private OnchatroomitemClick onchartoomitemClick;
    /**
     * Taken from the constructor and used to start MeetingPersonActivity when a row's invitation
     * is clicked.
     */
    private final Context context;

    public RoomInfoAdapter(List<ChatroomsBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Package-private, so only classes in this package can implement it; setOnchatroomitemClick
     * stores the one implementation.
     */
    interface OnchatroomitemClick {
        void onchatroomitemClick(ChatroomsBean item, int position);

        void onLongClick(ChatroomsBean item);

        void onmoreClick(ChatroomsBean item);

        void onAddClick(String headstr);
    }


    public void setOnchatroomitemClick(OnchatroomitemClick onchartoomitemClick) {

        this.onchartoomitemClick = onchartoomitemClick;
    }

    @Override
    public RoomInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_talkinfo, parent, false);
        return new RoomInfoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RoomInfoAdapter.ViewHolder holder, final int position) {

        // position lies between 0 and getItemCount() minus 1, so items is non-null here and the
        // lookup stays in range.
        final ChatroomsBean item = items.get(position);

        GlideUtil.loadImageByUrl(item.getBgurl(), holder.imageViewBg);
        // Recycled holders are bound again, so each bind replaces the previous listener. Because
        // item is final, a click always sends the entry from the latest bind.
        holder.invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeetingPersonActivity.class);
                // Passed under the key ChatroomsBean; putExtra accepts the object only because
                // ChatroomsBean is Serializable or Parcelable.
                intent.putExtra("ChatroomsBean", item);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView_bg)
        ImageView imageViewBg;
        @BindView(R.id.textView_time)
        TextView textViewTime;
        @BindView(R.id.imageView_delete)
        ImageView imageViewDelete;
        @BindView(R.id.head)
        CircleImageView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.topic)
        TextView topic;
        @BindView(R.id.selector_video)
        ImageView selectorVideo;
        @BindView(R.id.go_in_room)
        ImageView goInRoom;
        @BindView(R.id.selector_mic)
        ImageView selectorMic;
        @BindView(R.id.selector_speaker)
        ImageView selectorSpeaker;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.pic_animation)
        ImageView picAnimation;
        @BindView(R.id.join_count)
        TextView joinCount;
        @BindView(R.id.invitation)
        TextView invitation;

        @BindView(R.id.mframelayout)
        CardView mframelayout;


        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means every field is filled before onBindViewHolder first
            // uses the holder.
            ButterKnife.bind(this, itemView);
        }
    }

}
