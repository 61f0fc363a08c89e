/*
 * Shows companies as expandable groups. Each company's children are a flat list of elements, and
 * tree depth inside a group is drawn by indenting each row's icon by its level. Group taps are
 * passed to the listener with the requested state, so the host decides whether to expand. Child
 * taps either report a leaf to the listener or expand and collapse in place. They do this by
 * inserting into or removing from the company's visible list (getList_dept), taking rows from its
 * full list (getList_data). Only elements with orgid 1 count as children. The visible list belongs
 * to the Company, so the caller's objects see every insertion and removal.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.Company;
import com.welrovio.deeptalk.group.model.Element;
import com.welrovio.deeptalk.main.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构适配器
 */
public class OganizerAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Left indent, in pixels, applied per tree level to a child row's icon.
     */
    private int indentionBase;
    /**
     * Companies shown as groups. A null list gives zero groups in getGroupCount.
     */
    private List<Company> mDates;
    private Context mContext;
    private OganizerListener oganizerListener;
    private String mGroupname;

    public OganizerAdapter(List<Company> list_company, Context mContext) {
        this.mContext = mContext;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 45 pixels per level, so a level-2 element gets a 90 pixel left margin on its icon.
        indentionBase = 45;
        this.mDates = list_company;
    }

    public OganizerListener getOganizerListener() {
        return oganizerListener;
    }

    public void setOganizerListener(OganizerListener oganizerListener) {
        this.oganizerListener = oganizerListener;
    }

    @Override
    public int getGroupCount() {
        return mDates != null ? mDates.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the currently visible rows, not the full data. The count grows and shrinks as
        // child taps expand or collapse elements, and it is 0 when the visible list is null.
        return mDates.get(groupPosition).getList_dept() == null ? 0 : mDates.get(groupPosition).getList_dept().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDates.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDates.get(groupPosition).getList_dept().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false because rows move on
        // every expand or collapse.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 由于要给父布局设置不同背景 所以把绑定操作放在此方法中
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.treeview_group, null);
        }

        LinearLayout layout_tree_group = ViewHolder.get(convertView,
                R.id.layout_tree_group);

        TextView tree_group_name = ViewHolder.get(convertView,
              R.id.tree_group_tv_name);

        ImageView expandedImgView = ViewHolder.get(convertView,
                R.id.tree_group_iv_disclosureImg);

        // The group row shows only the company name. Background and arrow follow the expansion
        // state the list passes in.
        final Company company = mDates.get(groupPosition);


        tree_group_name.setText(company.getName());

        /* 根据展开状态设置不同背景 */
        if (isExpanded) {
            layout_tree_group.setBackgroundResource(R.drawable.listitem_bg_gray);
            expandedImgView.setImageResource(R.mipmap.arrow_up_gray);
        } else {
            layout_tree_group.setBackgroundResource(R.drawable.listitem_bg);
            expandedImgView.setImageResource(R.mipmap.arrow_down_gray);
        }

        // The listener is reset on every bind, so it captures this row's current position and
        // isExpanded. A tap asks for the opposite state. With no listener set, the tap does
        // nothing here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oganizerListener != null) {
                    if (isExpanded) {
                        oganizerListener.onExplandGroup(false, groupPosition);
                    } else {
                        oganizerListener.onExplandGroup(true, groupPosition);
                    }

                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.treeview_item, null);
        }

        TextView nameTextView = ViewHolder.get(convertView,
                R.id.tree_tv_name);
        TextView phoneTextView = ViewHolder.get(convertView,
                R.id.tree_tv_phone);
        final ImageView icon = ViewHolder.get(convertView,
                R.id.tree_iv_item_Imp);
        ImageView expandedImg = ViewHolder.get(convertView,
                R.id.tree_iv_disclosureImg);

        // element is the tapped row. elements is the company's visible list, mutated in place
        // below. elementsData is the full list that children are looked up in by parent id.
        final Element element = mDates.get(groupPosition)
                .getList_dept().get(childPosition);
        final List<Element> elements = mDates.get(groupPosition)
                .getList_dept();
        final List<Element> elementsData = mDates.get(groupPosition)
                .getList_data();

        int level = element.getLevel();

        // The icon is a fixed 54x54 pixel box whose left margin grows with depth. For example,
        // level 3 gives 3 * 45 = 135 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(54, 54);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(indentionBase * level, 0, 0, 0);
        icon.setLayoutParams(lp);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Leaf status comes from counting orgid-1 children in the full data, not from
                // isHasChildren. An element with no such children is reported to the listener
                // together with its company.
                if (getChlidCountByID(element.getId(), elementsData) == 0) {
                        if (oganizerListener != null) {
                            oganizerListener.onItemClick(mDates.get(groupPosition).getName(), element, mDates.get(groupPosition));
                        }
                    } else {
                    if (element.isExpanded()) {
                        element.setExpanded(false);
                        ArrayList<Element> elementsToDel = new ArrayList<Element>();
                        // Collapse walks forward from the next row while rows are deeper than this
                        // element. For visible levels [A1, B2, C3, D2, E1], collapsing A removes
                        // B, C and D and stops at E. Expanded grandchildren therefore go too.
                        int i = childPosition + 1;
                        while (i < elements.size()
                                && element.getLevel() < elements.get(i)
                                .getLevel()) {
                            elementsToDel.add(elements.get(i));
                            i++;
                        }
                        elements.removeAll(elementsToDel);

                    } else {
                        element.setExpanded(true);
                        // Expand inserts only direct orgid-1 children, in full-data order, right
                        // after the element. A child at position 2 with two children fills
                        // positions 3 and 4. Each inserted child is marked collapsed, because its
                        // own children are not inserted.
                        int i = 1;
                        for (Element e : elementsData) {
                            if (e.getParendId() == element.getId() && e.getOrgid() ==1) {
                                e.setExpanded(false);
                                elements.add(childPosition + i, e);
                                i++;
                            }
                        }
                    }

                    // Rebinding is needed so every row's captured childPosition matches the
                    // shifted list before the next tap.
                    notifyDataSetChanged();
                    if (oganizerListener != null) {
                        oganizerListener.onExpland();
                    }
                }
            }
        });

        if (element.isHasChildren()) {
            // Arrow shows down when collapsed, up when expanded, and right when the element has no
            // orgid-1 children or isHasChildren is false. This uses the same filter as the tap
            // handler, so the arrow and the tap behaviour agree.
            int size = 0;
            for (Element ele : elementsData) {
                if (element.getId() == ele.getParendId() && ele.getOrgid()==1) {
                    size += 1;
                }
            }

            if (size > 0 && !element.isExpanded()) {
                expandedImg.setImageResource(R.mipmap.arrow_down_gray);
            } else if (size > 0 && element.isExpanded()) {
                expandedImg.setImageResource(R.mipmap.arrow_up_gray);
            } else if (size == 0) {
                expandedImg.setImageResource(R.mipmap.arrows_right);
            }
        } else {
            expandedImg.setImageResource(R.mipmap.arrows_right);
        }

        nameTextView.setText(element.getContentText());
        phoneTextView.setText(element.getPhone());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list, so all child taps go through the row's own
        // click listener.
        return false;
    }

    /**
     * Counts direct children of ID in the full data, counting only those with orgid 1.
     */
    private int getChlidCountByID(int ID, List<Element> elementsData) {
        int count = 0;
        for (Element element : elementsData) {
            if (ID == element.getParendId() && element.getOrgid() ==1) {
                count++;
            }
        }
        return count;
    }

    /**
     * onItemClick reports a leaf row with its company name and company. onExpland follows an
     * in-place expand or collapse. onExplandGroup carries the group state a tap asks for.
     */
    public interface OganizerListener {
        void onItemClick(String name, Element element, Company company);

        void onExpland();

        void onExplandGroup(boolean isExpand, int groupPosition);

    }
}
