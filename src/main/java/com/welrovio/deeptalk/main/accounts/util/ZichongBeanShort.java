/*
 * Sorts a ZichongBean's rechargeItems newest first by recharge_time, then groups them by calendar
 * month. isOpens ends with one Open per entry, set to false. keyList gets each month once, in
 * descending order, and the map sends each month to its entries. The bean's fields are replaced
 * only when the whole pass succeeds; otherwise the method returns false.
 */
package com.welrovio.deeptalk.main.accounts.util;

import com.welrovio.deeptalk.history.model.Open;
import com.welrovio.deeptalk.main.accounts.model.ZichongBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ZichongBeanShort {


    public boolean shorZichongBeanShort(ZichongBean rb) {
        try {
            boolean ok = true;
            try {
                List<String> keyList = new ArrayList<>();
                List<Open> isOpens = new ArrayList<>();

                HashMap<String, List<ZichongBean.Zichong>> recharges = new HashMap<>();
                List<ZichongBean.Zichong> list = null;
                // Final so the anonymous comparator can capture it; it parses the complete
                // timestamp for ordering.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                List<ZichongBean.Zichong> lists = rb.getRechargeItems();
                // Returns 1 when mb1 is earlier, so the newest comes first; equal times yield 0 and a
                // parse failure yields -1.
                Collections.sort(lists, new Comparator<ZichongBean.Zichong>() {
                    @Override
                    public int compare(ZichongBean.Zichong mb1, ZichongBean.Zichong mb2) {
                        try {
                            Date d1 = format.parse(mb1.getRecharge_time());
                            Date d2 = format.parse(mb2.getRecharge_time());
                            return d2.compareTo(d1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return -1;
                    }
                });
                SimpleDateFormat formatSF = new SimpleDateFormat("yyyy-MM");
                String starttimeLast = "";
                for (int i = 0; i < lists.size(); i++) {
                    ZichongBean.Zichong mhb = lists.get(i);
                    Open open = new Open();
                    open.setOpen(false);
                    isOpens.add(open);
                    String starttime = mhb.getRecharge_time();

                    // The yyyy-MM pattern stops parsing after the month, so formatting the result
                    // gives the month key and drops day and time.
                    Date d = formatSF.parse(starttime);// 年月
                    starttime = formatSF.format(d);

                    // Groups are built from runs of equal months, which the sort guarantees.
                    // Example: three entries all in one month produce one key, one map list of
                    // three and three Opens.
                    if (!starttime.equals(starttimeLast)) {

                        keyList.add(starttime);
                        starttimeLast = starttime;
                        list = new ArrayList<>();
                        recharges.put(starttime, list);
                    }
                    list.add(mhb);
                }
                // Runs only when every entry grouped without error; rechargeItems is already
                // re-sorted in place by then.
                rb.setIsOpens(isOpens);
                rb.setKeyList(keyList);
                rb.setRecharges(recharges);
            } catch (Exception e) {
                ok = false;
                e.printStackTrace();
            }
            return ok;
        } finally {
        }
    }
}
