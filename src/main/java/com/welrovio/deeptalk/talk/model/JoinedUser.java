/*
 * Holds one joined user of a chat room as three Serializable strings: the account, the display
 * name and the picture address, each null until its setter runs.
 */
package com.welrovio.deeptalk.talk.model;

import java.io.Serializable;

/**
 * A user who joined a chat room (an entry of option_joined_list).
 */
public class JoinedUser implements Serializable {

    private String account;
    private String name;
    private String picurl;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
