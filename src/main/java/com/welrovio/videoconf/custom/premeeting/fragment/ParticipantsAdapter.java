package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.Person;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The participants SmsFragment can invite by SMS, each with a checkbox and a dial button. Those
 * who already joined (disabled) show checked and locked and are never part of the selection.
 * Checking every row ticks SmsFragment's select-all box, unchecking one clears it.
 */
public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ViewHolder> {

    private final List<Person> items;
    private final Context context;
    private final SmsFragment fragment;
    private final Set<Person> newSelectedList = new HashSet<>();

    public ParticipantsAdapter(List<Person> items, Context context, SmsFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Person item = items.get(position);
        holder.titleTv.setText(item.getName());
        holder.descTv.setText(item.getPhone());
        // The listener goes before setChecked so rebinding a recycled row does not write this
        // row's state into the previous item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isDisabled() || item.isChecked());
        holder.checkBox.setEnabled(!item.isDisabled());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                fragment.setSelectAllChecked(isChecked && allChecked());
            }
        });
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void selectAll() {
        setAllChecked(true);
    }

    public void unselectAll() {
        setAllChecked(false);
    }

    private void setAllChecked(boolean checked) {
        for (Person person : items) {
            person.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    private boolean allChecked() {
        for (Person p : items) {
            if (!p.isDisabled() && !p.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The checked participants who have not joined. The same set is cleared and refilled on each
     * call.
     */
    public Set<Person> getNewSelectedList() {
        newSelectedList.clear();
        for (Person p : items) {
            if (p.isChecked() && !p.isDisabled()) {
                newSelectedList.add(p);
            }
        }
        return newSelectedList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView descTv;
        final CheckBox checkBox;
        final ImageView phone;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv);
            descTv = (TextView) itemView.findViewById(R.id.description);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            phone = (ImageView) itemView.findViewById(R.id.phone);
        }
    }
}
