// Stand-in for com.flyco.tablayout.SegmentTabLayout of FlycoTabLayout (not served by any registry
// here). A small working replacement: a row of segments, one per title; the selected segment is
// filled and its title drawn light on it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        setTitles(titles);
    }

    @Override
    void showState(int position, TextView title, boolean selected) {
        title.setBackgroundColor(selected ? SELECTED_TEXT : Color.TRANSPARENT);
        title.setTextColor(selected ? Color.WHITE : UNSELECTED_TEXT);
    }
}
