// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.view.ConfToolsPanel, the panel over the meeting video that holds the toolbars;
// its first child is the top toolbar.
package com.zipow.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConfToolsPanel extends FrameLayout {

    public ConfToolsPanel(Context context) {
        super(context);
    }

    public ConfToolsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityForTopToolbar(int visibility) {
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(visibility);
        }
    }
}
