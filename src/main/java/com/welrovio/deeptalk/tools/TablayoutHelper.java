package com.welrovio.deeptalk.tools;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Narrows the indicator line of a TabLayout by giving every tab view side margins.
 */
public class TablayoutHelper {

    /**
     * leftDp and rightDp are the margins of each tab; the tab strip is the TabLayout's first child
     * (TabLayout draws the indicator under the tab view's width).
     */
    public static void setTabLine(final TabLayout tabLayout, final int leftDp, final int rightDp, final Context context) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
                    return;
                }
                float density = context.getResources().getDisplayMetrics().density;
                int left = (int) (leftDp * density + 0.5f);
                int right = (int) (rightDp * density + 0.5f);
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    tab.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = left;
                    params.rightMargin = right;
                    tab.setLayoutParams(params);
                    tab.invalidate();
                }
            }
        });
    }
}
