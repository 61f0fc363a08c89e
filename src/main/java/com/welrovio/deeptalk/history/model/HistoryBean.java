/*
 * Serializable reply bean that also carries its own grouped view. chats is the flat list from the
 * reply, and the other three lists are derived from it. keyList and isOpens run in parallel, with
 * one Open per month at the same index. Each entry of keyList is also a key of chatroomList. Every
 * field has a plain getter and setter, and none of them copies.
 */
package com.welrovio.deeptalk.history.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Reply of chat/chatlist. keyList (months "yyyy-MM", newest first), chatroomList (month -> its
 * meetings) and isOpens stay null until HistoryBeanShort.shorHistorBean fills them from chats.
 */
public class HistoryBean implements Serializable {

    private int code;
    private String msg;
    /**
     * HistoryBeanShort sorts this list in place, so after grouping it is ordered newest first.
     */
    private List<Chatroom> chats;
    private List<String> keyList;
    /**
     * Index i holds the open state of keyList[i], so the two lists must keep the same length.
     */
    private List<Open> isOpens;
    /**
     * A HashMap has no order of its own; keyList supplies the display order.
     */
    private HashMap<String, List<Chatroom>> chatroomList;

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

    public List<Chatroom> getChats() {
        return chats;
    }

    public void setChats(List<Chatroom> chats) {
        this.chats = chats;
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public List<Open> getIsOpens() {
        return isOpens;
    }

    public void setIsOpens(List<Open> isOpens) {
        this.isOpens = isOpens;
    }

    public HashMap<String, List<Chatroom>> getChatroomList() {
        return chatroomList;
    }

    public void setChatroomList(HashMap<String, List<Chatroom>> chatroomList) {
        this.chatroomList = chatroomList;
    }
}
