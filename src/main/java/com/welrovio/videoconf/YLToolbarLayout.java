/*
 * Lays out toolbar children in a single row of equal-width slots, with children whose id is
 * R.id.divider placed as 30 px separators. onMeasure reserves 30 px per visible divider, splits
 * the rest of the width among the other visible children, and measures them in two passes to
 * settle a common slot width and row height. onLayout then places children left to right from the
 * left padding, insets dividers vertically by 25 px, and stretches the last visible child to the
 * right padding edge. GONE children are skipped throughout.
 */
package com.welrovio.videoconf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import us.zoom.androidlib.widget.ZMToolbarLayout;

public class YLToolbarLayout extends ZMToolbarLayout {

    private static final String TAG = ZMToolbarLayout.class.getSimpleName();

    public YLToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YLToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLToolbarLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int unitSpec = 0;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
                - paddingLeft
                - paddingRight;
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
                - paddingTop
                - paddingBottom;
        int count = getChildCount();
        int visibileChildCount = 0;
        int dividerCount = 0;
        // Counts visible dividers and other visible children separately; a GONE child counts
        // toward neither.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() == com.welrovio.videoconf.custom.R.id.divider) {
                if (child.getVisibility() != GONE)
                    dividerCount++;
                continue;
            }
            if (child.getVisibility() != GONE)
                visibileChildCount++;
        }
        if (visibileChildCount != 0) {
            // Example: 600 px width after padding and 4 visible non-divider children give 150 px
            // each; each visible divider first takes 30 px. With none visible, a child gets the
            // full width.
            unitSpec = (widthSpecSize - 30 * dividerCount) / visibileChildCount;
        } else {
            unitSpec = widthSpecSize;
        }
        // only to get the max height/width of sub views
        int maxHeight = 0, maxWidth = 0;
        // The first pass uses the parent's modes with the slot width, only to learn the largest
        // measured width and height; dividers are measured with the slot width here too.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            try {
                measureChild(child, MeasureSpec
                                        .makeMeasureSpec(unitSpec, widthSpecMode),
                                    MeasureSpec
                                        .makeMeasureSpec(heightSpecSize, heightSpecMode)
                );
            } catch (Exception e1) {
                // measurement failures are ignored
            }
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            if (maxWidth <= childW) {
                maxWidth = childW;
            }
            if (maxHeight <= childH) {
                maxHeight = childH;
            }
        }
        // When the width is not fixed, the slot takes the widest child's width, so every slot
        // matches it.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            unitSpec = maxWidth;
        }
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightSpecSize = maxHeight;
        }
        // The second pass forces every visible child, dividers included, to exactly the slot width
        // and row height; onLayout later narrows dividers to 30 px whatever width they measured.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            try {
                child.measure(
                             MeasureSpec
                                .makeMeasureSpec(unitSpec, MeasureSpec.EXACTLY),
                             MeasureSpec
                                .makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
            } catch (Exception e2) {
                // measurement failures are ignored
                continue;
            }
        }

        if (widthSpecMode != MeasureSpec.EXACTLY) {
            // Visible items and 30 px per visible divider. Example: unitSpec 100 with 4 items and
            // 1 divider give 400, before padding and the fixed 30 are added.
            widthSpecSize = unitSpec * visibileChildCount + 30 * (dividerCount - 1);
        }
        widthSpecSize += paddingLeft + paddingRight + 30;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightSpecSize = maxHeight;
        }
        // In both height modes the padding is added last, on top of either the spec height minus
        // padding or the tallest child.
        heightSpecSize += paddingTop + paddingBottom;
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Positions come from measured sizes and the padding, not from the l, t, r, b arguments; every
     * child's top edge is the top padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cl = 0;
        int ct = 0;
        int cr = 0;
        int cb = 0;
        int cw;
        int ch;
        int vr = 0;
        cl = getPaddingLeft();
        ct = getPaddingTop();
        vr = getWidth() - getPaddingRight();
        int lastV = -1;
        // Finds the last visible child so it can be stretched to the right padding edge; lastV
        // stays -1 when every child is GONE, and then nothing is stretched.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                lastV = i;
                break;
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            cw = child.getMeasuredWidth();
            ch = child.getMeasuredHeight();
            cr = cl + cw;
            cb = ct + ch;
            // A divider occupies 30 px and is shortened by 25 px at top and bottom. Example: a
            // left padding of 10 and 150 px slots place a child at 10 to 160, a divider at 160 to
            // 190 and the next child at 190 to 340.
            if (child.getId() == com.welrovio.videoconf.custom.R.id.divider) {
                cr = cl + 30;
                child.layout(cl, ct + 25, lastV == i ? vr : cr, cb - 25);
            } else {
                child.layout(cl, ct, lastV == i ? vr : cr, cb);
            }
            // Advancing by cr rather than by the measured width is what makes a divider take 30 px
            // of row space instead of a full slot.
            cl = cr;
        }
    }
}
