package com.welrovio.linkmeeting.projection.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager for pages of pinch-zoom images. A zoomed image that can still scroll sideways keeps
 * the drag (ViewPager asks its children through canScrollHorizontally), and the pointer-index
 * errors that ViewPager throws when a second finger lifts during a pinch are swallowed instead of
 * crashing the screen.
 */
public class ZoomViewPager extends ViewPager {
    private static final String TAG = "ZoomViewPager";

    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "onInterceptTouchEvent: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "onTouchEvent: " + e.getMessage());
            return false;
        }
    }
}
