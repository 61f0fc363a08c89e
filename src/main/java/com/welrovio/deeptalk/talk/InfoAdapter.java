/*
 * Feeds a RecyclerView with ChatroomsBean rooms, turning each into either a section header or a
 * room card. getItemViewType picks the kind from the topic, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it by checking which holder class it got.
 * Card taps, long presses and the search row's add button all go to one OnchatroomitemClick
 * listener set through setOnchatroomitemClick. Each call checks that listener for null, so it may
 * be set late or never. The list is kept by reference, so the caller's later edits show only after
 * a notify call on this adapter.
 */
package com.welrovio.deeptalk.talk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ParticipantsAdapter";
    private List<ChatroomsBean> items;
    private Set<ChatroomsBean> newSelectedList = new HashSet<>();
    private final Context context;
    private DeepTalkFragment fragment;
    /**
     * Read at click time, not at bind time, so a listener set or replaced after rows are shown
     * still receives their clicks; while null, clicks are dropped.
     */
    private OnchatroomitemClick onchartoomitemClick;

    public void setOnchatroomitemClick(OnchatroomitemClick onchartoomitemClick) {
        this.onchartoomitemClick = onchartoomitemClick;
    }

    /**
     * Stores the caller's list as is, without copying it.
     */
    public InfoAdapter(List<ChatroomsBean> items, Context context, DeepTalkFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // A room without a topic is a section header (1); any other is a room card (0).
        return TextUtils.isEmpty(items.get(position).getTopic()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        if (viewType == 0) {
            v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.info_person, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == 1) {
            v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.info_header, parent, false);
            holder = new ViewHolder_hrad(v);
        } else {
            v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.search_item, parent, false);
            holder = new ViewHolder_search(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        final ChatroomsBean item = items.get(position);
        if (holder1 instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) holder1;
            holder.titleTv.setText(item.getUsername() == null ? "" : item.getUsername());
            holder.price.setText(item.getTopic() == null ? "" : item.getTopic());
            // Each duration is split by 60 into a quotient and a remainder; zero or negative
            // values stay 0 and show as 00:00. For example, 125 gives 2 and 5.
            int duration_room=item.getDuration_room();
            int duration_self=item.getDuration_self();
            int duration_room_hour=0;
            int duration_room_min=0;
            int duration_self_hour=0;
            int duration_self_min=0;
            if (duration_room>0){
                duration_room_hour=duration_room/60;
                duration_room_min=duration_room%60;
            }
            if (duration_self>0){
                duration_self_hour=duration_self/60;
                duration_self_min=duration_self%60;
            }
            // The "00" pattern pads to two digits but sets no maximum. Self 125 and room 3000 give
            // 02:05/50:00, with the self duration first, and 6000 would show as 100:00.
            DecimalFormat dfInt=new DecimalFormat("00");
            holder.timetv.setText(dfInt.format(duration_self_hour)+":"+dfInt.format(duration_self_min)+"/"+dfInt.format(duration_room_hour)+":"+dfInt.format(duration_room_min));
            // Both branches set a background, so a recycled row never keeps the previous item's
            // look. Role 1 gets the own-item background.
            if(item.getRole() == 1){
                holder.viewContent.setBackground(context.getResources().getDrawable(R.drawable.list_myitem_bg));
            }else{
                holder.viewContent.setBackground(context.getResources().getDrawable(R.drawable.list_item_bg));
            }
            // Tap throttle. lastClickTime belongs to this listener instance and starts at 0, so
            // the first tap always passes. After that, a tap counts only if more than 1000 ms have
            // passed since the last accepted one: taps at 0, 800 and 1001 ms report the first and
            // the last only. Because each bind makes a new listener, the throttle starts over when
            // the row is rebound.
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
            // Returns true even with no listener set, so the long press is consumed and the click
            // listener does not also fire.
            holder.viewContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onchartoomitemClick != null) {
                        onchartoomitemClick.onLongClick(item);
                    }
                    return true;
                }
            });
            // An empty or null URL loads the def_head resource, which also replaces a picture left
            // from the row's previous item.
            if (!TextUtils.isEmpty(item.getPicurl())) {
                GlideUtil.loadImageByUrl(item.getPicurl(), holder.head);
            } else {
                GlideUtil.loadImageById(R.mipmap.def_head, holder.head);
            }
        } else if (holder1 instanceof ViewHolder_hrad) {
            ViewHolder_hrad holder_hrad = (ViewHolder_hrad) holder1;
            // Role 1 titles the section "My meeting rooms"; anything else gives "Friends'
            // meeting rooms".
            holder_hrad.titleTv.setText(item.getRole() == 1 ? "我的会议室" : "好友会议室");
        } else {
            // Search row. The add button sends the field's current text, or an empty string, to
            // onAddClick, and the clear icon is visible only while the field holds text.
            final ViewHolder_search  search =(ViewHolder_search) holder1;

            // Same 1000 ms throttle as the card's tap listener, with its own lastClickTime.
            search.imageButtonadd.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime=0;
                public static final int MIN_CLICK_DELAY_TIME= 1000;
                @Override
                public void onClick(View v) {

                    long currentTime= Calendar.getInstance().getTimeInMillis();

                    if (currentTime-lastClickTime>MIN_CLICK_DELAY_TIME) {
                        lastClickTime=currentTime;

                        if (onchartoomitemClick != null) {
                            onchartoomitemClick.onAddClick(search.editText.getText()==null?"":search.editText.getText().toString());
                        }
                    }
                }
            });
            search.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // afterTextChanged also runs for the setText("") done by the clear icon, so
                    // clearing the field hides the icon again without extra code.
                    if (TextUtils.isEmpty(s)){
                        search.clear.setVisibility(View.GONE);
                    }else{
                        search.clear.setVisibility(View.VISIBLE);
                    }
                }
            });
            search.clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search.editText.setText("");
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    /**
     * Finds the card's views once per inflated layout, so binding does no view lookups. price
     * receives the topic and timetv the duration pair.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleTv;
        public final TextView price;
        public final TextView timetv;
        public final ImageView head;
        public final RelativeLayout viewContent;
        public ViewHolder(View itemView) {
            super(itemView);
            this.titleTv = (TextView) itemView.findViewById(R.id.tv);
            this.head = (ImageView) itemView.findViewById(R.id.head);
            this.price=(TextView)itemView.findViewById(R.id.price);
            this.timetv=(TextView)itemView.findViewById(R.id.timetv);
            this.viewContent=(RelativeLayout)itemView.findViewById(R.id.viewContent);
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
     * Holds the search field, its clear icon and the add button, which onBindViewHolder wires
     * together.
     */
    public static class ViewHolder_search extends RecyclerView.ViewHolder{
        public final EditText editText;
        public final ImageView clear;
        public final TextView imageButtonadd;
        public ViewHolder_search(View itemView) {
            super(itemView);
            this.editText=(EditText)itemView.findViewById(R.id.editText);
            this.imageButtonadd=(TextView) itemView.findViewById(R.id.imageButtonadd);
            this.clear=(ImageView) itemView.findViewById(R.id.clear);

        }
    }

    /**
     * onchatroomitemClick gets the position captured at bind time. onAddClick always gets a
     * non-null string, empty when the field is blank.
     */
    interface OnchatroomitemClick{
        void onchatroomitemClick(ChatroomsBean item, int position);
        void onmoreClick(ChatroomsBean item);
        void onLongClick(ChatroomsBean item);
        void onAddClick(String meetingId);
    }
}
