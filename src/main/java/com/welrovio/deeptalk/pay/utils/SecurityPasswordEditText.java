package com.welrovio.deeptalk.pay.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Six masked boxes for the withdrawal password. setPama(0, ..) sets a password: the first six
 * digits go to onFirstPasword, the boxes empty, and the next six go to onSecondPassword.
 * setPama(1, ..) checks a password: six digits go to onWithdrawalsPassword. setCleanNum empties
 * the boxes and starts over from the first entry.
 */
public class SecurityPasswordEditText extends DigitBoxLayout {

    public static final int MODE_SET = 0;
    public static final int MODE_CHECK = 1;

    private int mode = MODE_CHECK;
    private boolean second;
    private PasswordListener listener;

    public SecurityPasswordEditText(Context context) {
        this(context, null);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setPama(int mode, PasswordListener listener) {
        this.mode = mode;
        this.listener = listener;
        second = false;
    }

    public void setCleanNum() {
        second = false;
        clearDigits();
    }

    @Override
    void onDigitsChanged(String digits) {
        if (digits.length() != LENGTH || listener == null) {
            return;
        }
        if (mode == MODE_SET) {
            if (!second) {
                second = true;
                clearDigits();
                listener.onFirstPasword(digits);
            } else {
                listener.onSecondPassword(digits);
            }
        } else {
            listener.onWithdrawalsPassword(digits);
        }
    }

    public interface PasswordListener {
        void onFirstPasword(String password);

        void onSecondPassword(String password);

        void onWithdrawalsPassword(String password);
    }
}
