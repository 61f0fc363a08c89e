/*
 * Adds dividers to a list laid out in one direction. getItemOffsets reserves a strip of
 * mDividerHeight pixels after every child: below it for VERTICAL, to its right for HORIZONTAL.
 * onDraw paints the drawable into that strip for each attached child. Both methods use the single
 * thickness worked out in the constructor.
 */
package com.welrovio.deeptalk.talk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the rows (VERTICAL) or columns (HORIZONTAL) of a list; its
 * intrinsic height (or width) is the divider's thickness, 1px when it has none.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    /**
     * The thickness along the list's direction (a width for HORIZONTAL, despite the name); always
     * at least 1.
     */
    private final int mDividerHeight;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        // Only the two LinearLayoutManager orientations are accepted; any other value throws
        // before any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // A missing drawable gives 0, and one with no intrinsic size (a ColorDrawable reports -1)
        // gives a value of 0 or less, so both end up as 1; e.g. -1 → size -1 → mDividerHeight 1.
        int size = mDivider == null ? 0
                : (orientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
        mDividerHeight = size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every child gets the gap after it, including the last one.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable the gaps are still reserved but left blank.
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts past the child's bottom margin so the divider fills the offset gap; e.g.
                // bottom 200, margin 8, thickness 2 → drawn from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                // The divider spans the parent's inner width, between its left and right padding.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
