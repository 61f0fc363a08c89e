/*
 * Supplies TabHostFragment with the wallet's titles, its page factory and a start tab taken from
 * the fragment arguments.
 */
package com.welrovio.deeptalk.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.main.accounts.fragment.CashRechargeFragment;
import com.welrovio.deeptalk.main.accounts.fragment.CashWithdrawalFragment;
import com.welrovio.deeptalk.main.accounts.fragment.OverViewFragment;

/**
 * The wallet main tab: overview, recharge and withdrawal. newInstance("tab") opens on the
 * recharge page (the balance ran short); null opens on the overview.
 */
public class AccountsFragment extends TabHostFragment {

    private static final String ARG_TAB = "tab";
    static final int TAB_OVERVIEW = 0;
    static final int TAB_RECHARGE = 1;
    static final int TAB_WITHDRAWAL = 2;

    public static AccountsFragment newInstance(String tab) {
        AccountsFragment fragment = new AccountsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getStartTab() {
        // Only whether the "tab" argument is non-null matters. Any string, even an empty one,
        // opens recharge, and the value itself is never read. A selection saved by TabHostFragment
        // takes precedence over this.
        return getArguments() != null && getArguments().getString(ARG_TAB) != null ? TAB_RECHARGE : TAB_OVERVIEW;
    }

    @Override
    String[] getTitles() {
        return getResources().getStringArray(R.array.accounts_tabs);
    }

    /**
     * A position picks its page by these constants, so the order of the titles in accounts_tabs
     * must follow them. Any position other than 1 or 2 falls back to the overview.
     */
    @Override
    Fragment createPage(int position) {
        switch (position) {
            case TAB_RECHARGE:
                return CashRechargeFragment.newInstance();
            case TAB_WITHDRAWAL:
                return CashWithdrawalFragment.newInstance();
            default:
                return OverViewFragment.newInstance();
        }
    }
}
