package com.welrovio.linkmeeting.model;

import android.support.annotation.DrawableRes;

/**
 * A settings row with an on/off switch and no arrow. The row keeps the checked state;
 * execute(boolean) stores the new state first and then lets the subclass apply it, so a rebound
 * row shows the new state.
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
     * Flips the switch.
     */
    @Override
    public void execute() {
        execute(!checked);
    }

    public void execute(boolean checked) {
        this.checked = checked;
        onCheckedChanged(checked);
    }

    /**
     * Applies the new state, e.g. saves the setting it stands for.
     */
    protected abstract void onCheckedChanged(boolean checked);
}
