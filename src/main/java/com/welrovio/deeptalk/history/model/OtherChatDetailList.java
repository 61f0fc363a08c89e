/*
 * Reply bean with code, msg and a list of OtherChatDetail, shaped like ChatDetailList. Nothing
 * checks the list, so reading its first element needs a null and empty check.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of chat/chatdetail: the meeting is chatrooms[0].
 */
public class OtherChatDetailList implements Serializable {

    private int code;
    private String msg;
    private List<OtherChatDetail> chatrooms;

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

    public List<OtherChatDetail> getChatrooms() {
        return chatrooms;
    }

    public void setChatrooms(List<OtherChatDetail> chatrooms) {
        this.chatrooms = chatrooms;
    }
}
