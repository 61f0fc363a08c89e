/*
 * Orders a WithdrawBean's cashItems newest first by cash_time, then groups them by calendar month
 * in one pass. The bean's keyList receives the months in the order met, isOpens gets one Open per
 * entry, and recharges maps each month to its entries. Month grouping assumes equal months sit
 * together, which the preceding sort provides. All three fields are set together at the end, and
 * any exception gives false instead.
 */
package com.welrovio.deeptalk.main.accounts.util;

import com.welrovio.deeptalk.history.model.Open;
import com.welrovio.deeptalk.main.accounts.model.WithdrawBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CrashBeanShort {


	public boolean shorCrashBean(WithdrawBean rb) {
		try {
			boolean ok = true;
			try {
				List<String> keyList = new ArrayList<>();
				List<Open> isOpens = new ArrayList<>();

				HashMap<String, List<WithdrawBean.Withdraw>> recharges = new HashMap<>();
				List<WithdrawBean.Withdraw> list = null;
                // Final so the anonymous comparator below can use it; the comparator and the month
                // formatter are separate objects, so ordering and grouping parse independently.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                List<WithdrawBean.Withdraw> lists = rb.getCashItems();
                // 1 when mb1 is earlier puts later times first; equal times return 0 and a parse
                // failure returns -1.
                Collections.sort(lists, new Comparator<WithdrawBean.Withdraw>() {
                    @Override
                    public int compare(WithdrawBean.Withdraw mb1, WithdrawBean.Withdraw mb2) {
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
                    WithdrawBean.Withdraw mhb = lists.get(i);
                    Open open = new Open();
                    open.setOpen(false);
                    isOpens.add(open);
                    String starttime = mhb.getCash_time();

                    // Parsing with yyyy-MM consumes only the year and month and leaves the time
                    // part unread; formatting the result gives the month key.
                    Date d = formatSF.parse(starttime);// 年月
                    starttime = formatSF.format(d);
                    // A new month key closes the previous group. Example: two entries in one month
                    // then one in an earlier month give keyList of size two, and map lists of
                    // sizes two and one.
                    if (!starttime.equals(starttimeLast)) {

                        keyList.add(starttime);
                        starttimeLast = starttime;
                        list = new ArrayList<>();
                        recharges.put(starttime, list);
                    }
                    list.add(mhb);
                }
				// Only runs after every entry parsed. A failure midway therefore leaves these
				// fields as before, although cashItems has already been re-sorted.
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
