package com.welrovio.deeptalk.history.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Groups a HistoryBean's meetings by month.
 */
public class HistoryBeanShort {

    /**
     * Sorts the bean's chats in place, newest start_time first, and groups them by their
     * "yyyy-MM" month. The bean's keyList, chatroomList and isOpens are set only at the end, so on
     * a null list or an unparsable time they keep their old values and false is returned.
     */
    public boolean shorHistorBean(HistoryBean historyBean) {
        boolean result = false;
        try {
            List<String> keyList = new ArrayList<String>();
            List<Open> isOpens = new ArrayList<Open>();
            HashMap<String, List<Chatroom>> chatrooms = new HashMap<String, List<Chatroom>>();
            List<Chatroom> list = null;
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<Chatroom> lists = historyBean.getChats();
            Collections.sort(lists, new Comparator<Chatroom>() {
                @Override
                public int compare(Chatroom o1, Chatroom o2) {
                    try {
                        Date d1 = format.parse(o1.getStart_time());
                        Date d2 = format.parse(o2.getStart_time());
                        if (d1.before(d2)) {
                            return 1;
                        } else if (d1.equals(d2)) {
                            return 0;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });
            SimpleDateFormat formatSF = new SimpleDateFormat("yyyy-MM");
            String starttimeLast = "";
            for (int i = 0; i < lists.size(); i++) {
                Chatroom chatroom = lists.get(i);
                String starttime = formatSF.format(formatSF.parse(chatroom.getStart_time()));
                if (!starttime.equals(starttimeLast)) {
                    keyList.add(starttime);
                    Open open = new Open();
                    open.setOpen(false);
                    isOpens.add(open);
                    starttimeLast = starttime;
                    list = new ArrayList<Chatroom>();
                    chatrooms.put(starttime, list);
                }
                list.add(chatroom);
            }
            historyBean.setIsOpens(isOpens);
            historyBean.setKeyList(keyList);
            historyBean.setChatroomList(chatrooms);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
