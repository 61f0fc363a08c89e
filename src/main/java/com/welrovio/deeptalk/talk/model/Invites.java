/*
 * Holds the reply of chatroom/listinvite as a Serializable object: a result code and a list of
 * InvitesBean entries, one per invitee, with name, phone, picture address and join state.
 */
package com.welrovio.deeptalk.talk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of chatroom/listinvite: the people invited to a chat room.
 */
public class Invites implements Serializable {

    /**
     * code is stored as received; this class does not interpret it.
     */
    private int code;
    /**
     * Not initialised here, so it stays null until setInvites runs.
     */
    private List<InvitesBean> invites;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<InvitesBean> getInvites() {
        return invites;
    }

    public void setInvites(List<InvitesBean> invites) {
        this.invites = invites;
    }

    /**
     * One invitee; joindstate is "1" once they joined, "0" before.
     */
    public static class InvitesBean implements Serializable {

        private String contactName;
        private String phone;
        private String picurl;
        /**
         * A String, not a boolean, so compare it with "1" rather than testing it for truth.
         */
        private String joindstate;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getJoindstate() {
            return joindstate;
        }

        public void setJoindstate(String joindstate) {
            this.joindstate = joindstate;
        }
    }
}
