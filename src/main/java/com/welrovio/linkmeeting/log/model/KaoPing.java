/*
 * Record for one KaoPing entry with start and end times, uploaded as JSON. Gson uses the field
 * names as JSON keys, so renaming a field here changes what the server receives.
 */
package com.welrovio.linkmeeting.log.model;

import android.os.Build;

import com.welrovio.linkmeeting.log.Constant;

/**
 * KaoPing日志实体类
 */
public class KaoPing extends BaseLogModel{
    private String ctype = "安卓";
    /**
     * Read from the running device when the object is created, like the fixed ctype default above.
     */
    private String cname = Build.MODEL;
    private String KPStartTime;
    private String KPEndTime;

    public KaoPing(String KPStartTime, String KPEndTime) {
        // Copies the Constant identifiers as they stand at construction time. A record made before
        // getLauncherInfo has filled them keeps the earlier values for good.
        super(Constant.BASEID, Constant.CHIPID, Constant.YUNPH);
        this.KPStartTime = KPStartTime;
        this.KPEndTime = KPEndTime;
    }

    public KaoPing() {
        // Blank identifiers; both times stay null until their setters are called.
        super("", "", "");
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getKPStartTime() {
        return KPStartTime;
    }

    public void setKPStartTime(String KPStartTime) {
        this.KPStartTime = KPStartTime;
    }

    public String getKPEndTime() {
        return KPEndTime;
    }

    public void setKPEndTime(String KPEndTime) {
        this.KPEndTime = KPEndTime;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    @Override
    public String toString() {
        return "KaoPing{" +
                "ctype='" + ctype + '\'' +
                ", primarykey='" + primarykey + '\'' +
                ", cname='" + cname + '\'' +
                ", baseID='" + baseID + '\'' +
                ", KPStartTime='" + KPStartTime + '\'' +
                ", chipid='" + chipid + '\'' +
                ", KPEndTime='" + KPEndTime + '\'' +
                ", yunPH='" + yunPH + '\'' +
                '}';
    }
}
