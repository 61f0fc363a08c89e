/*
 * A vertical LinearLayout that centres a single TextView built in code, with no layout resource
 * behind it. The text starts as the string resource empty_view_text in grey 14sp, padded 24dp on
 * every side. setText replaces that text later.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

/**
 * What a list shows in its place while it has nothing: a grey "no content" line, centred.
 * setText changes the line.
 */
public class EmptyView extends LinearLayout {

    /**
     * Created once in the constructor and never replaced; setText writes into this same view.
     */
    private final TextView textView;

    public EmptyView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs, so both paths build the same
     * child.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        // In sp units, so the text follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(R.string.empty_view_text);
        // 24dp is converted to pixels for this screen. At density 2.0 that gives 48px, and the
        // cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        // Wrap_content on both axes, so the parent's CENTER gravity places the text in the middle
        // of whatever space the view gets.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
