package com.welrovio.deeptalk.history.model;

import java.io.Serializable;

/**
 * Open (expanded) state of one month row in the grouped history and account lists. The adapters
 * read and flip the public field isOpen directly as well as through the accessors.
 */
public class Open implements Serializable {

    public boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
