/*
 * Serializable bean with three string fields and a getter and setter for each. Nothing is
 * validated, so any of the fields may be null.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;

/**
 * One friend of chatroom/listfriend.
 */
public class FriendInfo implements Serializable {

    private String contactName;
    private String phone;
    private String picurl;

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
}
