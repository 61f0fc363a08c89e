/*
 * Inflates a tab strip and a content area, then fills the strip from getTitles. It chooses the
 * first tab from saved state or getStartTab. Each selection replaces the content with a fresh page
 * from createPage, and the selected index is saved so it survives recreation.
 */
package com.welrovio.deeptalk.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovio.deeptalk.R;

/**
 * A main tab made of pages: a tab strip with getTitles(), and under it the page of the selected
 * tab (createPage), made anew each time it is selected. getStartTab picks the first one.
 */
abstract class TabHostFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    private static final String STATE_SELECTED_TAB = "tab_host_selected_tab";

    private int selectedTab;

    abstract String[] getTitles();

    abstract Fragment createPage(int position);

    int getStartTab() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_host, container, false);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_host_tabs);
        String[] titles = getTitles();
        // A restored selection wins over getStartTab. Without saved state, getStartTab decides.
        int start = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_SELECTED_TAB, getStartTab()) : getStartTab();
        selectedTab = start;
        for (int i = 0; i < titles.length; i++) {
            // The tabs are added before the listener is registered at 649. As a result, the
            // initial selection does not reach onTabSelected and does not build a second page.
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]), i == start);
        }
        // With a single title the strip is hidden, and with none the content area stays empty.
        tabLayout.setVisibility(titles.length > 1 ? View.VISIBLE : View.GONE);
        tabLayout.addOnTabSelectedListener(this);
        // After recreation, the child fragment manager restores the page it already held, so a new
        // one would duplicate it.
        if (savedInstanceState == null) {
            showPage(start);
        }
        return view;
    }

    private void showPage(int position) {
        // Replacing the page discards the previous page, so its state is lost when switching tabs.
        // commitAllowingStateLoss avoids an exception if the switch happens after state has been
        // saved, but the switch may then be lost.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_host_content, createPage(position))
                .commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Kept only so onSaveInstanceState can store it.
        selectedTab = tab.getPosition();
        showPage(tab.getPosition());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_TAB, selectedTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the current tab does nothing, so the page is not rebuilt.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
