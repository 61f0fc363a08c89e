/*
 * Binds a list of MeetingItem rows to RecyclerView cards, choosing status icons and text from each
 * item's ongoing, out-of-date and left-meeting flags. Callers fill the list through clear, addItem
 * and reverse, none of which notify the view, so they must call notifyDataSetChanged themselves.
 * Long-pressing an out-of-date meeting turns on select mode, where every row shows a checkbox
 * whose state is stored on the MeetingItem itself. Select mode, select all and reading the
 * selection are exposed through the SelectionCallback methods, and whether all rows are checked is
 * reported through OnSelectAllListener.
 */
package com.welrovio.videoconf.custom.premeeting.fragment.dummy;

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

public class ShareedListAdapter extends RecyclerView.Adapter<ShareedListAdapter.ViewHolder> implements SelectionCallback {

    private static final String TAG = "MeetingsListAdapter";
    /**
     * Receives detail, options and selection-bar requests; every use is null-checked, so while it
     * is unset, taps outside select mode and long-presses do nothing.
     */
    private MeetingListListener mListener;
    private Context mContext;
    private ArrayList<MeetingItem> mItems = new ArrayList<>();
    private OnSelectAllListener onSelectAllListener;
    /**
     * A single set reused by getNewSelectedList: it is cleared and refilled on each call, so a set
     * returned earlier changes as well.
     */
    private Set<MeetingItem> newSelectedList = new HashSet<>();
    /**
     * Read on every bind and inside the click handlers, so changing it needs a rebind, which
     * setSelectMode does.
     */
    private boolean isSelectMode = false; //是否处于选择模式。

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTopic;
        public TextView txtRoom;
        public TextView txtTime;
        public TextView txtHost;
        public TextView txtStatus;
        public TextView txtAttendee;
        public ImageView imageView;
        public ImageView iconView; //会议状态图标
        public ImageView iconView1; //已结束会议的状态图标
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTopic = (TextView) itemView.findViewById(R.id.topic);
            txtRoom = (TextView) itemView.findViewById(R.id.room);
            txtTime = (TextView) itemView.findViewById(R.id.time);
            txtHost = (TextView) itemView.findViewById(R.id.host);
            txtStatus = (TextView) itemView.findViewById(R.id.status);
            txtAttendee = (TextView) itemView.findViewById(R.id.attendee);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            iconView1 = (ImageView) itemView.findViewById(R.id.icon1);
            // The finished-meeting icon and the checkbox start hidden; onBindViewHolder sets their
            // visibility again on every bind because holders are recycled.
            iconView1.setVisibility(View.GONE);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.GONE);
        }
    }

    public ShareedListAdapter(Context activity) {
        mContext = activity;
    }

    /**
     * clear, addItem and reverse only change the backing list; without a notify call afterwards
     * the RecyclerView keeps showing stale rows.
     */
    public void clear() {
        mItems.clear();
    }

    public void addItem(MeetingItem meetingItem) {
        mItems.add(meetingItem);
    }

    /**
     * Reverses the current order in place, e.g. [A, B, C] becomes [C, B, A].
     */
    public void reverse() {
        Collections.reverse(mItems);
    }

    public void setMeetingListListener(MeetingListListener meetingListListener) {
        mListener = meetingListListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.meeting_item, parent, false);
        // The 14 is a raw pixel value, not dp. The cast holds because inflating with the
        // RecyclerView as parent gives the row RecyclerView's own LayoutParams, a
        // MarginLayoutParams subclass.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        if (layoutParams != null){
            layoutParams.topMargin = 14;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MeetingItem meetingItem = mItems.get(position);
        holder.txtTopic.setText("议题: " + meetingItem.getTopic());
        holder.txtTime.setText("时间: " + meetingItem.getDetailedTimeInfo());
        holder.txtAttendee.setText("参会：" + meetingItem.getAttendeeInfo());

        holder.txtHost.setText("主持：" + meetingItem.getCrater());
        holder.txtRoom.setText("会议室：" + meetingItem.getRoomName());

        if(meetingItem.isHost())
        {
            holder.imageView.setImageResource(R.drawable.img_host);
        }
        else
        {
            holder.imageView.setImageResource(R.drawable.img_attendee);
        }

        // Each status branch sets the visibility of iconView, iconView1 and txtStatus explicitly,
        // so a recycled holder never keeps a previous row's state.
        if (meetingItem.isOngoing()) {
            //设置会议状态图标为正在进行中，并设置其为可见。
            holder.iconView.setImageResource(R.drawable.icon_meeing_ongoing);
            holder.iconView1.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);

            //设置用户进入会议状态为可见，然后根据是否参与会议分别设置“离开会议”和“尚未参会”两种显示状态。
            holder.txtStatus.setVisibility(View.VISIBLE);
            //如果hadLeftMeeting 为true，显示“离开会议”，否则显示“尚未参会”。
            if (meetingItem.isHadLeftMeeting()) {
                holder.txtStatus.setText("离开会议");
            } else {
                holder.txtStatus.setText("尚未参会");
            }
        } else if(meetingItem.isOutOfDate()){
            //隐藏会议状态图标，GONE 不占用布局空间。
            holder.iconView.setVisibility(View.GONE);
            //设置会议状态为对勾可见。
            holder.iconView1.setVisibility(View.VISIBLE);
            //会议状态显示TextView设置为不可见。
            holder.txtStatus.setVisibility(View.GONE);
        }
        else {
            //各种状态为尚未开始的会议。
            holder.iconView.setImageResource(R.drawable.icon_meeting_waiting);
            holder.iconView1.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.txtStatus.setVisibility(View.GONE);
        }
        Log.i(TAG, "onBindViewHolder, item: " + meetingItem.getTopic() + ", isOutOfDateButNotStart: " + meetingItem.isOutOfDateButNotStart());
        // Overrides the branches above for a meeting that is not out of date but flagged
        // isOutOfDateButNotStart: iconView is already visible from the ongoing or waiting branch,
        // and this forces the ongoing icon and shows the status text the waiting branch had
        // hidden.
        if (!meetingItem.isOutOfDate() && meetingItem.isOutOfDateButNotStart()) {
            Log.i(TAG, "onBindViewHolder, hadLeftMeeting: " +meetingItem.isHadEndMeeting());
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.icon_meeing_ongoing);
            if (meetingItem.isHadLeftMeeting()) {
                holder.txtStatus.setText("离开会议");
            } else {
                holder.txtStatus.setText("尚未参会");
            }
        }

        // Runs after the status logic so select mode hides all status views on top of it; when
        // select mode is off those views were already set above, so only the checkbox needs
        // hiding.
        if (isSelectMode) { //如果是选择模式，则显示checkbox
            holder.iconView1.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.txtStatus.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checked state comes from the item, not the holder, so it follows the row through
            // recycling; this programmatic setChecked never writes back to an item because
            // selection is recorded only in the click listener.
            holder.checkBox.setChecked(meetingItem.isChecked());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CompoundButton toggles itself before its OnClickListener runs, so this is
                    // the new state. Checking a box triggers a full scan for select-all, while
                    // unchecking one reports not-all-selected without scanning.
                    boolean isChecked = holder.checkBox.isChecked();
                    meetingItem.setChecked(isChecked);
                    if(isChecked)
                    {
                        updateAllCheckedState();
                    }
                    else
                    {
                        if (onSelectAllListener != null) {
                            onSelectAllListener.onSelectAll(false);
                        }
                    }
                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                    Log.d(TAG, "onCheckedChanged() called with: isChecked = [" + isChecked + "]");
                }
            });

        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
        }

        if(meetingItem.isHost())
        {
            holder.imageView.setImageResource(R.drawable.img_host);
        }
        else
        {
            holder.imageView.setImageResource(R.drawable.img_attendee);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectMode) { // 选择模式下正常使用checkBox
                    // performClick toggles the checkbox and runs its OnClickListener, so tapping
                    // the row and tapping the box update the item and the select-all state the
                    // same way.
                    holder.checkBox.performClick();
                } else {
                    if (mListener != null) {
                        mListener.showMeetingDetail(meetingItem);
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only out-of-date meetings can start select mode, and only when a listener is set
                // and select mode is off; another long-press on them in select mode does nothing.
                // Other meetings open their options even while select mode is on.
                if(meetingItem.isOutOfDate())
                {
                    if (mListener != null && !isSelectMode) {
                        setSelectMode(true);    // 如果是初次进入选择模式需要切换至此模式
                        mListener.showSelectionBar();//选择模式就显示操作选择的菜单。
                    }
                }
                else
                {
                    if (mListener != null) {
                        mListener.showMeetingOptions(meetingItem);
                    }
                }
                // Returning true consumes the long-press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        MeetingItem meeting = mItems.get(position);
        // The meeting number serves as the row id; a null entry maps to 0.
        return meeting != null ? meeting.getMeetingNo() : 0;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public interface MeetingListListener{
        void showMeetingDetail(MeetingItem item);
        void showMeetingOptions(MeetingItem item);
        void showSelectionBar();
    }


    @Override
    public void setSelectMode(boolean selectMode) {
        this.isSelectMode = selectMode;
        // A full rebind is needed because every visible row must switch between its status views
        // and the checkbox.
        this.notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        // selectAll and unSelectAll change every item and rebind, but neither calls
        // onSelectAllListener.
        for(MeetingItem item: mItems){
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void unSelectAll() {
        for(MeetingItem item: mItems){
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 当一个被点击选中的时候，检查是否全部都被选中了。
     */
    private void updateAllCheckedState() {
        Log.i(TAG, "updateAllCheckedState, onSelectAllListener: " +onSelectAllListener);
        // Stops at the first unchecked item and reports false; true is reported only when every
        // item is checked. E.g. [checked, unchecked, checked] reports false after looking at two
        // items.
        for (MeetingItem item : mItems) { //检查是否所有的都被选中
            if (!item.isChecked()) {
                if (onSelectAllListener != null) {
                    onSelectAllListener.onSelectAll(false);
                }
                return;
            } else {
                if (!item.isSelected()) {
                }
            }
        }
        if (onSelectAllListener != null) {
            onSelectAllListener.onSelectAll(true);
        }
    }

    @Override
    public Set<MeetingItem> getNewSelectedList() { //返回所有已选中且未禁用的会议
        newSelectedList.clear();
        for (MeetingItem item : mItems) {
            // Checked items that are disabled are skipped, so the set can be smaller than the
            // number of ticked boxes.
            if (item.isChecked() && !item.isDisabled()) {
                newSelectedList.add(item);
            }
        }
        return newSelectedList;
    }

    @Override
    public void setOnSelectAllListener(OnSelectAllListener listener) {
        onSelectAllListener = listener;
    }
}
