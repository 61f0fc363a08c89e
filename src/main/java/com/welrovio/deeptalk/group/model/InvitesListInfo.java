/*
 * Wraps a response made of an integer code and a list of InvitesInfo entries, with getters,
 * setters and a readable toString.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;
import java.util.List;

public class InvitesListInfo implements Serializable {
    private int code;
    private List<InvitesInfo> invites;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<InvitesInfo> getInvites() {
        return invites;
    }

    public void setInvites(List<InvitesInfo> invites) {
        this.invites = invites;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so a null list shows as invites=null.
        return "InvitesListInfo{" +
                "code=" + code +
                ", invites=" + invites +
                '}';
    }
}
