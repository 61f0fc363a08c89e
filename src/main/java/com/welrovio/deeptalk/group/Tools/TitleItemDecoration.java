/*
 * Draws a title row above the first contact of each letter and pins the current letter's title at
 * the top of the list. Letters come from IndexBar.tagOf, and the list must already be in
 * IndexBar's sorted order for sections to be contiguous. getItemOffsets reserves the title gap
 * above each section's first row, and onDraw paints into that gap. onDrawOver then draws the
 * pinned title over the rows. Header rows are skipped through mHeaderViewCount, which must match
 * the value given to IndexBar.
 */
package com.welrovio.deeptalk.group.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.welrovio.deeptalk.group.IndexBar.BaseIndexPinyinBean;
import com.welrovio.deeptalk.group.IndexBar.IndexBar;

import java.util.List;

/**
 * Letter section titles over a contact list sorted by IndexBar: a title row above the first
 * contact of each letter, and the current letter pinned at the top while scrolling.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_TITLE_BG = Color.parseColor("#FFDFDFDF");
    private static final int COLOR_TITLE_FONT = Color.parseColor("#FF000000");

    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Title height is 30 dp in pixels and serves as the gap size, the pinned title's height and
     * the text's left inset.
     */
    private final int mTitleHeight;
    private int mHeaderViewCount = 0;

    public TitleItemDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public TitleItemDecoration setmDatas(List<? extends BaseIndexPinyinBean> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public TitleItemDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * The tag is recomputed from the contact on every call.
     */
    private String tagAt(int position) {
        return IndexBar.tagOf(mDatas.get(position));
    }

    private boolean startsSection(int position) {
        // Position 0 always starts a section. After that, a title appears only where the tag
        // changes from the previous contact.
        return position == 0 || !tagAt(position).equals(tagAt(position - 1));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Layout positions count the header rows, so subtracting them gives an index into
            // mDatas. Headers and rows past the data are skipped.
            int position = params.getViewLayoutPosition() - mHeaderViewCount;
            if (position < 0 || position >= mDatas.size()) {
                continue;
            }
            if (startsSection(position)) {
                // The title fills the gap that getItemOffsets reserved directly above this child.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, tagAt(position));
            }
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The text is inset by half the title height. For a 60 px title and text 20 px tall, y =
        // top + 40, which puts the text's baseline at the vertical middle plus half its height.
        float x = left + mTitleHeight / 2f;
        float y = top + (mTitleHeight + mBounds.height()) / 2f;
        c.drawText(tag, x, y, mPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn after the rows, so the pinned title covers whatever row is at the top.
        if (mDatas == null || mDatas.isEmpty() || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // A child with no adapter position yields -1, which becomes negative here and returns
        // below.
        int pos = parent.getChildAdapterPosition(first) - mHeaderViewCount;
        if (pos < 0 || pos >= mDatas.size()) {
            return;
        }
        String tag = tagAt(pos);
        int top = parent.getPaddingTop();
        c.save();
        // the next section's title pushes the pinned one up
        if (pos + 1 < mDatas.size() && !tag.equals(tagAt(pos + 1))
                && first.getHeight() + first.getTop() < mTitleHeight) {
            // Only when the next contact starts a new section and the first child's bottom is
            // above the title height. For example, height 100 and top -80 give bottom 20; with a
            // 60 px title the title moves up by 40.
            c.translate(0, first.getHeight() + first.getTop() - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                top, top + mTitleHeight, tag);
        // restore undoes the translate so later drawing on this canvas is not shifted.
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - mHeaderViewCount;
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        // Only a section's first row gets the top gap, and every other contact row is left with no
        // offset.
        if (startsSection(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        }
    }
}
