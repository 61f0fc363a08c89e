/*
 * Shows a list of InvitesInfo rows with name, phone, avatar, a check mark and a background chosen
 * by join state, and lets the user toggle each row's check flag by tapping it. The adapter starts
 * with an empty list and gets its rows from updateListView, which replaces the list reference and
 * redraws. Taps change the InvitesInfo objects directly, so the caller's list ends up holding the
 * selection state. Long presses and taps on the phone icon are passed to an optional
 * InviteListener.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.InvitesInfo;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 邀请适配器</p>
 */
public class InviteAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from updateListView, not copied, so check flags toggled by row taps land
     * in the caller's own objects.
     */
    private List<InvitesInfo> mDatas;
    private LayoutInflater mInflater;

    private InviteListener inviteListener;
    public InviteListener getInviteListener() {
        return inviteListener;
    }
    public void setInviteListener(InviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }
    /**
     * Replaces the rows and redraws; the check flags already set on the new objects decide which
     * rows show as selected.
     */
    public void updateListView(List<InvitesInfo> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    public InviteAdapter(Context mContext){
        this.mContext = mContext;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only when no recycled row is offered; a recycled
        // row's holder comes back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.meeting_person_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_meeting_person_name);
            holder.tvPhoneNum = (TextView) convertView.findViewById(R.id.tv_meeting_person_phone_num);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.meeting_person_item_icon);
            // Captures the layout's own icon before any image is loaded, so a row without a
            // picture URL can be reset to it instead of keeping a recycled row's avatar.
            holder.defaultIcon = holder.ivIcon.getDrawable();
            holder.cbSelect = (ImageView) convertView.findViewById(R.id.iv_meeting_person_selected);
            holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_meeting_person_phone);
            holder.item_view = (RelativeLayout) convertView.findViewById(R.id.meeting_person_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InvitesInfo  invitesInfo = mDatas.get(position);

        holder.tvName.setText(invitesInfo.getContactName());
        holder.tvPhoneNum.setText(invitesInfo.getPhone());
        if(!TextUtils.isEmpty(invitesInfo.getPicurl())) {
            GlideUtil.loadImageByUrl(invitesInfo.getPicurl(), holder.ivIcon);
        } else {
            holder.ivIcon.setImageDrawable(holder.defaultIcon);
        }
        if (invitesInfo.isCheck()){
            holder.cbSelect.setBackgroundResource(R.mipmap.check_all);
        }else
            holder.cbSelect.setBackgroundResource(R.drawable.check_false);
        // A join state of 0 gets a fixed background color; any other value uses the list item
        // background drawable.
        if(invitesInfo.getJoindstate()==0)
            holder.item_view.setBackgroundColor(Color.parseColor("#e9ffe1"));
        else
           holder.item_view.setBackgroundResource(R.drawable.listitem_bg);

        // Listeners are set again on every bind so that they capture the InvitesInfo now shown in
        // this possibly recycled row.
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag in place and redraws all rows so the check mark follows.
                if (!invitesInfo.isCheck())
                    invitesInfo.setCheck(true);
                else
                    invitesInfo.setCheck(false);
                notifyDataSetChanged();
            }
        });
        holder.item_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(inviteListener!=null)
                    inviteListener.onItemLongClick(invitesInfo);
                // Returns true even when no listener is set, so the long press is consumed and the
                // plain click toggle does not also run.
                return true;
            }
        });
        holder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inviteListener!=null)
                    inviteListener.callphone(invitesInfo);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPhoneNum;
        ImageView ivIcon;
        android.graphics.drawable.Drawable defaultIcon;
        ImageView cbSelect;
        ImageView iv_phone;
        RelativeLayout item_view;
    }
    /**
     * Callbacks for a long press on a row and a tap on its phone icon; both receive that row's
     * InvitesInfo.
     */
    public static interface InviteListener{
        public void onItemLongClick(InvitesInfo invitesInfo);
        public void callphone(InvitesInfo invitesInfo);
    }
}
