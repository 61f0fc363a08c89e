/*
 * A ChatroomsBean subclass tagged by a type (EMPTY, ADD or CREATE) whose inherited room fields are
 * all left at their defaults.
 */
package com.welrovio.deeptalk.talk.model;

public class NoUseChatroomsBean extends ChatroomsBean {

    public final static int EMPTY = 1;
    public final static int ADD = 2;
    public final static int CREATE = 3;
    int type;

    public NoUseChatroomsBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
