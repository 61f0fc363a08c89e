/*
 * Binds PersonInfo rows into a RecyclerView with name, phone, avatar and an optional check mark,
 * and highlights the first match of a filter string inside each name. Data and filter come in
 * through updateListView, which keeps the caller's list reference and redraws everything. Tapping
 * a row or its check mark asks an optional FriendsListener to add or delete that person, depending
 * on the person's current check flag. The adapter never changes the flag itself and simply redraws
 * after the call.
 */
package com.welrovio.deeptalk.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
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

/**
 * 描述: 新朋友RecyclerView适配器</p>
 */
public class NewFriendsAdapter extends RecyclerView.Adapter<NewFriendsAdapter.ViewHolder>{

    /**
     * A single span instance is reused for every highlighted name.
     */
    private final ForegroundColorSpan filterColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8A03"));
    private Context mContext;
    private List<PersonInfo> mDatas;
    private String filterString;
    private FriendsListener friendsListener;
    /**
     * Set once in the constructor, with no setter.
     */
    private boolean mShowCheckBox;
    private LayoutInflater mInflater;

    public NewFriendsAdapter(Context mContext,List<PersonInfo> mDatas,boolean showCheckBox){
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mShowCheckBox = showCheckBox;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setFriendsListener(FriendsListener friendsListener) {
        this.friendsListener = friendsListener;
    }

    public void updateListView(List<PersonInfo> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Stores the filter before delegating, so the redraw started there already uses it; an empty
     * or null filter turns highlighting off.
     */
    public void updateListView(List<PersonInfo> mDatas,String filterString){
        this.filterString = filterString;
        updateListView(mDatas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but without attaching, because
        // RecyclerView attaches the view itself.
        return new ViewHolder(mInflater.inflate(R.layout.person_item, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PersonInfo personInfo = mDatas.get(position);
        String name = personInfo.getContactName();
        // Matching is case-sensitive and only the first occurrence is colored. For the name
        // "abcab" and the filter "ab", indexOf gives 0 and the end is 0 + 2 = 2, so only
        // characters 0 and 1 are colored.
        if(TextUtils.isEmpty(filterString) || !name.contains(filterString)){
            holder.tvName.setText(name);
        }else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
            int startIndex = name.indexOf(filterString);
            int endIndex = name.indexOf(filterString) + filterString.length();
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range takes the color
            // but text inserted at its end does not.
            spannableStringBuilder.setSpan(filterColorSpan,startIndex, endIndex, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvName.setText(spannableStringBuilder);
        }
        holder.tvPhoneNum.setText(personInfo.getMeetingPhone());

        // Add or delete is chosen from the flag as it is now; the redraw only shows a new check
        // state if the listener changed the flag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!personInfo.isCheck()) {
                    if(friendsListener!=null)
                        friendsListener.addContacts(personInfo);
                } else {
                    if(friendsListener!=null)
                          friendsListener.deleteContacts(personInfo);
                }
                notifyDataSetChanged();
            }
        });

        GlideUtil.loadImageByUrl(personInfo.getPicurl(),holder.ivIcon);
        // This only ever hides the check mark; because mShowCheckBox cannot change, recycled
        // holders never need it shown again.
        if (!mShowCheckBox){
            holder.cbSelect.setVisibility(View.GONE);
        }

        if (personInfo.isCheck()){
            holder.cbSelect.setBackgroundResource(R.mipmap.check_all);
        }else
            holder.cbSelect.setBackgroundResource(R.drawable.check_false);
        // Same logic as the row tap, so tapping the check mark or the rest of the row behaves the
        // same way.
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!personInfo.isCheck()) {
                    if(friendsListener!=null)
                        friendsListener.addContacts(personInfo);
                } else {
                    if(friendsListener!=null)
                        friendsListener.deleteContacts(personInfo);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Looks up the four child views once per holder so that binding only has to set their content.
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

    /**
     * Called with the tapped person: add when its check flag is false, delete when it is true.
     */
    public static interface FriendsListener{
        public void addContacts(PersonInfo personInfo);
        public void deleteContacts(PersonInfo personInfo);
    }
}
