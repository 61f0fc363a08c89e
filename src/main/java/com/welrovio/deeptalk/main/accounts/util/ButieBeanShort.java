/*
 * Sorts a ButieBean's entries newest first by cash_time, then walks them once to group them by
 * calendar month. Each entry adds one Open set to false. Each change of month adds a key and a
 * fresh list to the map. Grouping therefore depends on the sort putting same-month entries next to
 * each other. The results go onto the bean only after the walk, and any exception becomes a false
 * return.
 */
package com.welrovio.deeptalk.main.accounts.util;

import com.welrovio.deeptalk.history.model.Open;
import com.welrovio.deeptalk.main.accounts.model.ButieBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ButieBeanShort {


    public boolean shorButieBean(ButieBean rb) {
        try {
            boolean ok = true;
            try {
                List<String> keyList = new ArrayList<>();
                List<Open> isOpens = new ArrayList<>();

                HashMap<String, List<ButieBean.Butie>> recharges = new HashMap<>();
                List<ButieBean.Butie> list = null;
                // Declared final so the anonymous comparator can capture it; it reads the full
                // timestamp, down to the second, for ordering.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                List<ButieBean.Butie> lists = rb.getButieItems();
                // Returns 1 when mb1 is earlier, so later times come first; equal times give 0 and a
                // parse failure gives -1.
                Collections.sort(lists, new Comparator<ButieBean.Butie>() {
                    @Override
                    public int compare(ButieBean.Butie mb1, ButieBean.Butie mb2) {
                        try {
                            Date d1 = format.parse(mb1.getCash_time());
                            Date d2 = format.parse(mb2.getCash_time());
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
                    ButieBean.Butie mhb = lists.get(i);
                    Open open = new Open();
                    open.setOpen(false);
                    isOpens.add(open);
                    String starttime = mhb.getCash_time();

                    // The yyyy-MM pattern reads only the leading year and month and ignores the
                    // trailing text. Formatting then returns just that prefix, so every entry of
                    // one month yields the same key.
                    Date d = formatSF.parse(starttime);// 年月
                    starttime = formatSF.format(d);

                    // The starting value never equals a formatted month, so the first entry always
                    // opens a group and list is set before its first add. Example: three entries
                    // where the first two share a month give two keys, two map lists and three
                    // Opens.
                    if (!starttime.equals(starttimeLast)) {

                        keyList.add(starttime);
                        starttimeLast = starttime;
                        list = new ArrayList<>();
                        recharges.put(starttime, list);
                    }
                    list.add(mhb);
                }
                // Reached only if nothing threw. On failure these fields keep their earlier
                // values, while the item list stays re-sorted in place.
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
