/*
 * Renders a mixed list of setting rows in four layouts: person, split line, switch and normal.
 * getItemViewType picks the layout from the item's runtime class, and getView inflates that layout
 * only when no recycled view is passed in. A refresh method then fills the row from the item.
 * Because getViewTypeCount and getItemViewType report the types, the list hands back a recycled
 * view only for a row of the same type. That lets each refresh method assume the ids of its own
 * layout.
 */
package com.welrovio.linkmeeting;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.AbsBaseAdapter;
import com.welrovio.deeptalk.main.view.ViewHolder;
import com.welrovio.deeptalk.tools.GlideUtil;
import com.welrovio.linkmeeting.model.AbsSettingInfo;
import com.welrovio.linkmeeting.model.NormalSettingInfo;
import com.welrovio.linkmeeting.model.PersonSettingInfo;
import com.welrovio.linkmeeting.model.SpliteLineSettingInfo;
import com.welrovio.linkmeeting.model.SwitchSettingInfo;

public class SettingInfoAdapter extends AbsBaseAdapter<AbsSettingInfo> {

    /**
     * View type ids must stay within 0 to VIEW_TYPE_COUNT - 1, which is the range the list adapter
     * contract expects for recycling.
     */
    private final int VIEW_TYPE_PERSON = 0;
    private final int VIEW_TYPE_SPLITE_LINE = 1;
    private final int VIEW_TYPE_SWITCH = 2;
    private final int VIEW_TYPE_NORMAL = 3;

    private final int VIEW_TYPE_COUNT = 4;

    public SettingInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * An item that is none of the four classes falls back to the base adapter's type, which
     * getView does not handle.
     */
    @Override
    public int getItemViewType(int position) {
        AbsSettingInfo info = getItem(position);
        if (info instanceof PersonSettingInfo) {
            return VIEW_TYPE_PERSON;
        } else if (info instanceof SpliteLineSettingInfo) {
            return VIEW_TYPE_SPLITE_LINE;
        } else if (info instanceof SwitchSettingInfo) {
            return VIEW_TYPE_SWITCH;
        } else if (info instanceof NormalSettingInfo) {
            return VIEW_TYPE_NORMAL;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * If the type matches no branch, convertView is returned untouched, so it is null when the
     * list has nothing to recycle.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_PERSON) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_info_person
                        , parent, false);
            }
            // The cast is sound only because getItemViewType returned VIEW_TYPE_PERSON for this
            // same position.
            refreshPerson((PersonSettingInfo) getItem(position), convertView);
        } else if (type == VIEW_TYPE_SPLITE_LINE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_info_splite_line
                        , parent, false);
            }
            refreshSpliteLine((SpliteLineSettingInfo) getItem(position), convertView);
        } else if (type == VIEW_TYPE_NORMAL) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_info_normal
                        , parent, false);
            }
            refreshNormal((NormalSettingInfo) getItem(position), convertView);
        } else if (type == VIEW_TYPE_SWITCH) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_info_switch
                        , parent, false);
            }
            refreshSwitch((SwitchSettingInfo) getItem(position), convertView);
        }
        return convertView;
    }

    /**
     * The fields are fetched through ViewHolder.get on every bind, so a recycled view is refilled
     * with the current item's avatar and three titles.
     */
    private void refreshPerson(PersonSettingInfo item, View convertView) {
        ImageView avatarView = (ImageView) ViewHolder.get(convertView, R.id.avatar_imageview);
        TextView titleTextView = (TextView) ViewHolder.get(convertView, R.id.title_textview);
        TextView secondTextView = (TextView) ViewHolder.get(convertView, R.id.second_textview);
        TextView thirdTextView = (TextView) ViewHolder.get(convertView, R.id.third_textview);

        GlideUtil.loadImageByUrl(item.getAvatarPath(), avatarView);
        titleTextView.setText(item.getTitle());
        secondTextView.setText(item.getSecondTitle());
        thirdTextView.setText(item.getThirdTitle());
    }

    private void refreshSpliteLine(SpliteLineSettingInfo item, final View convertView) {
        TextView infoTextView = (TextView) ViewHolder.get(convertView, R.id.info_textview);
        // An empty or null title hides the label and clears its text, so a recycled row shows no
        // leftover caption. Any other title makes it visible again.
        if (TextUtils.isEmpty(item.getTitle())) {
            infoTextView.setVisibility(View.GONE);
            infoTextView.setText("");
        } else {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(item.getTitle());
        }
    }

    private void refreshNormal(NormalSettingInfo item, final View convertView) {
        ImageView iconImageView = (ImageView) ViewHolder.get(convertView, R.id.icon_imageview);
        TextView titleTextView = (TextView) ViewHolder.get(convertView, R.id.title_textview);
        TextView rightTextView = (TextView) ViewHolder.get(convertView, R.id.right_text_textview);

        iconImageView.setImageResource(item.getIconRes());
        titleTextView.setText(item.getTitle());
        rightTextView.setText(item.getRightText());
    }

    private void refreshSwitch(SwitchSettingInfo item, final View convertView) {
        ImageView iconImageView = (ImageView) ViewHolder.get(convertView, R.id.icon_imageview);
        TextView titleTextView = (TextView) ViewHolder.get(convertView, R.id.title_textview);
        SwitchCompat switchCompat = (SwitchCompat) ViewHolder.get(convertView, R.id.switch_view);

        iconImageView.setImageResource(item.getIconRes());
        titleTextView.setText(item.getTitle());
        switchCompat.setChecked(item.isChecked());
        // The listener is replaced on every bind, so a recycled switch acts on the item it
        // currently shows. It passes the inverse of the item's stored state, not the switch's own
        // checked state.
        switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.execute(!item.isChecked());
            }
        });
    }
}
