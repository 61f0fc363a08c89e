package com.welrovio.videoconf.custom.model;

import java.io.Serializable;

/**
 * A row of the option, room, participant and meeting lists. Subclasses name the row
 * (getDisplayName) and may give it a display type; checked, selected and disabled are the row's
 * list state, not server data.
 */
public abstract class ListItem implements Serializable {

    private boolean checked;
    private boolean selected;
    private boolean disabled;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * The text the lists show for this row.
     */
    public abstract String getDisplayName();

    /**
     * The kind of row; 0 unless a subclass says otherwise (rooms and options are 1, a text row).
     */
    public int getDisplayType() {
        return 0;
    }
}
