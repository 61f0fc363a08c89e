package com.welrovio.videoconf.custom;

import java.io.Serializable;

/**
 * The meeting-service user of a room (api.zhumu.me v3 user/get): id and token start a meeting, pmi
 * is the personal meeting number shared in invitations, zcode the user's login name.
 */
public class MeetingUserInfo implements Serializable {

    private String id;
    private String email;
    private String username;
    private String token;
    private String pmi;
    private String zcode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPmi() {
        return pmi;
    }

    public String getZcode() {
        return zcode;
    }

    public void setZcode(String zcode) {
        this.zcode = zcode;
    }
}
