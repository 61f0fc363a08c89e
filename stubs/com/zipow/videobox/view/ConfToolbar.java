// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.view.ConfToolbar, the meeting screen's bottom toolbar, a LinearLayout whose
// first child is the ZMToolbarLayout holding the buttons.
package com.zipow.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConfToolbar extends LinearLayout {

    public ConfToolbar(Context context) {
        super(context);
    }

    public ConfToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
