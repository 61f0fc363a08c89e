package com.welrovio.deeptalk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Numbers a paragraph like a list item: its lines are indented by width px and the label
 * ("(1)") is drawn in that margin, in color, beside the first line.
 */
public class YLNumberSpan implements LeadingMarginSpan {

    private final int width;
    private final int color;
    private final String number;

    public YLNumberSpan(int width, int color, String number) {
        this.width = width;
        this.color = color;
        this.number = number;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return width;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        int oldColor = p.getColor();
        Paint.Style oldStyle = p.getStyle();
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        float textWidth = p.measureText(number);
        float drawX = dir > 0 ? x : x - textWidth;
        c.drawText(number, drawX, baseline, p);
        p.setColor(oldColor);
        p.setStyle(oldStyle);
    }
}
