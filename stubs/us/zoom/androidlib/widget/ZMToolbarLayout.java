// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.widget.ZMToolbarLayout, the row that holds a meeting toolbar's buttons (a
// horizontal LinearLayout; the project's subclasses lay out their children themselves).
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZMToolbarLayout extends LinearLayout {

    public ZMToolbarLayout(Context context) {
        super(context);
    }

    public ZMToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZMToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
