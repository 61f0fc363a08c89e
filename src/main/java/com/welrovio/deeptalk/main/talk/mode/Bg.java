/*
 * Serializable holder for one background entry: an id, an int type, a URL and a selection flag,
 * each behind a plain getter and setter. toString lists all four fields and ends with a newline,
 * so a logged list of entries prints one per line.
 */
package com.welrovio.deeptalk.main.talk.mode;

import java.io.Serializable;

public class Bg implements Serializable {

    private String bgid;

    private int bgtype;

    private String bgurl;

    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getBgid() {
        return bgid;
    }

    public void setBgid(String bgid) {
        this.bgid = bgid;
    }

    public int getBgtype() {
        return bgtype;
    }

    public void setBgtype(int bgtype) {
        this.bgtype = bgtype;
    }

    public String getBgurl() {
        return bgurl;
    }

    public void setBgurl(String bgurl) {
        this.bgurl = bgurl;
    }

    @Override
    public String toString() {
        return "Bg{" +
                "bgid='" + bgid + '\'' +
                ", bgtype=" + bgtype +
                ", bgurl='" + bgurl + '\'' +
                ", isCheck=" + isCheck +
                "}\n";
    }
}
