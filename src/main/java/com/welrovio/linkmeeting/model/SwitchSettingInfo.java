package com.welrovio.linkmeeting.model;

import android.support.annotation.DrawableRes;

/**
 * A row with a switch and no arrow. The list shows isChecked() on every bind, so execute(boolean)
 * must store the new state with setChecked for the switch to keep it.
 */
public abstract class SwitchSettingInfo extends AbsSettingInfo {

    private boolean checked;

    public SwitchSettingInfo(@DrawableRes int iconRes, String title, boolean checked) {
        super(iconRes, title, "", false);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * A tap on the row flips the switch.
     */
    @Override
    public void execute() {
        execute(!checked);
    }

    /**
     * Applies the state the user asked for.
     */
    public abstract void execute(boolean checked);
}
