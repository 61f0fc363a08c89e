/*
 * Serializable container for joined chats, shaped like ChatlistStartBean but holding
 * Chatlistjoin.ChatsBean records. Next to the raw chats list it keeps keyList, isOpens and
 * recharges, which hold the chats grouped under string keys with one open flag per entry.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ChatlistJoinBean implements Serializable{
    /**
     * code : 100
     * chats : [{"start_time":"2017-10-03 14:00:00","duration":3,"orderprice":100,"butieprice":101,"dashangincome":102,"liaotianincome":3000},{"start_time":"2017-10-03 16:00:00","duration":5,"orderprice":200,"butieprice":201,"dashangincome":202,"liaotianincome":5000}]
     */

    private String code;
    /**
     * The element type is Chatlistjoin.ChatsBean, not ChatListStart.ChatsBean, so
     * ChatlistStartBeanShort cannot group this bean.
     */
    private List<Chatlistjoin.ChatsBean> chats;
    private List<String> keyList;
    private List<Open> isOpens;
    /**
     * Keys are expected to match the entries of keyList, which gives the display order, since a
     * HashMap keeps no order of its own.
     */
    private HashMap<String, List<Chatlistjoin.ChatsBean>> recharges;

    public List<Chatlistjoin.ChatsBean> getChats() {
        return chats;
    }

    public void setChats(List<Chatlistjoin.ChatsBean> chats) {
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

    public HashMap<String, List<Chatlistjoin.ChatsBean>> getRecharges() {
        return recharges;
    }

    public void setRecharges(HashMap<String, List<Chatlistjoin.ChatsBean>> recharges) {
        this.recharges = recharges;
    }

}
