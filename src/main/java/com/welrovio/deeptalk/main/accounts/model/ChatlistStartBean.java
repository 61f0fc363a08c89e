/*
 * Serializable container for chats the user started. chats holds the raw ChatListStart.ChatsBean
 * records. ChatlistStartBeanShort.shorRechargeBean sorts those records in place and fills keyList,
 * isOpens and recharges from them, so the last three stay null until that call succeeds.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ChatlistStartBean implements Serializable{
    /**
     * code : 100
     * chats : [{"start_time":"2017-10-03 14:00:00","duration":3,"orderprice":100,"butieprice":101,"dashangincome":102,"liaotianincome":3000},{"start_time":"2017-10-03 16:00:00","duration":5,"orderprice":200,"butieprice":201,"dashangincome":202,"liaotianincome":5000}]
     */

    private String code;
    /**
     * Input to shorRechargeBean. After a successful call it is sorted with the newest start_time
     * first.
     */
    private List<ChatListStart.ChatsBean> chats;
    private List<String> keyList;
    /**
     * After grouping this holds one Open per chat, not one per key, so its size equals
     * chats.size().
     */
    private List<Open> isOpens;
    /**
     * Maps each year-month key in keyList to its chats, newest first. Iterate using keyList to
     * keep the order, since HashMap does not keep it.
     */
    private HashMap<String, List<ChatListStart.ChatsBean>> recharges;

    public List<ChatListStart.ChatsBean> getChats() {
        return chats;
    }

    public void setChats(List<ChatListStart.ChatsBean> chats) {
        this.chats = chats;
    }

    public List<Open> getIsOpens() {
        return isOpens;
    }

    public void setIsOpens(List<Open> isOpens) {
        this.isOpens = isOpens;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public List<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public HashMap<String, List<ChatListStart.ChatsBean>> getRecharges() {
        return recharges;
    }

    public void setRecharges(HashMap<String, List<ChatListStart.ChatsBean>> recharges) {
        this.recharges = recharges;
    }

}
