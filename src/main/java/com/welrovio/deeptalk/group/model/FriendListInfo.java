package com.welrovio.deeptalk.group.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of chatroom/listfriend: code and the friends list (null when the reply has none).
 */
public class FriendListInfo implements Serializable {

    private int code;
    private List<FriendInfo> friends;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<FriendInfo> getFriends() {
        return friends;
    }
}
