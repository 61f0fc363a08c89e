package com.welrovio.deeptalk.talk.meeting.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of media items (a folder, or "全部" for everything). The album keeps its own copy
 * of the list it is given; add appends to that copy.
 */
public class Album {

    private String name;
    private ArrayList<IListItem> list;

    public Album(String name, List<? extends IListItem> list) {
        this.name = name;
        this.list = list == null ? new ArrayList<IListItem>() : new ArrayList<IListItem>(list);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<IListItem> getList() {
        return list;
    }

    public void add(IListItem item) {
        list.add(item);
    }

    @Override
    public String toString() {
        return "Album{" +
                "name='" + name + '\'' +
                ", size=" + list.size() +
                '}';
    }
}
