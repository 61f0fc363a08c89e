/*
 * Shows a tree as a flat list. elements holds the visible rows in display order, and elementsData
 * holds every node, from which children are found by parent id. Tapping a node's arrow either
 * inserts its direct children after it or removes the deeper rows that follow it. It then
 * refreshes and tells the listener. Any element whose parent id matches counts as a child, with no
 * further filter. Each row's level sets its icon's indent. Rows with children show the arrow and
 * icon and hide the phone, and rows without children show the phone only.
 */
package com.welrovio.deeptalk.group.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.Element;

import java.util.ArrayList;

public class TreeViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Visible rows, mutated in place by expand and collapse.
     */
    private ArrayList<Element> elements;
    /**
     * All nodes. Only read, to find children.
     */
    private ArrayList<Element> elementsData;

    private int indentionBase;

    private OganizerListener oganizerListener;

    public TreeViewAdapter(ArrayList<Element> elements,
                           ArrayList<Element> elementsData, LayoutInflater inflater) {
        this.elements = elements;
        this.elementsData = elementsData;
        this.inflater = inflater;

        // 45 pixels of left margin per tree level on each row's icon.
        indentionBase = 45;
    }

    public OganizerListener getOganizerListener() {
        return oganizerListener;
    }

    public void setOganizerListener(OganizerListener oganizerListener) {
        this.oganizerListener = oganizerListener;
    }

    /**
     * The click handler reads both lists through the getters at tap time, so lists set here take
     * effect on the next tap without rebinding.
     */
    public void setElementsData(ArrayList<Element> elementsData) {
        this.elementsData = elementsData;
    }

    public void setElements(ArrayList<Element> elements) {
        this.elements = elements;
    }

    public ArrayList<Element> getElements() {
        return elements;
    }

    public ArrayList<Element> getElementsData() {
        return elementsData;
    }

    @Override
    public int getCount() {
        return elements != null ? elements.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.treeview_item, null);

            holder.layout_tree_item = (LinearLayout) convertView
                    .findViewById(R.id.layout_tree_item);

            holder.iv_disclosureImg = (ImageView) convertView
                    .findViewById(R.id.tree_iv_disclosureImg);

            holder.iv_group_Imp = (ImageView) convertView
                    .findViewById(R.id.tree_iv_group_Imp);

            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tree_tv_name);

            holder.tv_phone = (TextView) convertView
                    .findViewById(R.id.tree_tv_phone);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Element element = elements.get(position);

        int level = element.getLevel();

        // Fixed 54x54 pixel icon indented by level. For example, level 2 gives a 90 pixel margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(54, 54);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(indentionBase * level, 0, 0, 0);
        holder.iv_group_Imp.setLayoutParams(lp);

        holder.layout_tree_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        holder.iv_disclosureImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final ArrayList<Element> elements = getElements();
                final ArrayList<Element> elementsData = getElementsData();

                // A tap does anything only when isHasChildren is true and at least one node in the
                // full data names this element as parent.
                if (element.isHasChildren() && getChlidCountByID(element.getId())!= 0) {
                    if (element.isExpanded()) {
                        element.setExpanded(false);
                        ArrayList<Element> elementsToDel = new ArrayList<Element>();
                        // Removes following rows while they are deeper than this element. For
                        // visible levels [A0, B1, C2, D0], collapsing A at position 0 removes B
                        // and C and stops at D.
                        int i = position + 1;
                        while (i < elements.size()
                                && element.getLevel() < elements.get(i)
                                .getLevel()) {
                            elementsToDel.add(elements.get(i));
                            i++;
                        }
                        elements.removeAll(elementsToDel);

                    } else {
                        element.setExpanded(true);
                        // Inserts direct children in full-data order right after the element, each
                        // marked collapsed because its own children are not inserted.
                        int i = 1;
                        for (Element e : elementsData) {
                            if (e.getParendId() == element.getId()) {
                                e.setExpanded(false);
                                elements.add(position + i, e);
                                i++;
                            }
                        }

                    }
                    // Rebinding refreshes the position each row's listener captured, which shifts
                    // after every insertion or removal.
                    notifyDataSetChanged();
                    if(oganizerListener!=null){
                        oganizerListener.onExpland();
                    }
                }
            }
        });


        holder.tv_name.setText(element.getContentText());
        holder.tv_phone.setText(element.getPhone());

           // Visibility is set in every branch so recycled rows never keep another row's state.
           if (element.isHasChildren()&& !element.isExpanded()) {
                holder.iv_disclosureImg.setImageResource(R.mipmap.arrow_down_gray);
                holder.iv_disclosureImg.setVisibility(View.VISIBLE);
                holder.iv_group_Imp.setVisibility(View.VISIBLE);
                holder.tv_phone.setVisibility(View.GONE);
            } else if (element.isHasChildren() && element.isExpanded()) {
                holder.iv_disclosureImg.setImageResource(R.mipmap.arrow_up_gray);
                holder.iv_disclosureImg.setVisibility(View.VISIBLE);
                holder.iv_group_Imp.setVisibility(View.VISIBLE);
                holder.tv_phone.setVisibility(View.GONE);
            } else if (!element.isHasChildren()) {
                // A row without children gets its arrow hidden, so the image set first is never
                // seen.
                holder.iv_disclosureImg.setImageResource(R.mipmap.arrow_down_gray);
                holder.iv_disclosureImg.setVisibility(View.GONE);
                holder.iv_group_Imp.setVisibility(View.GONE);
                holder.tv_phone.setVisibility(View.VISIBLE);
            }

            return convertView;
    }

    /**
     * Counts every node whose parent id equals ID, scanning the full data.
     */
    private int getChlidCountByID(int ID) {
        int count = 0;
        for (Element element : elementsData) {
            if (ID == element.getParendId()) {
                count++;
            }
        }
        return count;
    }

    static class ViewHolder {
        LinearLayout layout_tree_item;
        ImageView iv_disclosureImg;
        ImageView iv_group_Imp;
        TextView tv_name;
        TextView tv_phone;
    }

    public interface OganizerListener {
        void onItemClick();

        void onExpland();
    }

}
