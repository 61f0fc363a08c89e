package com.welrovio.deeptalk.view;

import com.welrovio.deeptalk.R;

/**
 * The gift money/getaward reported at start: its cash gift, largess gift and note.
 */
public class CommonAwardDialogFragment extends AwardDialogFragment {

    public static CommonAwardDialogFragment newInstance(double cashgift, double largessgift, String memo) {
        CommonAwardDialogFragment fragment = new CommonAwardDialogFragment();
        fragment.setArguments(args(cashgift, largessgift, memo));
        return fragment;
    }

    @Override
    String getDialogTitle() {
        return getString(R.string.award_common_title);
    }
}
