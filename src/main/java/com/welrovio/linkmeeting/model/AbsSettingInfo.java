/*
 * Holds one settings row's data, an icon resource, a title, right-side text and an arrow flag, and
 * leaves the row's action to subclasses. Icon and arrow flag are fixed at construction, while
 * title and right-side text can be changed later.
 */
package com.welrovio.linkmeeting.model;

import android.support.annotation.DrawableRes;

public abstract class AbsSettingInfo {

    private final int iconRes;
    private String rightText;
    private String title;
    private final boolean showArrow;

    public AbsSettingInfo(@DrawableRes int iconRes,String title,String rightText,boolean showArrow){
        this.iconRes = iconRes;
        this.title = title;
        this.rightText = rightText;
        this.showArrow = showArrow;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    /**
     * Each subclass defines the row's action here.
     */
    public abstract void execute();

}
