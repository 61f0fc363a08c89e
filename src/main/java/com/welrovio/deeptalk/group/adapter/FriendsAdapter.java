/*
 * BaseAdapter form of the contacts list: person_item rows showing name, meeting phone, avatar and
 * a check mark, at a fixed 148-pixel height. Clicks on the inner lin_book_child_item layout ask
 * FriendsListener to add or delete the person according to its current isCheck and then redraw
 * every row; the adapter never flips isCheck itself. updateListView swaps the backing list and
 * redraws.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private boolean mShowCheckBox;
    private Context mContext;
    private List<PersonInfo>  mDatas;


    public interface FriendsListener{
        void addContacts(PersonInfo bean);
        void deleteContacts(PersonInfo bean);
    }

    private FriendsListener friendsListener;
    public FriendsListener getFriendsListener() {
        return friendsListener;
    }

    public void setFriendsListener(FriendsListener friendsListener) {
        this.friendsListener = friendsListener;
    }


    /**
     * Stores the caller's list reference as is, so later changes the caller makes to it show up on
     * the next redraw.
     */
    public void updateListView(List<PersonInfo> list){
        this.mDatas = list;
        notifyDataSetChanged();
    }

    public FriendsAdapter(Context mContext, List<PersonInfo> mDatas, boolean mShowCheckBox) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mShowCheckBox = mShowCheckBox;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return (mDatas!=null)?mDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        if (convertView==null){
            holder=new ViewHolder();
            // Null root means the XML root size is ignored, hence the explicit full-width,
            // 148-pixel params set on each new row.
            convertView=mInflater.inflate(R.layout.person_item,null);
            AbsListView.LayoutParams param = new  AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,148);
            convertView.setLayoutParams(param);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_book_name);
            holder.tvPhoneNum = (TextView) convertView.findViewById(R.id.tv_book_phone_num);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_book_icon);
            holder.cbSelect = (ImageView) convertView.findViewById(R.id.checkbox_book_selected);
            holder.lin_item= (LinearLayout) convertView.findViewById(R.id.lin_book_child_item);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        final PersonInfo personInfo=mDatas.get(position);
        holder.tvName.setText(personInfo.getContactName());
        holder.tvPhoneNum.setText(personInfo.getMeetingPhone());

        // The icon is made visible on every bind before the avatar is loaded or cleared below.
        holder.ivIcon.setVisibility(View.VISIBLE);

        if (mShowCheckBox == false){
            holder.cbSelect.setVisibility(View.GONE);
        }
        // Both branches set a background because a recycled row would otherwise keep the previous
        // person's mark.
        if (personInfo.isCheck()){
            holder.cbSelect.setBackgroundResource(R.mipmap.check_all);
        }else {
            holder.cbSelect.setBackgroundResource(R.drawable.check_false);
        }
        // The listener sits on the inner layout, not convertView, and is replaced on each bind so
        // it captures the person now shown; with no listener a tap only redraws.
        holder.lin_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test", "onClick");
                if (personInfo.isCheck() == false){
                    if (friendsListener!=null){
                        friendsListener.addContacts(personInfo);
                    }
                }else {
                    if (friendsListener!=null){
                        friendsListener.deleteContacts(personInfo);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // An empty url clears the drawable so the previous person's avatar is not left on a reused
        // row.
        if (!TextUtils.isEmpty(personInfo.getPicurl())){
            GlideUtil.loadImageByUrl(personInfo.getPicurl(),holder.ivIcon);
            Log.e("test", "pic:" + personInfo.getPicurl());
        }else {
            holder.ivIcon.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Cached in the row's tag so reuse skips the five findViewById lookups.
     */
    class ViewHolder{
        TextView tvName;
        TextView tvPhoneNum;
        ImageView ivIcon;
        ImageView cbSelect;
        LinearLayout lin_item;
    }

}
