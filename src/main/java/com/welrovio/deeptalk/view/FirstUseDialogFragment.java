package com.welrovio.deeptalk.view;

import android.content.Context;
import android.content.DialogInterface;

import com.welrovio.deeptalk.R;

/**
 * The welcome gift of a first sign-in (the login's cashgift and largessgift, kept in the
 * "userinfo" preferences). Once seen, both are set back to 0 there, so it shows once.
 */
public class FirstUseDialogFragment extends AwardDialogFragment {

    public static FirstUseDialogFragment newInstance(double cashgift, double largessgift) {
        FirstUseDialogFragment fragment = new FirstUseDialogFragment();
        fragment.setArguments(args(cashgift, largessgift, null));
        return fragment;
    }

    @Override
    String getDialogTitle() {
        return getString(R.string.award_first_use_title);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getContext() != null) {
            getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                    .putFloat("cashgift", 0).putFloat("largessgift", 0).apply();
        }
    }
}
