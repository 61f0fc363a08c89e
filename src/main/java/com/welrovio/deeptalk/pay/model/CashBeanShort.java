/*
 * Sorts a CashBean's items newest first by cash_time and groups them by year and month. The
 * results go back into the bean: the month keys in descending order, a map from each key to that
 * month's items, and one closed Open flag per item. shorCashBean returns true when this succeeds
 * and false on any exception, including a null list or a null time. When it returns false, the
 * three fields are not set, but the list may already be sorted in place.
 */
package com.welrovio.deeptalk.pay.model;

import com.welrovio.deeptalk.history.model.Open;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CashBeanShort {

    public boolean shorCashBean(CashBean cashBean) {
        boolean result = false;
        try {
            List<String> keyList = new ArrayList<String>();
            List<Open> isOpens = new ArrayList<Open>();
            HashMap<String, List<CashItem>> cashs = new HashMap<String, List<CashItem>>();
            List<CashItem> list = null;
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            List<CashItem> lists = cashBean.getCashItems();
            Collections.sort(lists, new Comparator<CashItem>() {
                @Override
                public int compare(CashItem o1, CashItem o2) {
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        d1 = format.parse(o1.getCash_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        d2 = format.parse(o2.getCash_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (d1 == null)
                        return d2 == null ? 0 : 1;
                    if (d2 == null)
                        return -1;
                    return d2.compareTo(d1);
                }
            });

            SimpleDateFormat formatSF = new SimpleDateFormat("yyyy-MM");
            String starttimeLast = "";
            CashItem cashItem = null;

            for (int i = 0; i < lists.size(); i++) {
                cashItem = lists.get(i);
                Open open = new Open();
                open.setOpen(false);
                isOpens.add(open);

                String starttime = cashItem.getCash_time();
                // The yyyy-MM pattern reads only the leading year and month and ignores the rest,
                // so every time in one month gives the same key; text without that prefix throws,
                // and the method returns false.
                Date date = formatSF.parse(starttime);
                starttime = formatSF.format(date);

                // The sort puts each month's items next to each other, so a new bucket opens only
                // when the key changes.
                if (!starttime.equals(starttimeLast)) {
                    keyList.add(starttime);
                    starttimeLast = starttime;
                    list = new ArrayList<CashItem>();
                    cashs.put(starttime, list);
                }
                list.add(cashItem);
            }
            cashBean.setIsOpens(isOpens);
            cashBean.setKeyList(keyList);
            cashBean.setCashs(cashs);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
