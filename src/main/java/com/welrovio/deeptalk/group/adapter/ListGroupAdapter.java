/*
 * Adapts a list of GroupInfo to a ListView. getCount and getItem read the list the adapter holds
 * at that moment, and getView binds one row from it, inflating a new row or reusing an old one.
 * The click listener checks listGroupListener only when a tap happens, so the listener can be set
 * before or after the rows are drawn. updateUI replaces the held list by reference and triggers a
 * redraw; nothing is copied.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.main.view.ViewHolder;

import java.util.List;

/**
 * The user's groups on the invite screen, one row each (name and member count); a tap hands the
 * group to the ListGroupListener. hasMore says that more groups follow this list (a "more" row is
 * under it), so its last row keeps its divider line.
 */
public class ListGroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null, and getCount then reports 0 so no row is requested. The field is not final
     * because updateUI swaps it.
     */
    private List<GroupInfo> groups;
    private final boolean hasMore;
    /**
     * Null means taps are ignored. It is read at click time, so changing it later also affects
     * rows already on screen.
     */
    private ListGroupListener listGroupListener;

    public ListGroupAdapter(Context context, List<GroupInfo> groups, boolean hasMore) {
        this.context = context;
        this.groups = groups;
        this.hasMore = hasMore;
    }

    public void setListGroupListener(ListGroupListener listGroupListener) {
        this.listGroupListener = listGroupListener;
    }

    /** Shows these groups instead. */
    public void updateUI(List<GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public GroupInfo getItem(int position) {
        // No null or range check here; the list asks only for positions below getCount, and
        // getCount is 0 for a null list.
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever updateUI changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old texts, divider and listener, and all of them are
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_group, parent, false);
        }
        final GroupInfo group = getItem(position);
        TextView name = ViewHolder.get(convertView, R.id.list_group_name);
        TextView count = ViewHolder.get(convertView, R.id.list_group_count);
        View line = ViewHolder.get(convertView, R.id.list_group_line);
        name.setText(group.getGroupName() == null ? "" : group.getGroupName());
        // A group with a null member list shows 0 members instead of failing.
        int members = group.getPersonInfo() == null ? 0 : group.getPersonInfo().size();
        count.setText(context.getString(R.string.list_group_count, members));
        // With 3 groups, rows 0 and 1 always show the divider, and row 2 shows it only when
        // hasMore is true.
        line.setVisibility(position < getCount() - 1 || hasMore ? View.VISIBLE : View.GONE);
        // A fresh listener is set on every bind so that a recycled row reports the group it shows
        // now, not the group it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listGroupListener != null) {
                    listGroupListener.onItemClick(group);
                }
            }
        });
        return convertView;
    }

    public interface ListGroupListener {
        void onItemClick(GroupInfo groupInfo);
    }
}
