/*
 * Serializable bean for one invitee: name, phone and picture from the reply, two integer flags,
 * and the local isCheck flag. Apart from its accessors it has only toString.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;

/**
 * One invitee of chatroom/listinvite. joindstate 0 means not joined yet; ispreferential 0 puts the
 * invitee in the preferential (exempt) list. isCheck is selection state in the lists only.
 */
public class InvitesInfo implements Serializable {

    private String contactName;
    private String phone;
    private String picurl;
    /**
     * Defaults to 0 when the field is absent, which reads as not joined yet.
     */
    private int joindstate;
    /**
     * Also 0 when absent, so by the class rule such an invitee lands in the preferential list.
     */
    private int ispreferential;
    /**
     * Starts false and is serialized with the object, so a checked state is carried along with it.
     */
    private boolean isCheck;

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

    public int getJoindstate() {
        return joindstate;
    }

    public void setJoindstate(int joindstate) {
        this.joindstate = joindstate;
    }

    public int getIspreferential() {
        return ispreferential;
    }

    public void setIspreferential(int ispreferential) {
        this.ispreferential = ispreferential;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public String toString() {
        // Gives a single line such as InvitesInfo{contactName='A', phone='1', joindstate=0,
        // ispreferential=1}. picurl and isCheck are left out.
        return "InvitesInfo{" +
                "contactName='" + contactName + '\'' +
                ", phone='" + phone + '\'' +
                ", joindstate=" + joindstate +
                ", ispreferential=" + ispreferential +
                '}';
    }
}
