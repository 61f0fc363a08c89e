/*
 * A horizontal row built in code from two TextViews: a title that takes all spare width on the
 * left and a content text pushed to the right. The one- and two-argument constructors chain to the
 * three-argument one, which calls init, so every construction path builds both children. setText
 * sets both parts at once.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleTextView extends LinearLayout {

	private boolean titleIsBold = false;
	private float titleTextSize = 16;
	private float contentTextSize = 14;
	private TextView titleTv;
	private TextView toggle;

	public ToggleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ToggleTextView(Context context) {
		this(context, null);
	}

	public ToggleTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

		titleTv = new TextView(context);
		// A width of 0 with weight 1 lets the title fill whatever the content text leaves.
		LayoutParams titleLayoutParams = new LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.weight = 1;
		titleTv.setLayoutParams(titleLayoutParams);

		if (titleIsBold) titleTv.setTextSize(titleTextSize);

        toggle = new TextView(context);
		LayoutParams contentLayoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		toggle.setLayoutParams(contentLayoutParams);

        // The text sits at the end of its own box, so the content stays on the right edge of the
        // row.
        toggle.setGravity(Gravity.END);

        // The title must be added first so it takes the left slot.
        addView(titleTv);
        addView(toggle);
	}

    public void setTitle(String title) {
        titleTv.setText(title);
	}

	public void setContent(String content) {
        toggle.setText(content);
	}

	public void setText(String title, String content) {
		setTitle(title);
		setContent(content);
	}

}
