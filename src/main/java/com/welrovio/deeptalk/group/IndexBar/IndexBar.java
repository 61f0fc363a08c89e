/*
 * Draws the index letters in even rows down a narrow view and turns each touch row into a letter.
 * It then scrolls the linked list to the first contact whose tag matches that letter.
 * setmSourceDatas sorts the caller's list in place, so the adapter that shows the same list sees
 * the new order. TitleItemDecoration and IndexBar both take each contact's letter from tagOf.
 * Because of this, the section titles, the sort order and the touch targets always agree.
 */
package com.welrovio.deeptalk.group.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welrovio.deeptalk.group.Tools.CharacterParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The letter bar beside a contact list: A-Z and "#". Touching a letter shows it in the hint view
 * and scrolls the list to the first contact under it. setmSourceDatas fills each contact's pinyin
 * (from getTarget), sorts the list by letter ("#" last) and, with setNeedRealIndex(true), shows
 * only the letters the contacts use.
 */
public class IndexBar extends View {

    /**
     * Also the fallback tag for any contact whose pinyin does not start with A-Z, and it always
     * sorts after the letters.
     */
    public static final String INDEX_STRING_TOP = "#";
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Starts as all 27 entries. initSourceDatas replaces it, either with the full set again or
     * with only the tags in use.
     */
    private List<String> mIndexDatas = new ArrayList<String>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;
    private int mWidth, mHeight;
    /**
     * The height of one letter row in pixels. It stays 0 until the view has a size or while the
     * list is empty, and onTouchEvent ignores touches while it is 0.
     */
    private int mGapHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPressedBackground = 0x39000000;
    private TextView mPressedShowTextView;
    /**
     * The caller's own list, not a copy. It is sorted in place, so it must be mutable.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    /**
     * Number of rows above the contacts in the list, added to each scroll position.
     */
    private int mHeaderViewCount = 0;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#666666"));
    }

    /** The pinyin tag of a contact: the upper-case first letter of its pinyin, or "#". */
    public static String tagOf(BaseIndexPinyinBean bean) {
        // The pinyin is worked out lazily and stored in pyCity, so later calls skip
        // CharacterParser.
        String py = bean.getPyCity();
        if (py == null) {
            py = pinyinOf(bean.getTarget());
            bean.setPyCity(py);
        }
        if (!TextUtils.isEmpty(py)) {
            // Only the first character decides the tag. "张三" gives pinyin "zs" and tag "Z", while
            // "123" gives "1", which is not A-Z, and so "#".
            String tag = py.substring(0, 1).toUpperCase(Locale.ROOT);
            if (tag.matches("[A-Z]")) {
                return tag;
            }
        }
        return INDEX_STRING_TOP;
    }

    private static String pinyinOf(String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        String py = CharacterParser.getInstance().getSelling(target);
        // An empty or null target gives "", which tagOf turns into "#".
        return py == null ? target : py;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        Rect bounds = new Rect();
        int measureWidth = 0, measureHeight = 0;
        for (String index : mIndexDatas) {
            mPaint.getTextBounds(index, 0, index.length(), bounds);
            measureWidth = Math.max(bounds.width(), measureWidth);
            measureHeight = Math.max(bounds.height(), measureHeight);
        }
        // The natural height is the tallest glyph times the entry count, for example 27 rows with
        // the full set.
        measureHeight *= mIndexDatas.size();
        // An EXACTLY spec takes the given width. Any other spec uses the content plus padding,
        // capped at the spec size, and a spec size of 0 means no cap.
        int w = wMode == MeasureSpec.EXACTLY ? wSize : Math.min(measureWidth + getPaddingLeft() + getPaddingRight(), wSize == 0 ? Integer.MAX_VALUE : wSize);
        int h = hMode == MeasureSpec.EXACTLY ? hSize : Math.min(measureHeight + getPaddingTop() + getPaddingBottom(), hSize == 0 ? Integer.MAX_VALUE : hSize);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        computeGapHeight();
    }

    private void computeGapHeight() {
        if (mIndexDatas.isEmpty()) {
            mGapHeight = 0;
            return;
        }
        // Integer division, so a remainder is left unused at the bottom. For example, 540 px with
        // no padding over 27 entries gives rows of 20 px.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            // fm.top is negative and fm.bottom positive, so this offset centres the glyph in its
            // row. With gap 20, top -15 and bottom 4, it gives (20 - 4 + 15) / 2 = 15.
            int baseline = (int) ((mGapHeight - fm.bottom - fm.top) / 2);
            canvas.drawText(index, mWidth / 2f - mPaint.measureText(index) / 2, top + mGapHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGapHeight <= 0) {
            return super.onTouchEvent(event);
        }
        // y = 45 with top padding 5 and rows of 20 gives row 2, which is "C" in the full set.
        // Drags above or below the bar are clamped to the first or last entry.
        int pressI = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
        if (pressI < 0) {
            pressI = 0;
        } else if (pressI >= mIndexDatas.size()) {
            pressI = mIndexDatas.size() - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press also selects its letter, because control falls through to the move case.
                setBackgroundColor(mPressedBackground);
                // fall through
            case MotionEvent.ACTION_MOVE:
                onIndexPressed(mIndexDatas.get(pressI));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Up, cancel and any other action clear the highlight and hide the hint view.
            default:
                setBackgroundResource(android.R.color.transparent);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null) {
            return;
        }
        int position = getPosByTag(text);
        // -1 means no contact has that letter. The hint still shows it, but the list stays where
        // it is.
        if (position != -1) {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    private int getPosByTag(String tag) {
        if (mSourceDatas == null || TextUtils.isEmpty(tag)) {
            return -1;
        }
        // A linear scan. Because the list is sorted by tag, the first match is the top of that
        // letter's section.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(tagOf(mSourceDatas.get(i)))) {
                return i + mHeaderViewCount;
            }
        }
        return -1;
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * Read only inside initSourceDatas, so this must be set before setmSourceDatas to take effect.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        initSourceDatas();
        return this;
    }

    private void initSourceDatas() {
        if (mSourceDatas == null) {
            return;
        }
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            // Every contact's pinyin is recomputed from its current target, replacing any value
            // tagOf cached earlier.
            bean.setPyCity(pinyinOf(bean.getTarget()));
        }
        Collections.sort(mSourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean l, BaseIndexPinyinBean r) {
                String lt = tagOf(l), rt = tagOf(r);
                // Letters sort alphabetically and "#" goes after all of them. Within one tag,
                // contacts sort by their full pinyin, so "zs" comes before "zw".
                if (!lt.equals(rt)) {
                    if (INDEX_STRING_TOP.equals(lt)) {
                        return 1;
                    }
                    if (INDEX_STRING_TOP.equals(rt)) {
                        return -1;
                    }
                    return lt.compareTo(rt);
                }
                // pyCity cannot be null here, because the loop above set it for every contact.
                return l.getPyCity().compareTo(r.getPyCity());
            }
        });
        if (isNeedRealIndex) {
            mIndexDatas = new ArrayList<String>();
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                String tag = tagOf(bean);
                // Tags are kept in the order they first appear, which after the sort is
                // alphabetical with "#" last.
                if (!mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
        } else {
            mIndexDatas = new ArrayList<String>(Arrays.asList(INDEX_STRING));
        }
        // The gap is recomputed now because onSizeChanged may not fire if the size stays the same.
        // requestLayout is needed as well, since the measured height depends on the entry count.
        computeGapHeight();
        requestLayout();
        invalidate();
    }
}
