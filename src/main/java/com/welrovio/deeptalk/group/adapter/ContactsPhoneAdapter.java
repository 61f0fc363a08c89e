/*
 * ListView adapter that lists phone-number strings and marks the one equal to current_phone_num
 * with a selected icon and orange text, the others with an unselected icon and dark grey text. Its
 * setters replace the list or the current number without notifying, so visible rows refresh only
 * after notifyDataSetChanged.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

import java.util.List;

public class ContactsPhoneAdapter extends BaseAdapter {
    private List<String> list_phones;
    private String current_phone_num;
    private LayoutInflater inflater;
    private Context mContext;

    public List<String> getList_phones() {
        return list_phones;
    }

    public void setList_phones(List<String> list_phones) {
        this.list_phones = list_phones;
    }

    public String getCurrent_phone_num() {
        return current_phone_num;
    }

    public void setCurrent_phone_num(String current_phone_num) {
        this.current_phone_num = current_phone_num;
    }

    public ContactsPhoneAdapter(Context context, List<String> list_phones,  String current_phone_num) {
        this.mContext=context;
        this.list_phones=list_phones;
        this.current_phone_num=current_phone_num;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (list_phones!=null)?list_phones.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list_phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a number if the list is reordered.
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // back from the tag.
        if(null == convertView){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.phone_selected_item,null);
            holder.tv_phone_num= (TextView) convertView.findViewById(R.id.tv_phone_selected_PhoneNum);
            holder.iv_phone_img= (ImageView) convertView.findViewById(R.id.iv_phone_seleted_img);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.tv_phone_num.setText(list_phones.get(position));

        // The list element is the receiver of equals, so a null current_phone_num matches no row;
        // both branches set icon and color because recycled rows carry the previous state.
        if (list_phones.get(position).toString().equals(current_phone_num)){
            holder.iv_phone_img.setBackgroundResource(R.drawable.phone_slected_true);
            holder.tv_phone_num.setTextColor(Color.parseColor("#ee8833"));
        }else{
            holder.iv_phone_img.setBackgroundResource(R.drawable.phone_slected_false);
            holder.tv_phone_num.setTextColor(Color.parseColor("#333333"));
        }

        return convertView;
    }

    class  ViewHolder{
        TextView tv_phone_num;
        ImageView iv_phone_img;
    }
}
