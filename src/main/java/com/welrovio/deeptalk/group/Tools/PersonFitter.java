/*
 * Returns the symmetric difference of two person lists, the entries of either list absent from the
 * other, with equality decided by PersonInfo's equals and hashCode.
 */
package com.welrovio.deeptalk.group.Tools;

import com.welrovio.deeptalk.group.model.PersonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonFitter {

    public static List<PersonInfo> getDiffrent(List<PersonInfo> person1, List<PersonInfo> person2) {
        List<PersonInfo> diffrent = new ArrayList<PersonInfo>();
        List<PersonInfo> maxlist = person1;
        List<PersonInfo> minlist = person2;
        if (person2.size() > person1.size()) {
            maxlist = person2;
            minlist = person1;
        }
        // The larger list goes into the map marked 1; entries of the smaller list that hit become
        // 2, misses go straight to the result, so duplicates in the smaller list can appear more
        // than once.
        Map<PersonInfo, Integer> map = new HashMap<PersonInfo, Integer>(maxlist.size());
        for (PersonInfo p : maxlist) {
            map.put(p, 1);
        }
        for (PersonInfo p : minlist) {
            if (map.get(p) != null) {
                map.put(p, 2);
                continue;
            }
            diffrent.add(p);
        }

        // Leftover larger-list entries follow map iteration order, not list order.
        for (Map.Entry<PersonInfo, Integer> entry : map.entrySet()) {
            if (entry.getValue() == 1) {
                diffrent.add(entry.getKey());
            }
        }

        return diffrent;

    }
}
