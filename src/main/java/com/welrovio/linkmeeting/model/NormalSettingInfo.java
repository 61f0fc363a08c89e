/*
 * Settings row that always shows the arrow; the two-argument constructor uses an empty string for
 * the right-side text.
 */
package com.welrovio.linkmeeting.model;

import android.support.annotation.DrawableRes;

public abstract class NormalSettingInfo extends AbsSettingInfo {
    public NormalSettingInfo(@DrawableRes int iconRes, String title, String rightText) {
        super(iconRes, title, rightText, true);
    }

    public NormalSettingInfo(@DrawableRes int iconRes, String title) {
        super(iconRes, title, "", true);
    }
}
