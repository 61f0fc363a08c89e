/*
 * Receiver for media results, as a raw list or as keyed IListItem lists, each tagged with a type.
 */
package com.welrovio.deeptalk.talk.meeting;

import com.welrovio.deeptalk.talk.meeting.bean.IListItem;

import java.util.List;
import java.util.Map;

public interface ObserverListener<T extends IListItem> {
    void subscribeOn(List mediaInfo, int type);

     void subscribeOnFile(Map<String, List<T>> mediaInfo, int type);
}
