/*
 * RecyclerView adapter over a PersonInfo list that shows a name, meeting phone, avatar and check
 * mark per row. Tapping the row or the check image does not change the check state itself; it asks
 * the registered ContactsListener to add or delete the person according to the current isCheck
 * value and then rebinds every row, so the mark only changes if the listener updates isCheck. A
 * search string passed through updateListView highlights its match inside names.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.PersonInfo;
import com.welrovio.deeptalk.tools.GlideUtil;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private boolean mShowCheckBox;
    private Context mContext;
    private List<PersonInfo>  mDatas;
    private String filterString;
    /**
     * One span object is shared by all rows; each bind attaches it to a freshly built
     * SpannableStringBuilder.
     */
    private final ForegroundColorSpan filterColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8A03"));

    public ContactsAdapter(Context mContext, List<PersonInfo> mDatas, boolean mShowCheckBox) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mShowCheckBox = mShowCheckBox;
        mInflater = LayoutInflater.from(mContext);
    }
    public interface ContactsListener{
        void addContacts(PersonInfo personInfo);
        void deleteContacts(PersonInfo personInfo);
        void onLongClick(PersonInfo personInfo);
    }
    private ContactsListener contactsListener;
    public void setcontactsListener(ContactsListener contactsListener) {
        this.contactsListener=contactsListener;
    }

    /**
     * Leaves filterString as last set, so a highlight from an earlier search stays until the
     * two-argument form is called with an empty string.
     */
    public void updateListView(List<PersonInfo> list){
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * 更新搜索过滤数据
     * @param list 更改数据后的列表
     * @param filterString 匹配内容
     */

    public void updateListView(List<PersonInfo> list,String filterString){
        this.filterString=filterString;
        updateListView(list);
    }

    @Override
    public ContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.person_item, parent, false));
    }

    @Override
    public void onBindViewHolder( ContactsAdapter.ViewHolder holder, final int position) {
        final PersonInfo personInfo=mDatas.get(position);
        String name=personInfo.getContactName();

        //对匹配内容设置橙色
        if(!TextUtils.isEmpty(filterString)&&name.contains(filterString)){
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            // Only the first occurrence is colored: for name "Zhang Wei" and filter "Wei", indexOf
            // gives 6 and the span covers 6 to 9.
            int startIndex=name.indexOf(filterString);
            int endIndex=name.indexOf(filterString)+filterString.length();
            builder.setSpan(filterColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.tvName.setText(builder);
        }else {
            holder.tvName.setText(name);
        }

        holder.tvPhoneNum.setText(personInfo.getMeetingPhone());
        // An empty url clears the drawable so a recycled holder does not keep the previous
        // person's avatar.
        if (!TextUtils.isEmpty(personInfo.getPicurl())){
            GlideUtil.loadImageByUrl(personInfo.getPicurl(),holder.ivIcon);
        }else {
            holder.ivIcon.setImageDrawable(null);
        }
       // With no listener the long press returns false and is not consumed, so the ordinary click
       // handler can still run on release.
       holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (contactsListener==null){
                    return false;
                }else {
                    contactsListener.onLongClick(personInfo);
                    return true;
                }
            }
        });
       // The click lambda captures this bind's personInfo, so recycled holders act on the person
       // currently shown.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (personInfo.isCheck() == false){
                if (contactsListener!=null){
                    contactsListener.addContacts(personInfo);
                }
            }else {
                if (contactsListener!=null){
                    contactsListener.deleteContacts(personInfo);
                }
            }
            notifyDataSetChanged();
           }
       });
        if (mShowCheckBox == false){
            holder.cbSelect.setVisibility(View.GONE);
        }
        // Both branches set a background because holders are reused and would otherwise keep the
        // last row's mark.
        if (personInfo.isCheck()){
            holder.cbSelect.setBackgroundResource(R.mipmap.check_all);
        }else {
            holder.cbSelect.setBackgroundResource(R.drawable.check_false);
        }
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personInfo.isCheck() == false){
                    if (contactsListener!=null){
                        contactsListener.addContacts(personInfo);
                    }
                }else {
                    if (contactsListener!=null){
                        contactsListener.deleteContacts(personInfo);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind is attempted.
        return (mDatas!=null)?mDatas.size():0;
    }


    /**
     * Looks up the four row views once per inflated layout so binds skip repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhoneNum;
        ImageView ivIcon;
        ImageView cbSelect;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_book_name);
            tvPhoneNum = (TextView) itemView.findViewById(R.id.tv_book_phone_num);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_book_icon);
            cbSelect = (ImageView) itemView.findViewById(R.id.checkbox_book_selected);
        }
    }
}
