/*
 * Reorders a ChatlistJoinBean's chats newest first, then fills the bean's keyList, recharges and
 * isOpens with a month-grouped view of them, returning false instead of throwing on failure.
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

public class ChatlistjoinBeanShort {
	/** Sorts the chats by start time, newest first, and groups them by month. */
	public static boolean shorRechargeBean( ChatlistJoinBean rb) {
		try {
			List<String> keyList = new ArrayList<String>();
			List<Open> isOpens = new ArrayList<Open>();
			HashMap<String, List<Chatlistjoin.ChatsBean>> recharges = new HashMap<String, List<Chatlistjoin.ChatsBean>>();
			List<Chatlistjoin.ChatsBean> list = null;
			// Final so the comparator can capture it; each start_time must match this full pattern
			// to be ordered by date.
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List<Chatlistjoin.ChatsBean> mhbList=	rb.getChats();
			Collections.sort(mhbList, new Comparator<Chatlistjoin.ChatsBean>() {

				@Override
				public int compare(Chatlistjoin.ChatsBean mb1, Chatlistjoin.ChatsBean mb2) {
					try {
						java.util.Date d1 = format.parse(mb1.getStart_time());
						java.util.Date d2 = format.parse(mb2.getStart_time());
						return d2.compareTo(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// A parse failure is only printed and ranks mb1 ahead of mb2, so the sort
					// continues with an undefined order for that pair.
					return -1;
				}

			});

			SimpleDateFormat formatSF = new SimpleDateFormat("yyyy-MM");
			String starttimeLast = "";
			for (int i = 0; i < mhbList.size(); i++) {
				Chatlistjoin.ChatsBean mhb = mhbList.get(i);
				Open open = new Open();
				// One closed Open is added per chat, not per month, so isOpens ends up as long as
				// the chat list.
				open.setOpen(false);
				isOpens.add(open);
				String starttime = mhb.getStart_time();
				// Parsing reads only the leading year and month and ignores the rest, so
				// "2017-10-28 20:19:18" becomes the key "2017-10".
				Date d = formatSF.parse(starttime);
				starttime = formatSF.format(d);
				// starttimeLast starts empty, so the first chat always opens a group and list is
				// non-null below; grouping relies on the sort keeping same-month chats adjacent.
				if (!starttime.equals(starttimeLast)) {
					keyList.add(starttime);
					starttimeLast = starttime;
					list = new ArrayList<Chatlistjoin.ChatsBean>();
					recharges.put(starttime, list);
				}
				list.add(mhb);
			}

			// Reached only when every step succeeded; on any exception rb keeps its old grouping
			// fields, although the sort may already have reordered its chats.
			rb.setIsOpens(isOpens);
			rb.setKeyList(keyList);
			rb.setRecharges(recharges);

		}catch (Exception e){
         return false;
		}

		return true;
	}

}
