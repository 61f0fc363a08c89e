// Stand-in for com.flyco.tablayout.listener.CustomTabEntity of FlycoTabLayout (not served by any
// registry here): one tab of a CommonTabLayout, its title and icons (0 for none).
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
