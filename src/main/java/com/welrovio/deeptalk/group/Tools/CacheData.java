/*
 * Holds process-wide static caches: contact and group lists that callers assign directly, plus a
 * lazily created Activity list; clearData empties the two data lists in place rather than nulling
 * them, so references held elsewhere stay valid but see no entries.
 */
package com.welrovio.deeptalk.group.Tools;

import android.app.Activity;

import com.welrovio.deeptalk.group.model.GroupInfo;
import com.welrovio.deeptalk.group.model.PersonInfo;

import java.util.ArrayList;
import java.util.List;

public class CacheData {
    public static List<PersonInfo>  contacts_list;
    public static List<GroupInfo> groupInfoList;
    private static List<Activity> list_activity;

    /**
     * 获得缓存Activity 的list
     */
    public static List<Activity> getActivitys() {
        // Created on the first call; each later call returns that same list instance.
        if (list_activity == null) {
            list_activity = new ArrayList<Activity>();
        }
        return list_activity;
    }

    public static void clearData(){
        if(contacts_list!=null && contacts_list.size()!=0){
            contacts_list.clear();
        }
        if(groupInfoList!=null && groupInfoList.size()!=0){
            groupInfoList.clear();
        }

    }
}
