/*
 * Wraps an integer code and a list of OrganizerInfo entries.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;
import java.util.List;
import com.welrovio.videoconf.custom.serverapi.model.OrganizerInfo;

public class OrganizerListInfo implements Serializable {
    private int code;
    private List<OrganizerInfo> frames;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The organizer list lives in the field frames, and getOrganizer and setOrganizer are its only
     * accessors.
     */
    public List<OrganizerInfo> getOrganizer() {
        return frames;
    }

    public void setOrganizer(List<OrganizerInfo> groups) {
        this.frames = groups;
    }

    @Override
    public String toString() {
        // Defers to Object.toString, so the output is the class name and hash code rather than the
        // fields.
        return super.toString();
    }
}
