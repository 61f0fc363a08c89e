/*
 * Single-line TextView that scrolls its text as a marquee when the text is too long for one line.
 * All three constructors turn scrolling on, but TextView runs the marquee only while the view
 * counts as focused or selected. isFocused reports canScroll instead of real focus, so callers
 * start the motion with setCanScroll(true).
 */
package com.welrovio.linkmeeting.projection.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Description: 实现走马跑马灯效果， 前提是文本不能太短， 一行无法全部显示
 */

public class ScrollTextView extends AppCompatTextView {
    /**
     * Starts false, so a new view does not scroll until setCanScroll(true) is called, unless it is
     * selected.
     */
    private boolean canScroll;

    public ScrollTextView(Context context) {
        super(context);
        init(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * @param context 上下文
     * 默认开启跑马灯效果
     */

    private void init(Context context) {
        setScroll(true);
    }

    public void setScroll(boolean isScroll) {
        if (isScroll) {
            setFocusable(isScroll);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setFocusableInTouchMode(isScroll);
            // The marquee repeats 1000 times, not forever; forever would be -1.
            setMarqueeRepeatLimit(1000);
            setHorizontallyScrolling(isScroll);
            setSingleLine(isScroll);
        } else {
            setFocusable(isScroll);
            setEllipsize(TextUtils.TruncateAt.END);
            setFocusableInTouchMode(isScroll);
            setHorizontallyScrolling(isScroll);
        }
    }

    public void setCanScroll(boolean scroll) {
        canScroll = scroll;
    }

    @Override
    public boolean isInTouchMode() {
        // Logs on every call.
        Log.e("scrollText", "isInTouchMode");
        return super.isInTouchMode();
    }

    @Override
    public boolean isFocused() {
        return canScroll;
    }
}
