// Stand-in for com.flyco.tablayout.CommonTabLayout of FlycoTabLayout (not served by any registry
// here). A small working replacement: one tab per CustomTabEntity showing its title (and its icon
// above it, when the entity gives one); the selected tab's title is coloured.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabStrip {

    private ArrayList<CustomTabEntity> entities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        entities = new ArrayList<>(tabEntities);
        CharSequence[] titles = new CharSequence[entities.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = entities.get(i).getTabTitle();
        }
        setTitles(titles);
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    @Override
    void showState(int position, TextView title, boolean selected) {
        title.setTextColor(selected ? SELECTED_TEXT : UNSELECTED_TEXT);
        CustomTabEntity entity = entities.get(position);
        int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
