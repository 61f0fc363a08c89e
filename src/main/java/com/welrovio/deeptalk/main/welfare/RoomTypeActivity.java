/*
 * Flattens the groups of a Categoryitem into one list in which each group's name row is followed
 * by its sub-type rows. That list drives a RecyclerView with two row kinds. Tapping a sub-type
 * serialises it into the result intent and closes the screen. A separate empty view shows when no
 * group has any sub-types.
 */
package com.welrovio.deeptalk.main.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.talk.mode.Categoryitem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the room's type: lists the subtypes of every category of the extra "type" (a
 * Categoryitem) under the category's name, the one flagged checked marked, and returns the tapped
 * one as "cbean" with RESULT_OK.
 */
public class RoomTypeActivity extends MainBaseAcitivity {

    /**
     * Mixed contents: CategoryitemsBean entries are header rows and SubitemsBean entries are
     * selectable rows. getItemViewType tells them apart by type. It is filled once in onCreate
     * before the adapter is attached, so no notify call is needed.
     */
    private final List<Object> rows = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_type);
        setTitle(getString(R.string.room_type_title));
        setBackText(getString(R.string.room_type_back));
        hideMoreIcon();
        // With no intent, or no "type" extra, the list stays empty and only the empty view shows.
        Categoryitem categoryitem = getIntent() == null ? null
                : (Categoryitem) getIntent().getSerializableExtra("type");
        if (categoryitem != null && categoryitem.getCategoryitems() != null) {
            for (Categoryitem.CategoryitemsBean category : categoryitem.getCategoryitems()) {
                // Groups with null or empty sub-types get no header. Example: A=[x,y], B=[], C=[z]
                // gives rows [A,x,y,C,z], which is 5 items.
                if (category.getSubitems() == null || category.getSubitems().isEmpty()) {
                    continue;
                }
                rows.add(category);
                rows.addAll(category.getSubitems());
            }
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.room_type_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TypeAdapter());
        // Decided once from rows; nothing changes rows later, so this is not re-checked.
        findViewById(R.id.room_type_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The caller reads the chosen sub-type from "cbean". Since equality is by subid, it can match
     * the result back to its own copy.
     */
    private void choose(Categoryitem.CategoryitemsBean.SubitemsBean item) {
        Intent intent = new Intent();
        intent.putExtra("cbean", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // 1 means a group header and 0 means a sub-type row. onCreateViewHolder and
            // onBindViewHolder both branch on this value.
            return rows.get(position) instanceof Categoryitem.CategoryitemsBean ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.item_room_type_header : R.layout.item_room_type;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                String name = ((Categoryitem.CategoryitemsBean) rows.get(position)).getCatename();
                ((TextView) holder.itemView).setText(name == null ? "" : name);
                return;
            }
            final Categoryitem.CategoryitemsBean.SubitemsBean item =
                    (Categoryitem.CategoryitemsBean.SubitemsBean) rows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.room_type_name)).setText(item.getSubname());
            // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not
            // they are checked.
            holder.itemView.findViewById(R.id.room_type_check)
                    .setVisibility(item.isCheaked() ? View.VISIBLE : View.INVISIBLE);
            // A fresh listener on every bind captures this position's item, so a recycled view
            // never chooses the item it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
