package com.welrovio.deeptalk.pay.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Six boxes for a room number; after every change the listener gets the number of digits and
 * the digits themselves (getEditNumber).
 */
public class NumberEditText extends DigitBoxLayout {

    private OnEditTextListener onEditTextListener;

    public NumberEditText(Context context) {
        this(context, null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    public void setOnEditTextListener(OnEditTextListener onEditTextListener) {
        this.onEditTextListener = onEditTextListener;
    }

    public String getEditNumber() {
        return getDigits();
    }

    @Override
    void onDigitsChanged(String digits) {
        if (onEditTextListener != null) {
            onEditTextListener.inputComplete(digits.length(), digits);
        }
    }

    public interface OnEditTextListener {
        void inputComplete(int digitCount, String editNumber);
    }
}
