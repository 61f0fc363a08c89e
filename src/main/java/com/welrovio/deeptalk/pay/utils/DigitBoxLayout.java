/*
 * The constructor builds six bordered boxes in a horizontal row and lays a hidden number field
 * over them, and that field holds the real text. Each edit passes through the field's TextWatcher,
 * which first redraws the boxes from the text and then calls the subclass hook onDigitsChanged.
 * clearDigits empties the field, so it takes the same path and the hook sees "". A subclass
 * supplies only the hook and reads the text with getDigits.
 */
package com.welrovio.deeptalk.pay.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes over an invisible number field: each digit typed shows in its box (as
 * itself, or as a dot when masked), and onDigitsChanged reports the text after each change.
 * Touching the row brings up the number keyboard.
 */
abstract class DigitBoxLayout extends FrameLayout {

    static final int LENGTH = 6;

    /**
     * Indexed by digit position: box i shows character i of the field.
     */
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private final boolean masked;

    DigitBoxLayout(Context context, AttributeSet attrs, boolean masked) {
        super(context, attrs);
        this.masked = masked;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The margin goes on both sides of each box, so neighbouring boxes sit 8dp apart.
        int margin = dp(4);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            box.setBackground(border);
            // A width of 0 with weight 1 splits the row equally among the six boxes. Their 44dp
            // height matches the field added later.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(44), 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // The row is added first, so the field added after it lies on top of it in the
        // FrameLayout.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | (masked ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
        // Caps the text at LENGTH characters, so the text never has more characters than there are
        // boxes, and longer input is cut.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        // A transparent text colour and alpha 0 hide the field, while it still takes focus and
        // keystrokes.
        input.setTextColor(Color.TRANSPARENT);
        input.setAlpha(0f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are redrawn before the hook runs. A hook that calls clearDigits
                // re-enters this method with "" before it returns.
                showDigits(s.toString());
                onDigitsChanged(s.toString());
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
    }

    /**
     * The cast truncates the pixel value: 1dp at density 2.75 gives 2.75, which becomes 2px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * For "12" unmasked the boxes read "1", "2" and four blanks. When masked, those first two
     * boxes show a dot each.
     */
    private void showDigits(String text) {
        for (int i = 0; i < LENGTH; i++) {
            if (i < text.length()) {
                boxes[i].setText(masked ? "\u25CF" : String.valueOf(text.charAt(i)));
            } else {
                boxes[i].setText("");
            }
        }
    }

    void showKeyboard() {
        // Focus comes first so the keyboard targets the field. SHOW_IMPLICIT is only a request,
        // which the system may decline.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The digits typed so far. */
    String getDigits() {
        return input.getText().toString();
    }

    /** Empties the boxes (reported to onDigitsChanged as ""). */
    void clearDigits() {
        input.setText("");
    }

    abstract void onDigitsChanged(String digits);
}
