/*
 * Reply bean holding code, msg and the chatrooms list, each with a getter and setter. Nothing
 * guards the list, so reading chatrooms[0] needs a null and size check first.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of chat/chatdetaillist (account, meeting_id): the meeting is chatrooms[0].
 */
public class ChatDetailList implements Serializable {

    private int code;
    private String msg;
    private List<ChatDetail> chatrooms;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ChatDetail> getChatrooms() {
        return chatrooms;
    }

    public void setChatrooms(List<ChatDetail> chatrooms) {
        this.chatrooms = chatrooms;
    }
}
