/*
 * Lists people with a name, an optional phone number, an avatar and a check image, and turns taps
 * on a row into add or remove requests. The adapter never changes isCheck itself. It calls
 * addContacts for an unchecked person and deleteContacts for a checked one, then redraws so any
 * change the listener made shows up. updateListView swaps the backing list and refreshes.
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

public class OrganizeDetailAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<PersonInfo> mDatas;
    private Context mContext;
    private OrganizeDetailListener organizeDetailListener;
    /**
     * Fixed at construction, so every row gets the same check-image treatment.
     */
    private boolean mShowCheckBox;
    private LayoutInflater mInflater;

    public OrganizeDetailListener getOrganizeDetailListener() {
        return organizeDetailListener;
    }

    public void setOrganizeDetailListener(OrganizeDetailListener organizeDetailListener) {
        this.organizeDetailListener = organizeDetailListener;
    }

    //增加更新
    public void updateListView(List<PersonInfo> list) {
        // Keeps the given reference rather than a copy, so later changes to that list appear on
        // the next refresh.
        mDatas = list;
        notifyDataSetChanged();
    }

    public OrganizeDetailAdapter(Context mContext,
                                 List<PersonInfo> mDatas, boolean showCheckBox) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mShowCheckBox = showCheckBox;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.person_item, null);

            // Every row gets a fixed height of 148 pixels, whatever the layout declares.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 148);

            convertView.setLayoutParams(params);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_book_name);
            holder.tvPhoneNum = (TextView) convertView
                    .findViewById(R.id.tv_book_phone_num);
            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.iv_book_icon);
            holder.cbSelect = (ImageView) convertView
                    .findViewById(R.id.checkbox_book_selected);
            holder.lin_item = (LinearLayout) convertView
                    .findViewById(R.id.lin_book_child_item);
            // The holder is stored as the view's tag so recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final PersonInfo personInfo = mDatas.get(position);
        holder.tvName.setText(personInfo.getContactName());
        // An empty or null phone hides the phone line entirely rather than showing blank text.
        if (!TextUtils.isEmpty(personInfo.getMeetingPhone())) {
            holder.tvPhoneNum.setText(personInfo.getMeetingPhone());
            holder.tvPhoneNum.setVisibility(View.VISIBLE);
        }else {
            holder.tvPhoneNum.setVisibility(View.GONE);
        }

        holder.ivIcon.setVisibility(View.VISIBLE);
        // When the check image is enabled, nothing here changes its visibility, so it keeps
        // whatever the layout sets.
        if (!mShowCheckBox)
            holder.cbSelect.setVisibility(View.GONE);

        // Set on every bind because recycled rows still carry the previous person's check state.
        if (personInfo.isCheck()) {
            holder.cbSelect
                    .setBackgroundResource(R.mipmap.check_all);
        } else {
            holder.cbSelect.setBackgroundResource(R.drawable.check_false);
        }

        // Re-attached on each bind so a recycled row acts on the person now shown in it, not the
        // one it was first created for.
        holder.lin_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test", "onClick");

                if (!personInfo.isCheck()) {
                    if (organizeDetailListener != null) {
                        organizeDetailListener.addContacts(personInfo);
                    }
                } else {
                    if (organizeDetailListener != null) {
                        organizeDetailListener.deleteContacts(personInfo);
                    }
                }
                // Redraws after the callback so a check state changed by the listener shows at
                // once.
                notifyDataSetChanged();
            }
        });

        if (!TextUtils.isEmpty(personInfo.getPicurl())) {
            GlideUtil.loadImageByUrl(personInfo.getPicurl(),holder.ivIcon);
            Log.e("test", "pic:"+personInfo.getPicurl());
        } else {
            // Clearing the image stops a recycled row from showing the previous person's avatar.
            holder.ivIcon.setImageDrawable(null);
        }

        return convertView;
    }


    class ViewHolder {
        TextView tvName;
        ImageView ivIcon;
        TextView tvPhoneNum;
        ImageView cbSelect;
        LinearLayout lin_item;
    }

    public interface OrganizeDetailListener {
        void addContacts(PersonInfo person);

        void deleteContacts(PersonInfo person);
    }
}
