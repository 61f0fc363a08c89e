/*
 * Lays out one horizontal, vertically centred row: a title TextView fills the spare width on the
 * left, and a content TextView sits at the right end sized to its text.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoTextView extends LinearLayout{

    /**
     * Read once, in init; the title size is applied only when titleIsBold is true, and none of
     * these fields has a setter.
     */
    private boolean titleIsBold = false;
    private float titleTextSize = 16;
    private float contentTextSize = 14;

    private TextView titleTv, contentTv;

    public InfoTextView(Context context) {
        // Each constructor chains to the three-argument one, so init runs exactly once whichever
        // is used.
        this(context,null);
    }

    public InfoTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleTv = new TextView(context);
        // Zero width with weight 1 makes the title take all width left after the content measures,
        // which pushes the content to the right edge.
        LinearLayout.LayoutParams ltLayoutParams = new LayoutParams(0,LayoutParams.WRAP_CONTENT);
        ltLayoutParams.weight =1;
        titleTv.setLayoutParams(ltLayoutParams);
        if (titleIsBold)
            titleTv.setTextSize(titleTextSize);
        contentTv = new TextView(context);
        LayoutParams lcLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        contentTv.setLayoutParams(lcLayoutParams);
        contentTv.setGravity(Gravity.END);
        // Adding the title first puts it on the left in this horizontal layout.
        addView(titleTv);
        addView(contentTv);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    /**
     * Sets both texts at once by calling setTitle and then setContent.
     */
    public void setText(String title, String content) {
        setTitle(title);
        setContent(content);
    }

}
