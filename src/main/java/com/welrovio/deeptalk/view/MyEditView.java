/*
 * Shows the clear mark in the end compound-drawable slot only while the field is focused and not
 * empty. updateClearMark recomputes this after every text change, on each focus change, and once
 * at construction. onTouchEvent treats a finger lifted within the mark's width of the right
 * padding edge as a tap on the mark: it empties the text and consumes the event. Emptying the text
 * then runs the watcher, which removes the mark again.
 */
package com.welrovio.deeptalk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A text field with a clear mark at its end while it holds text; touching the mark empties it.
 */
public class MyEditView extends AppCompatEditText {

    /**
     * Its bounds are set once in the constructor; if the system drawable cannot be loaded it stays
     * null and no mark ever appears.
     */
    private Drawable clearDrawable;

    public MyEditView(Context context) {
        this(context, null);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's edit-text look, including when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // Sized to 1.2 times the text size, so a 40 px text size gives a 48 by 48 px mark;
            // setCompoundDrawables draws only drawables whose bounds are already set.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearMark();
            }
        });
        // Sets the initial state, since no text change or focus change has happened yet.
        updateClearMark();
    }

    private void updateClearMark() {
        // The left, top and bottom drawables are passed back unchanged; only the end slot is
        // touched.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearMark();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right-hand slot, the one updateClearMark fills.
        Drawable end = getCompoundDrawables()[2];
        // Only the x position on ACTION_UP is tested, so the whole height beside the mark counts.
        // For example, with width 500, right padding 20 and a 48 px mark, any lift at x of 432 or
        // more clears the field.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            // The ACTION_UP is consumed and not passed on to the EditText.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
