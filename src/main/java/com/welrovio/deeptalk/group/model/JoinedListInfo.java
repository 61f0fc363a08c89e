package com.welrovio.deeptalk.group.model;

import com.welrovio.deeptalk.talk.model.JoinedUser;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of chatroom/listjoined: code and the users who joined the room.
 */
public class JoinedListInfo implements Serializable {

    private int code;
    private List<JoinedUser> joineds;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
