package com.welrovio.deeptalk.main.join.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.talk.model.ChatroomsBean;

import java.util.List;

/**
 * The time spans of the chosen day, one row each: start and end time and a delete mark. When the
 * spans may be changed (canEdit: creating a room, or its owner), tapping a time asks the
 * onShowTimePicker for a new one and the delete mark removes the row; otherwise the rows only
 * show. isEditMode (changing a room that exists) is kept for the caller's upload.
 */
public class TimeSpanAdapter extends RecyclerView.Adapter<TimeSpanAdapter.Holder> {

    private List<ChatroomsBean.TimespansBean> items;
    private final Context context;
    private final boolean canEdit;
    private final boolean isEditMode;
    private onShowTimePicker onShowTimePicker;

    public TimeSpanAdapter(List<ChatroomsBean.TimespansBean> items, Context context, boolean canEdit, boolean isEditMode) {
        this.items = items;
        this.context = context;
        this.canEdit = canEdit;
        this.isEditMode = isEditMode;
    }

    public void setItems(List<ChatroomsBean.TimespansBean> items) {
        this.items = items;
    }

    public void setOnShowTimePicker(onShowTimePicker onShowTimePicker) {
        this.onShowTimePicker = onShowTimePicker;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_time_span, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ChatroomsBean.TimespansBean bean = items.get(position);
        holder.start.setText(timeOf(bean.getTimespan()));
        holder.end.setText(timeOf(bean.getTimespanend()));
        holder.delete.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        if (!canEdit) {
            holder.start.setOnClickListener(null);
            holder.end.setOnClickListener(null);
            return;
        }
        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowTimePicker != null) {
                    onShowTimePicker.onshowStart(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowTimePicker != null) {
                    onShowTimePicker.onshowEnd(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                if (onShowTimePicker != null) {
                    onShowTimePicker.ondelete(bean, at);
                }
                // the caller may have removed it from the same list already
                items.remove(bean);
                notifyItemRemoved(at);
                notifyItemRangeChanged(at, items.size() - at);
            }
        });
    }

    /** "yyyy-MM-dd HH:mm:ss" shows as "HH:mm"; other text as it is. */
    private static String timeOf(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        int space = dateTime.indexOf(' ');
        if (space >= 0 && dateTime.length() >= space + 6) {
            return dateTime.substring(space + 1, space + 6);
        }
        return dateTime;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface onShowTimePicker {
        void onshowStart(ChatroomsBean.TimespansBean bean, int position);

        void onshowEnd(ChatroomsBean.TimespansBean bean, int position);

        void ondelete(ChatroomsBean.TimespansBean bean, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView start;
        final TextView end;
        final TextView delete;

        Holder(View itemView) {
            super(itemView);
            start = (TextView) itemView.findViewById(R.id.time_span_start);
            end = (TextView) itemView.findViewById(R.id.time_span_end);
            delete = (TextView) itemView.findViewById(R.id.time_span_delete);
        }
    }
}
