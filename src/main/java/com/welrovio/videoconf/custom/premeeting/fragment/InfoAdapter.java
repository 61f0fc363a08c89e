/*
 * Binds each Person to an item_person row with a name, a phone, a checkbox and a dial icon. The
 * checked state is kept on the Person itself, so it survives row recycling. Checkbox changes flow
 * back to InfoFragment: unchecking clears its select-all box, and checking recomputes that box
 * from all items. selectAll and unselectAll work the other way, rewriting every flag and
 * rebinding. getNewSelectedList later gathers the checked persons that are not disabled for the
 * invitation.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

    private List<Person> items;
    private final Context context;
    private InfoFragment fragment;
    public InfoAdapter(List<Person> items, Context context,InfoFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_person, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Person item = items.get(position);
        holder.titleTv.setText(item.getName());
        holder.descTv.setText(item.getPhone());
        // A selected person gets a disabled checkbox and no dial icon; a disabled person is shown
        // checked and locked whatever its own checked flag says.
        holder.checkBox.setEnabled(!item.isSelected());
        holder.phone.setVisibility(item.isSelected()?View.GONE:View.VISIBLE);
        // Detaching the old listener first stops setChecked below from firing the listener left
        // from the Person this recycled row showed before, which would write state into the wrong
        // item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isChecked());
        if(item.isDisabled()){
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged() called with: isChecked = [" + isChecked + "]");
                item.setChecked(isChecked);
                // Unchecking clears select-all without a scan, while checking needs the full scan,
                // because select-all should be on only when every item is checked.
                if(!isChecked){
                    fragment.setSelectAllChecked(false);
                }else{
                    updateAllCheckedState();
                }
            }
        });

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void selectAll(){
        for(Person person:items){
            person.setChecked(true);
        }

        notifyDataSetChanged();
    }

    public void unselectAll(){
        for(Person person:items){
            person.setChecked(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked person and reports false; an empty or fully checked list
     * reports true. For example, flags checked, unchecked, checked give false at the second item.
     */
    private void updateAllCheckedState(){
        boolean allChecked = true;
        for(Person p:items){
            if(!p.isChecked()){
                allChecked = false;
                break;
            }
            if(p.isSelected()){
                allChecked = true;
            }
        }

        fragment.setSelectAllChecked(allChecked);
    }

    private static final String TAG = "ParticipantsAdapter";
    class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleTv;
        public final TextView descTv;
        public final CheckBox checkBox;
        public final ImageView phone;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.tv);
            descTv = (TextView) itemView.findViewById(R.id.description);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            phone = (ImageView) itemView.findViewById(R.id.phone);
        }

    }

    /**
     * ACTION_DIAL opens the dialer prefilled with tel: plus the phone instead of placing the call.
     */
    private void callPhone(Person person){
        String phoneNumber = person.getPhone();
        Intent intent= new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent );
    }

    /**
     * Reused between calls: each getNewSelectedList call clears and refills it, so a set returned
     * earlier changes as well.
     */
    private Set<Person> newSelectedList = new HashSet<>();
    public Set<Person> getNewSelectedList(){
        newSelectedList.clear();
        for(Person p:items){
            if(p.isChecked() && !p.isDisabled()) newSelectedList.add(p);
        }

        return newSelectedList;
    }
}
