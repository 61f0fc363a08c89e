/*
 * ListView adapter that shows each PersonInfo's name and meeting phone in a group_edit_item row.
 * The avatar ImageView is looked up and held but never set in this code. setList_contacts swaps
 * the backing list without notifying, so rows refresh only after notifyDataSetChanged.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.PersonInfo;

import java.util.List;

public class EditGroupListAdapter extends BaseAdapter {
    private List<PersonInfo>  list_contacts;
    private LayoutInflater inflater;
    private Context mContext;

    public EditGroupListAdapter(Context context, List<PersonInfo> list_contacts) {
        this.mContext=context;
        this.list_contacts=list_contacts;
        inflater=LayoutInflater.from(context);
    }

    public List<PersonInfo> getList_contacts() {
        return list_contacts;
    }

    public void setList_contacts(List<PersonInfo> list_contacts) {
        this.list_contacts = list_contacts;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not reached for it.
        return (list_contacts!=null)?list_contacts.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list_contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(null == convertView){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.group_edit_item,null);
            // Inflating with a null root drops the layout's own size attributes, so every new row
            // gets full width and a fixed height of 148 pixels here; recycled rows keep it.
            AbsListView.LayoutParams param = new  AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,148);
            convertView.setLayoutParams(param);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_group_item_name);
            holder.tv_phone_num= (TextView) convertView.findViewById(R.id.tv_group_item_phone_num);
            holder.iv_icon= (ImageView) convertView.findViewById(R.id.iv_group_edit_icon);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // Text is rebound on every call because a recycled row still shows the person it held
        // before.
        PersonInfo personInfo=list_contacts.get(position);
        holder.tv_name.setText(personInfo.getContactName());
        holder.tv_phone_num.setText(personInfo.getMeetingPhone());
        Log.e("test", "url:" + personInfo.getPicurl());
        return convertView;
    }

    class  ViewHolder{
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_phone_num;
    }
}
