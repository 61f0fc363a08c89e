package com.welrovio.linkmeeting.projection.media;

import android.text.TextUtils;

import com.welrovio.deeptalk.talk.meeting.bean.IListItem;
import com.welrovio.deeptalk.talk.meeting.bean.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a flat item list into a grouped list by putting a label item before the first item of each
 * new key. Type 0 groups by date and types 1 to 3 by MIME type. Any other type uses an empty key,
 * so every item falls under a single label. Items with an empty path are dropped.
 */
public class SpiltData {
    private static final String TAG = "SpiltData";

    public static List<IListItem> spiltData(List<IListItem> list, int type) {
        List<IListItem> dataList = new ArrayList<>();
        // Empty input returns an empty list.
        if (!list.isEmpty()) {
            List<IListItem> listItems = new ArrayList<>(list);
            String tag = "";
            Map<String, Integer> map = new HashMap<>();
            for (int i = 0; i < listItems.size(); i++) {
                IListItem item = listItems.get(i);
                if (!TextUtils.isEmpty(item.getPath())) {
                    tag = "";
                    if (type == 0)
                        tag = item.getDate();
                    else if (type == 1 || type == 2 || type == 3)
                        tag = item.getMimeType();

                    // The map only records which keys have been seen; the stored index is never
                    // read.
                    if (!map.containsKey(tag)) {
                        map.put(tag, i);
                        Image titleItem = new Image();
                        titleItem.setLabel(true);
                        titleItem.setMimeType(tag);
                        titleItem.setLabelName(tag);
                        dataList.add(dataList.size(), titleItem);
                    }
                    dataList.add(item);
                }

            }
            // Type 0 keeps the input order, so each date's items sit under its label only if the
            // input is already ordered by date. For the other types the sort gathers each group,
            // and because the sort is stable a label stays ahead of its items. For example, keys
            // b,a,b become [Lb,b,La,a,b] and then [La,a,Lb,b,b].
            if (type != 0) {
                Collections.sort(dataList, new Comparator<IListItem>() {
                    @Override
                    public int compare(final IListItem object1, final IListItem object2) {
                        return object1.getMimeType().compareTo(object2.getMimeType());
                    }
                });
            }

        }
        return dataList;
    }
}
