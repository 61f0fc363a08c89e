/*
 * Lists persons read-only in item_person1 rows, binding only name and phone, with no checkbox or
 * dial control. It keeps the same checked-flag helpers as InfoAdapter. selectAll and unselectAll
 * rewrite every Person's checked flag and rebind, and updateAllCheckedState pushes the all-checked
 * result to InfoFragment. getNewSelectedList gathers the checked persons that are not disabled.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.model.Person;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InfoAdapter1 extends RecyclerView.Adapter<InfoAdapter1.ViewHolder> {

    private List<Person> items;
    private final Context context;
    private InfoFragment fragment;
    public InfoAdapter1(List<Person> items, Context context,InfoFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_person1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Binding touches only the two text views, so nothing done in these rows changes a
        // Person's flags.
        final Person item = items.get(position);
        holder.titleTv.setText(item.getName());
        holder.descTv.setText(item.getPhone());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The flag lives on the Person objects, so any other list holding the same persons sees the
     * change.
     */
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
     * Same rule as InfoAdapter: false at the first unchecked person, true for an empty or fully
     * checked list.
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

        public ViewHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.tv);
            descTv = (TextView) itemView.findViewById(R.id.description);
        }

    }

    private void callPhone(Person person){
        String phoneNumber = person.getPhone();
        Intent intent= new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent );
    }

    /**
     * One shared set, cleared and refilled on every call, so an earlier result does not stay
     * fixed.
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
