/*
 * Groups a ChatlistStartBean's chats by month for display. It sorts the chats with the newest
 * start_time first, then walks them once, starting a new month key whenever the year and month
 * change and adding each chat to that month's list. The results are written back onto the bean in
 * one step at the end, so on failure the bean's grouped fields keep their earlier values.
 */
package com.welrovio.deeptalk.main.accounts.model;

import com.welrovio.deeptalk.history.model.Open;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatlistStartBeanShort {

    /**
     * Returns true after writing keyList, isOpens and recharges to rb. It returns false if
     * anything throws, such as a null chats list or a start_time that does not fit the pattern. An
     * empty chats list succeeds and yields empty collections. The chats list is sorted in place,
     * even when a later step fails.
     */
    public static boolean shorRechargeBean(final ChatlistStartBean rb) {

        boolean ret=false;
        try {
            List<String> keyList = new ArrayList<String>();
            List<Open> isOpens = new ArrayList<Open>();
            HashMap<String, List<ChatListStart.ChatsBean>> recharges = new HashMap<String, List<ChatListStart.ChatsBean>>();
            List<ChatListStart.ChatsBean> list = null;

            Open open = null;

            // SimpleDateFormat is not thread-safe. It is created on each call rather than shared,
            // so concurrent calls do not interfere.
            java.text.SimpleDateFormat format =
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            List<ChatListStart.ChatsBean> lists = rb.getChats();
            // newest start time first
            Collections.sort(lists, new Comparator<ChatListStart.ChatsBean>() {
                @Override
                public int compare(ChatListStart.ChatsBean mb1, ChatListStart.ChatsBean mb2) {
                    try {
                        java.util.Date dt1 = format.parse(mb1.getStart_time());
                        java.util.Date dt2 = format.parse(mb2.getStart_time());
                        // Comparing dt2 to dt1 reverses the natural order, so later start times
                        // sort first.
                        return dt2.compareTo(dt1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });
            java.text.SimpleDateFormat formatSF =
                    new java.text.SimpleDateFormat("yyyy-MM");
            String starttime = "";
            String starttimeLast="";
            ChatListStart.ChatsBean mhb = null;
            Date d = null;
            // group the sorted chats by month
            for (int i = 0; i < lists.size(); i++) {
                mhb = lists.get(i);
                open = new Open();
                open.setOpen(false);
                isOpens.add(open);
                starttime = mhb.getStart_time();

                // Parsing with yyyy-MM reads only the leading year and month and ignores the rest
                // of the text. Formatting that result gives a normalized year-month key.
                d= formatSF.parse(starttime);
                starttime= formatSF.format(d);
                // Because chats are sorted by time, chats from the same month sit next to each
                // other, so comparing with the previous key is enough to group them. Example:
                // months A, A, B in sorted order give keyList [A, B], recharges A mapped to the
                // first two chats and B to the third, and isOpens with three entries.
                if (!starttime.equals(starttimeLast)) {
                    keyList.add(starttime);
                    starttimeLast = starttime;
                    list = new ArrayList<ChatListStart.ChatsBean>();
                    recharges.put(starttime, list);
                }
                list.add(mhb);

            }

            // All three fields are set only after the loop finishes, so a parse error partway
            // through leaves rb's earlier grouped data unchanged.
            rb.setIsOpens(isOpens);
            rb.setKeyList(keyList);
            rb.setRecharges(recharges);
            ret=true;
        }
        catch (Exception e){
        }
        return ret;
    }

}
