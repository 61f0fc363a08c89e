/*
 * Holds a response status code together with a list of chat rooms, as plain fields with getters,
 * setters and a toString that prints the code and the list through each room's own toString.
 */
package com.welrovio.deeptalk.talk.model;

import java.util.List;

public class Chatrooms {

    private int code;
    private List<ChatroomsBean> chatrooms;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ChatroomsBean> getChatrooms() {
        return chatrooms;
    }

    public void setChatrooms(List<ChatroomsBean> chatrooms) {
        this.chatrooms = chatrooms;
    }

    @Override
    public String toString() {
        return "Chatrooms{" +
                "code=" + code +
                ", chatrooms=" + chatrooms +
                '}';
    }
}
