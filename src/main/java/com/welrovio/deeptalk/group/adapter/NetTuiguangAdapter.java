/*
 * Backs a three-group expandable list of promoted members, with one group each for the one, two
 * and three item lists of a NetTuiguang. The group position selects the list throughout: 0 for
 * oneItems, 1 for twoItems and 2 for threeItems, and each group also gets its own view type. The
 * NetTuiguang passed to the constructor is kept, and setMnetTuiguang refills its lists in place
 * rather than swapping the object. Group headers show a label with the list size and an arrow
 * whose taps are reported to an optional NetTuiguangClickListener. Child rows show one member's
 * name, account, time, duration and avatar.
 */
package com.welrovio.deeptalk.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.NetTuiguang;
import com.welrovio.deeptalk.tools.GlideUtil;

/**
 * 描述: 推广人员ExpandableList适配器</p>
 */
public class NetTuiguangAdapter extends BaseExpandableListAdapter {
    Context context;
    private LayoutInflater inflater;

    private NetTuiguangClickListener netTuiguangClickListener;
    public NetTuiguangClickListener getNetTuiguangClickListener() {
        return netTuiguangClickListener;
    }
    public void setNetTuiguangClickListener(NetTuiguangClickListener netTuiguangClickListener) {
        this.netTuiguangClickListener = netTuiguangClickListener;
    }

    /**
     * Shared with whoever built the adapter; its three lists are the only data source and are
     * changed in place by setMnetTuiguang.
     */
    private NetTuiguang mnetTuiguang;
    /**
     * Each held list is cleared and then refilled from the argument's matching list, and one
     * redraw follows. For example, a held oneItems of 5 entries and an argument oneItems of 2
     * leaves 2.
     */
    public void setMnetTuiguang(NetTuiguang mnetTuiguang) {
        this.mnetTuiguang.getOneItems().clear();
        this.mnetTuiguang.getTwoItems().clear();
        this.mnetTuiguang.getThreeItems().clear();
        this.mnetTuiguang.getOneItems().addAll(mnetTuiguang.getOneItems());
        this.mnetTuiguang.getTwoItems().addAll(mnetTuiguang.getTwoItems());
        this.mnetTuiguang.getThreeItems().addAll(mnetTuiguang.getThreeItems());
        notifyDataSetChanged();
    }

    /**
     * Keeps the given NetTuiguang object itself, so later changes to its lists show after the next
     * redraw.
     */
    public NetTuiguangAdapter(Activity context, NetTuiguang netTuiguang, int type) {
        this.mnetTuiguang = netTuiguang;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public int getGroupCount() {
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions outside 0 to 2 fall through the switch and report 0 children.
        int count = 0 ;
        switch (groupPosition){
            case 0:
                count = mnetTuiguang.getOneItems().size();
                break;
            case 1:
                count = mnetTuiguang.getTwoItems().size();
                break;
            case 2:
                count = mnetTuiguang.getThreeItems().size();
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole list for the group, or null for an unknown position.
        Object obj = null;
        switch (groupPosition){
            case 0:
                obj = mnetTuiguang.getOneItems();
                break;
            case 1:
                obj = mnetTuiguang.getTwoItems();
                break;
            case 2:
                obj = mnetTuiguang.getThreeItems();
                break;
        }
        return obj;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition indexes into the list picked by groupPosition; an unknown group gives
        // null.
        Object obj = null;
        switch (groupPosition){
            case 0:
                obj = mnetTuiguang.getOneItems().get(childPosition);
                break;
            case 1:
                obj = mnetTuiguang.getTwoItems().get(childPosition);
                break;
            case 2:
                obj = mnetTuiguang.getThreeItems().get(childPosition);
                break;
        }
        return obj;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so the same id repeats across groups; hasStableIds
        // below reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
        ViewHolderGroup holderGroup ;
        // A new header view is inflated only when none is recycled; otherwise the holder is read
        // back from the tag.
        if(view==null){
            holderGroup = new ViewHolderGroup();
            view = inflater.inflate(R.layout.expandable_tuiguang, null);
            holderGroup.lin_group = (LinearLayout) view.findViewById(R.id.lin_group);
            holderGroup.lin_group_item = (LinearLayout) view.findViewById(R.id.lin_group_item);
            holderGroup.group_name = (TextView) view.findViewById(R.id.tv_group_name);
            holderGroup.ExpandedImg = (ImageView) view.findViewById(R.id.iv_group_isexpandable_img);
            view.setTag(holderGroup);
        }else
            holderGroup = (ViewHolderGroup) view.getTag();
        // Each header label is a fixed prefix plus the current size of its group's list, so a
        // twoItems list of 4 shows 4 in the second header. The null checks leave the previous text
        // in place if a list is missing.
        switch (groupPosition){
            case 0:
                if(mnetTuiguang.getOneItems()!=null) {
                    holderGroup.group_name.setText("金粉: " + mnetTuiguang.getOneItems().size() + "人");
                }
                break;
            case 1:
                if(mnetTuiguang.getTwoItems()!=null)
                    holderGroup.group_name.setText("银粉: "+mnetTuiguang.getTwoItems().size()+"人");
                break;
            case 2:
                if(mnetTuiguang.getThreeItems()!=null)
                    holderGroup.group_name.setText("铜粉: "+mnetTuiguang.getThreeItems().size()+"人");
                break;
        }

        // The arrow image follows the expansion state that the list view passes in on each redraw.
        if (isExpanded) {
            holderGroup.ExpandedImg.setImageResource(R.drawable.contact_open_orange);
        } else {
            holderGroup.ExpandedImg.setImageResource(R.drawable.contact_close);
        }
        // The listener gets the opposite of isExpanded as its flag and groupPosition for both
        // position arguments; the adapter itself does not expand or collapse any group.
        holderGroup.ExpandedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (netTuiguangClickListener!= null) {
                    if (isExpanded)
                        netTuiguangClickListener.expandGroup(false,groupPosition,groupPosition);
                    else
                        netTuiguangClickListener.expandGroup(true,groupPosition,groupPosition);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        ViewHolderChild holderChild;
        // A new child view is inflated only when none is recycled; otherwise the holder is read
        // back from the tag.
        if(view ==null){
            view = inflater.inflate(R.layout.expandable_tuiguang_item, null);
            holderChild  = new ViewHolderChild();
            holderChild.lin_child_item = (LinearLayout) view.findViewById(R.id.lin_child_item);
            holderChild.ivIcon = (ImageView) view.findViewById(R.id.iv_tuiguang_item_icon);
            holderChild.tvName = (TextView) view.findViewById(R.id.tv_tuiguang_item_name);
            holderChild.tv_date = (TextView) view.findViewById(R.id.tv_tuiguang_item_enddate);
            holderChild.tvPhoneNum = (TextView) view.findViewById(R.id.tv_tuiguang_item_phone_num);
            holderChild.tv_duration = (TextView) view.findViewById(R.id.tv_tuiguang_item_duration);
            view.setTag(holderChild);
        }
        else
            holderChild = (ViewHolderChild) view.getTag();
        // The three item types are separate classes with the same getters, so each case repeats
        // the same binding; a null item leaves the row's views as they were.
        switch (groupPosition){
            case 0:
                NetTuiguang.oneItems  child_one  = mnetTuiguang.getOneItems().get(childPosition);
                if (child_one != null) {
                    holderChild.tvName.setText(child_one.getName());
                    holderChild.tvPhoneNum.setText(child_one.getAccount());
                    // Time and duration are shown after fixed text prefixes, and the duration also
                    // gets a unit suffix.
                    holderChild.tv_date.setText("建立时间:"+child_one.getChat_time());
                    holderChild.tv_duration.setText("累计会议:"+child_one.getDuration()+"分钟");
                    GlideUtil.loadImageByUrl(child_one.getPicurl(),holderChild.ivIcon);
                }
                break;
            case 1:
                NetTuiguang.twoItems  child_two  = mnetTuiguang.getTwoItems().get(childPosition);
                if (child_two != null) {
                    holderChild.tvName.setText(child_two.getName());
                    holderChild.tvPhoneNum.setText(child_two.getAccount());
                    holderChild.tv_date.setText("建立时间:"+child_two.getChat_time());
                    holderChild.tv_duration.setText("累计会议:"+child_two.getDuration()+"分钟");
                    GlideUtil.loadImageByUrl(child_two.getPicurl(),holderChild.ivIcon);
                }
                break;
            case 2:
                NetTuiguang.threeItems  child_three  = mnetTuiguang.getThreeItems().get(childPosition);
                if (child_three != null) {
                    holderChild.tvName.setText(child_three.getName());
                    holderChild.tvPhoneNum.setText(child_three.getAccount());
                    holderChild.tv_date.setText("建立时间:"+child_three.getChat_time());
                    holderChild.tv_duration.setText("累计会议:"+child_three.getDuration()+"分钟");
                    GlideUtil.loadImageByUrl(child_three.getPicurl(),holderChild.ivIcon);
                }
                break;
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, so the list view can deliver child clicks.
        return true;
    }

    class ViewHolderGroup {
        LinearLayout lin_group;
        LinearLayout lin_group_item;
        TextView group_name;
        ImageView ExpandedImg;


    }
    class ViewHolderChild{
        LinearLayout  lin_child_item;
        ImageView ivIcon;
        TextView tvName;
        TextView tvPhoneNum;
        TextView tv_date;
        TextView tv_duration;

    }
    /**
     * Receives header arrow taps; getGroupView decides how the arguments are filled.
     */
    public static  interface  NetTuiguangClickListener{
        public void expandGroup(boolean flag,int position,int value);
    }
}
