/*
 * Abstract base in which subclasses supply only the title through getDialogTitle and a factory
 * that stores args' Bundle as arguments. onCreateView fills the title, the two amounts (through
 * showAmount) and the memo, and wires the OK button to dismiss. Without arguments an empty Bundle
 * is used, whose getDouble gives 0.0 and getString null, so both amount lines and the memo are
 * hidden.
 */
package com.welrovio.deeptalk.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

import java.text.DecimalFormat;

/**
 * A gift the user was given: the cash gift and the largess gift (a line each, when not 0), an
 * optional note, and a button that closes it.
 */
abstract class AwardDialogFragment extends DialogFragment {

    /**
     * Keys shared by args and onCreateView, so what is written and what is read always match.
     */
    static final String ARG_CASHGIFT = "cashgift";
    static final String ARG_LARGESSGIFT = "largessgift";
    static final String ARG_MEMO = "memo";

    static Bundle args(double cashgift, double largessgift, String memo) {
        Bundle args = new Bundle();
        args.putDouble(ARG_CASHGIFT, cashgift);
        args.putDouble(ARG_LARGESSGIFT, largessgift);
        args.putString(ARG_MEMO, memo);
        return args;
    }

    abstract String getDialogTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_award, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Always two decimals, for example 5 shows as "5.00" and 0.5 as "0.50".
        DecimalFormat format = new DecimalFormat("0.00");
        ((TextView) view.findViewById(R.id.award_title)).setText(getDialogTitle());
        showAmount((TextView) view.findViewById(R.id.award_cashgift), R.string.award_cashgift,
                args.getDouble(ARG_CASHGIFT), format);
        showAmount((TextView) view.findViewById(R.id.award_largessgift), R.string.award_largessgift,
                args.getDouble(ARG_LARGESSGIFT), format);
        TextView memo = (TextView) view.findViewById(R.id.award_memo);
        String memoText = args.getString(ARG_MEMO);
        // A null or empty memo hides the line; the text is still set, so null simply clears it.
        memo.setVisibility(TextUtils.isEmpty(memoText) ? View.GONE : View.VISIBLE);
        memo.setText(memoText);
        view.findViewById(R.id.award_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void showAmount(TextView view, int textId, double amount, DecimalFormat format) {
        // Only exactly 0 hides the line; a tiny non-zero amount stays visible, for example 0.001
        // shows as "0.00".
        view.setVisibility(amount == 0 ? View.GONE : View.VISIBLE);
        // The string resource is expected to take the formatted amount as its format argument.
        view.setText(getString(textId, format.format(amount)));
    }
}
