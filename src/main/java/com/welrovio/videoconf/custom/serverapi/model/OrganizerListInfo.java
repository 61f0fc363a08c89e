/*
 * Holds a server reply of a status code and a list of OrganizerInfo entries. The list is stored in
 * the field frames but is exposed through getOrganizer and setOrganizer.
 */
package com.welrovio.videoconf.custom.serverapi.model;

import java.io.Serializable;
import java.util.List;

public class OrganizerListInfo implements Serializable{
    private int code;
    private List<OrganizerInfo> frames;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public List<OrganizerInfo> getOrganizer() {
        return frames;
    }

    public void setOrganizer(List<OrganizerInfo> groups) {
        this.frames = groups;
    }

    /**
     * Only defers to Object.toString, so output shows the class name and hash code, not the code
     * or the list.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
