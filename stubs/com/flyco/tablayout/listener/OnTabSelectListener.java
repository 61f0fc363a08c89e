// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener of FlycoTabLayout (not served by
// any registry here): hears a tab clicked, newly selected or selected again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
