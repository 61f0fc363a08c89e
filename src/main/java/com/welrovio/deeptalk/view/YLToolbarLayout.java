/*
 * Lays out visible children in a single row from left to right. Each non-divider item gets an
 * equal share of the width, and each child with the divider id gets a 30 px slot. Measuring
 * happens in passes. The first pass finds the largest child size, and the second forces every
 * visible child to one exact size. onLayout then places children one after another, insets
 * dividers vertically, and stretches the last visible child to the right padding edge. Children
 * marked GONE take no space anywhere.
 */
package com.welrovio.deeptalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welrovio.deeptalk.R;

import us.zoom.androidlib.widget.ZMToolbarLayout;

public class YLToolbarLayout extends ZMToolbarLayout {
    private static final String TAG = ZMToolbarLayout.class.getSimpleName();

    public YLToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YLToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLToolbarLayout(Context context) {
        super(context);
    }

    /**
     * Height works like width: EXACTLY keeps the parent's size, and any other mode takes the
     * tallest child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Padding is removed here and added back before setMeasuredDimension.
        int widthAvailable = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightAvailable = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom;

        int childLen = getChildCount();
        int childCount = 0;
        int dividerCount = 0;
        for (int i = 0; i < childLen; i++) {
            View childAt = getChildAt(i);
            // Visible non-divider children count as items and visible dividers count separately.
            // GONE children count as neither.
            if (childAt.getId() != R.id.divider && childAt.getVisibility() != GONE) {
                childCount++;
            } else if (childAt.getVisibility() != GONE) {
                dividerCount++;
            }
        }

        // width share of each visible non-divider child
        int widthUsed = widthAvailable;
        if (childCount != 0) {
            // For example, 300 px available with 3 visible items and no dividers gives 100 px each;
            // each visible divider first takes 30 px. The remainder from integer division is
            // absorbed by the last child in onLayout.
            widthUsed = (widthAvailable - 30 * dividerCount) / childCount;
        }
        int heightUsed = heightAvailable;


        int maxWidth = 0;
        int maxHeight = 0;

        // Dividers are measured at the item share too, even though onLayout gives them only 30 px.
        for (int i = 0; i < childLen; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                // A child whose measure throws keeps its previous measured size, and the loop goes
                // on with the next child.
                try {
                    measureChild(
                            childAt,
                            MeasureSpec.makeMeasureSpec(widthUsed, widthMode),
                            MeasureSpec.makeMeasureSpec(heightAvailable, heightMode)
                    );
                } catch (Exception e) {

                }

                int childWidth = childAt.getMeasuredWidth();
                int childHeight = childAt.getMeasuredHeight();

                if (maxWidth <= childWidth) {
                    maxWidth = childWidth;
                }
                if (maxHeight <= childHeight) {
                    maxHeight = childHeight;
                }
            }
        }
        // In AT_MOST or UNSPECIFIED mode, the share shrinks to the widest child. For example,
        // AT_MOST 300 with a widest child of 80 gives 80 per item.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthUsed = maxWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightUsed = maxHeight;
        }

        // Forces every visible child, dividers included, to exactly widthUsed by heightUsed, so
        // all items come out the same size.
        for (int i = 0; i < childLen; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                try {
                    childAt.measure(
                            MeasureSpec.makeMeasureSpec(widthUsed, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightUsed, MeasureSpec.EXACTLY)
                    );
                } catch (Exception e) {

                }
            }
        }


        if (widthMode != MeasureSpec.EXACTLY) {
            // Counts visible items and 30 px per visible divider. For example, widthUsed 80 with 3
            // items and 1 divider gives 240, then +30 and padding.
            widthAvailable = widthUsed * childCount + 30 * (dividerCount - 1);
        }
        // The 30 added here in every mode, together with the -1 above, brings a wrapping width to
        // 30 px per divider.
        widthAvailable += paddingLeft + paddingRight + 30;
        if (heightMode != MeasureSpec.EXACTLY) {
            heightAvailable = heightUsed;
        }
        heightAvailable += paddingTop + paddingBottom;
        setMeasuredDimension(widthAvailable, heightAvailable);
    }

    /**
     * With no visible children, the last-child index stays 0 and nothing is laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLen = getChildCount();
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        int curR = getWidth() - getPaddingRight();

        int childIndex = 0;
        for (int i = childLen - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                childIndex = i;
                break;
            }
        }

        for (int i = 0; i < childLen; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                // For dividers this is overwritten to 30 px, so the next child starts right after
                // the divider slot.
                int childR = curL + childAt.getMeasuredWidth();
                int childB = curT + childAt.getMeasuredHeight();
                if (childAt.getId() == R.id.divider) {
                    childR = curL + 30;
                    // The divider is inset 25 px at top and bottom. For example, top 0 and
                    // measured height 60 place it from 25 to 35.
                    childAt.layout(curL, curT + 25, childIndex == i ? curR : childR, childB - 25);
                } else {
                    // Only the last visible child reaches curR; every other child keeps its
                    // measured width.
                    childAt.layout(curL, curT, childIndex == i ? curR : childR, childB);
                }

                curL = childR;
            }
        }
    }
}
