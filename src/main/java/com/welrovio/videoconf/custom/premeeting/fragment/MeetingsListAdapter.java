/*
 * Turns a list of meetings into rows whose icon, status text and host image come from the item's
 * host, ongoing, out-of-date and left-meeting flags. It also runs a multi-select mode for a
 * selection bar. The owner fills it with clear and addItem and must call notifyDataSetChanged
 * itself. A tap opens the detail screen, or toggles the row's checkbox in select mode. A long
 * press on an out-of-date item starts select mode, unless setPreMeeting was called, and on any
 * other item asks the listener for options. The checked state is stored on each MeetingItem, so it
 * survives rebinding and recycling.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.selectionbar.OnSelectAllListener;
import com.welrovio.videoconf.selectionbar.SelectionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MeetingsListAdapter extends RecyclerView.Adapter<MeetingsListAdapter.ViewHolder> implements SelectionCallback {
    private static final String TAG = "MeetingsListAdapter";
    private Context mContext;
    private ArrayList<MeetingItem> mItems = new ArrayList<>();

    private MeetingListListener mListener;
    /**
     * Reused on each getNewSelectedList call: it is cleared and refilled, so every caller receives
     * the same set instance.
     */
    private Set<MeetingItem> newSelectedList = new HashSet<>();
    private OnSelectAllListener onSelectAllListener;

    private boolean isSelectMode = false;
    /**
     * Once set by setPreMeeting, a long press can no longer start select mode; nothing here sets
     * it back to false.
     */
    boolean isPreMeeting = false;

    public MeetingsListAdapter(Context context) {
        mContext = context;
    }

    public void setPreMeeting() {
        isPreMeeting = true;
    }

    /**
     * clear, addItem and reverse change only the backing list and do not notify, so the owner must
     * notify before the rows change.
     */
    public void clear() {
        mItems.clear();
    }

    public void addItem(MeetingItem item) {
        mItems.add(item);
    }

    public void reverse() {
        Collections.reverse(mItems);
    }

    public void setMeetingListListener(MeetingListListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated against its parent, so its layout params are set from the root layout.
        // The top margin is applied only when params exist.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.meeting_item, viewGroup, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) convertView.getLayoutParams();
        if (layoutParams != null) {
            // Layout margins are in pixels, so this is 14 px whatever the screen density.
            layoutParams.topMargin = 14;
        }
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Status rules: an ongoing meeting shows the ongoing icon with text that depends on
        // whether the user has left it. An out-of-date one shows only icon1. Any other meeting
        // shows the waiting icon with no text.
        MeetingItem item = mItems.get(i);
        holder.txtTopic.setText("议题: " + item.getTopic());
        holder.txtTime.setText("时间: " + item.getDetailedTimeInfo());
        holder.txtAttendee.setText("参会：" + item.getAttendeeInfo());
        holder.txtHost.setText("主持：" + item.getCrater());
        holder.txtRoom.setText("会议室：" + item.getRoomName());
        if (item.isHost()) {
            holder.imageView.setImageResource(R.drawable.img_host);
        } else {
            holder.imageView.setImageResource(R.drawable.img_attendee);
        }
        if (item.isOngoing()) {
            holder.iconView.setImageResource(R.drawable.icon_meeing_ongoing);
            holder.iconView1.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.txtStatus.setVisibility(View.VISIBLE);
            if (item.isHadLeftMeeting()) {
                holder.txtStatus.setText("离开会议");
            } else {
                holder.txtStatus.setText("尚未参会");
            }
        } else {
            if (item.isOutOfDate()) {
                holder.iconView.setVisibility(View.GONE);
                holder.iconView1.setVisibility(View.VISIBLE);
                holder.txtStatus.setVisibility(View.GONE);
            } else {
                holder.iconView.setImageResource(R.drawable.icon_meeting_waiting);
                holder.iconView1.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.txtStatus.setVisibility(View.GONE);
            }
        }
        Log.i(TAG, "onBindViewHolder, item: " + item.getTopic() + ", isOutOfDateButNotStart: " + item.isOutOfDateButNotStart());
        // This overrides the waiting case above. A meeting that is not out of date but is flagged
        // isOutOfDateButNotStart gets the ongoing icon and status text, even though isOngoing is
        // false.
        if (!item.isOutOfDate() && item.isOutOfDateButNotStart()) {
            Log.i(TAG, "onBindViewHolder, hadLeftMeeting: " + item.isHadEndMeeting());
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.icon_meeing_ongoing);
            if (item.isHadLeftMeeting()) {
                holder.txtStatus.setText("离开会议");
            } else {
                holder.txtStatus.setText("尚未参会");
            }
        }

        // Select mode hides every status view and shows the checkbox. The listeners are set again
        // on each bind because recycled holders would otherwise act on a previous item.
        if (isSelectMode) {
            holder.iconView1.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.txtStatus.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isChecked());
            // Selection is handled on click, not on checked change, so the setChecked call during
            // binding above does not run any select-all logic.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = holder.checkBox.isChecked();
                    item.setChecked(checked);
                    // Unchecking any row clears select-all at once; checking one scans every item
                    // to see whether all are now checked.
                    if (!checked) {
                        if (onSelectAllListener != null) {
                            onSelectAllListener.onSelectAll(false);
                        }
                    } else {
                        updateAllCheckedState();
                    }
                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.d(TAG, "onCheckedChanged() called with: isChecked = [" + isChecked + "]");
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (item.isHost()) {
            holder.imageView.setImageResource(R.drawable.img_host);
        } else {
            holder.imageView.setImageResource(R.drawable.img_attendee);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectMode) {
                    // performClick toggles the box and runs its click listener, so a tap on the
                    // row and a tap on the box take the same path.
                    holder.checkBox.performClick();
                } else {
                    if (mListener != null) {
                        mListener.showMeetingDetail(item);
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In select mode a long press on an out-of-date row does nothing, because the
                // guard fails. Returning true below consumes the press, so no click follows it.
                if (item.isOutOfDate()) {
                    if (mListener != null && !isSelectMode && !isPreMeeting) {
                        setSelectMode(true);
                        mListener.showSelectionBar();
                    }
                } else {
                    if (mListener != null) {
                        mListener.showMeetingOptions(item);
                    }
                }

                return true;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        MeetingItem item = mItems.get(position);
        // Uses the meeting number as the row id, or 0 when the slot holds null.
        return item != null ? item.getMeetingNo() : 0;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * icon1 and the checkbox start hidden; onBindViewHolder decides per row whether to show them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTopic;
        public TextView txtRoom;
        public TextView txtTime;
        public TextView txtHost;
        public TextView txtStatus;
        public TextView txtAttendee;
        public ImageView imageView;
        public ImageView iconView;
        public ImageView iconView1;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTopic = itemView.findViewById(R.id.topic);
            txtRoom = itemView.findViewById(R.id.room);
            txtTime = itemView.findViewById(R.id.time);
            txtHost = itemView.findViewById(R.id.host);
            txtStatus = itemView.findViewById(R.id.status);
            txtAttendee = itemView.findViewById(R.id.attendee);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iconView = itemView.findViewById(R.id.icon);
            iconView1 = itemView.findViewById(R.id.icon1);
            iconView1.setVisibility(View.GONE);
            checkBox = itemView.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.GONE);
        }
    }

    public interface MeetingListListener {
        void showMeetingDetail(MeetingItem item);

        void showMeetingOptions(MeetingItem item);

        void showSelectionBar();
    }

    @Override
    public void setSelectMode(boolean isSelectMode) {
        // Rebinds every row so the checkbox and status views switch at once.
        this.isSelectMode = isSelectMode;
        notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        // selectAll and unSelectAll set the flag on every item and redraw, but do not call
        // onSelectAllListener.
        for (MeetingItem item : mItems) {
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void unSelectAll() {
        for (MeetingItem item : mItems) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Reports false at the first unchecked item and true only when every item is checked. With
     * three items where the second is unchecked, it stops after two checks and reports false. An
     * empty list reports true.
     */
    private void updateAllCheckedState() {
        Log.i(TAG, "updateAllCheckedState, onSelectAllListener: " + onSelectAllListener);
        for (MeetingItem item : mItems) {
            if (!item.isChecked()) {
                if (onSelectAllListener != null) {
                    onSelectAllListener.onSelectAll(false);
                }
                return;
            }
            if (item.isSelected()) {
            }
        }
        if (onSelectAllListener != null) {
            onSelectAllListener.onSelectAll(true);
        }
    }

    @Override
    public Set<MeetingItem> getNewSelectedList() {
        newSelectedList.clear();
        for (MeetingItem meetingItem : mItems) {
            // Disabled items are left out even when checked.
            if (meetingItem.isChecked() && !meetingItem.isDisabled()) {
                newSelectedList.add(meetingItem);
            }
        }
        return newSelectedList;
    }

    @Override
    public void setOnSelectAllListener(OnSelectAllListener listener) {
        this.onSelectAllListener = listener;
    }
}
