/*
 * Does for a RechargeBean what CashBeanShort does for cash items. It sorts the items newest first
 * by recharge_time and groups them by year and month. It then writes the month keys, the map from
 * month to items and one closed Open flag per item back into the bean. It returns true on success
 * and false on any exception, and on false those three fields are not set.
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

public class RechargeBeanShort {

    public boolean shorRechargeBean(RechargeBean rechargeBean) {
        boolean result = false;
        try {
            List<String> keyList = new ArrayList<String>();
            List<Open> isOpens = new ArrayList<Open>();
            HashMap<String, List<RechargeItem>> recharges = new HashMap<String, List<RechargeItem>>();
            List<RechargeItem> list = null;
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            List<RechargeItem> lists = rechargeBean.getRechargeItems();
            Collections.sort(lists, new Comparator<RechargeItem>() {
                @Override
                public int compare(RechargeItem o1, RechargeItem o2) {
                    // If either time fails the full pattern, the pair counts as equal;
                    // CashBeanShort instead moves such items to the end.
                    try {
                        Date d1 = format.parse(o1.getRecharge_time());
                        Date d2 = format.parse(o2.getRecharge_time());
                        return d2.compareTo(d1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });

            SimpleDateFormat formatSF = new SimpleDateFormat("yyyy-MM");
            String starttimeLast = "";
            RechargeItem rechargeItem = null;

            for (int i = 0; i < lists.size(); i++) {
                rechargeItem = lists.get(i);
                Open open = new Open();
                open.setOpen(false);
                isOpens.add(open);

                String starttime = rechargeItem.getRecharge_time();
                // Only the leading year and month are read and the rest is ignored, so items from
                // one month share a key. The sorted list keeps them next to each other, so a new
                // bucket opens only when the key changes.
                Date date = formatSF.parse(starttime);
                starttime = formatSF.format(date);

                if (!starttime.equals(starttimeLast)) {
                    keyList.add(starttime);
                    starttimeLast = starttime;
                    list = new ArrayList<RechargeItem>();
                    recharges.put(starttime, list);
                }
                list.add(rechargeItem);
            }
            rechargeBean.setIsOpens(isOpens);
            rechargeBean.setKeyList(keyList);
            rechargeBean.setRecharges(recharges);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
