// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.widget.ZMTip, the frame of a tip, which remembers the view it points at.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ZMTip extends FrameLayout {

    private View anchor;
    private int arrowDirection;

    public ZMTip(Context context) {
        super(context);
    }

    /** Points the tip at anchor; arrowDirection 1 puts it above the anchor, others below. */
    public void setAnchor(View anchor, int arrowDirection) {
        this.anchor = anchor;
        this.arrowDirection = arrowDirection;
    }

    public View getAnchor() {
        return anchor;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }
}
