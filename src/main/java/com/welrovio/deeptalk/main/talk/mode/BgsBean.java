/*
 * Carries the reply's status code and its list of backgrounds; code has a setter, while the list
 * is only read through its getter.
 */
package com.welrovio.deeptalk.main.talk.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user/listbg: the account's room backgrounds.
 */
public class BgsBean implements Serializable {

    private int code;
    private List<Bg> bgs;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Bg> getBgs() {
        return bgs;
    }
}
