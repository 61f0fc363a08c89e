/*
 * Record for one projection operation, uploaded as JSON keyed by field name. touType holds one of
 * the four constants below to tell what kind of content was sent.
 */
package com.welrovio.linkmeeting.log.model;

import android.os.Build;

import com.welrovio.linkmeeting.log.Constant;

/**
 * 投放详情日志实体类
 */
public class ProjectionDetail extends  BaseLogModel{
    /**
     * Values for touType. They are stored and sent as plain ints, so changing a number changes the
     * meaning of rows already saved.
     */
    public static final int PICTURE  = 1;
    public static final int VIDEO    = 2;
    public static final int MUSIC    = 3;
    public static final int DOCUMENT = 4;
    private int    touType; //操作类型 1 图片  2 视频  3 音乐 4 文档
    private String ctype = "安卓";   //终端类别
    private String cname = Build.MODEL;   //终端名称
    private String opTime;  //操作时间

    public ProjectionDetail(int touType, String opTime) {
        // As in KaoPing, the Constant identifiers are copied once here and do not follow later
        // updates.
        super(Constant.BASEID, Constant.CHIPID, Constant.YUNPH);
        this.touType = touType;
        this.opTime = opTime;
    }

    public ProjectionDetail() {
        // touType stays 0, which matches none of the four constants, and opTime stays null until
        // set.
        super("", "", "");
    }

    public int getTouType() {
        return touType;
    }

    public void setTouType(int touType) {
        this.touType = touType;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
    
    @Override
    public String toString() {
        return "ProjectionDetail{" +
                "touType=" + touType +
                ", primarykey='" + primarykey + '\'' +
                ", ctype='" + ctype + '\'' +
                ", baseID='" + baseID + '\'' +
                ", cname='" + cname + '\'' +
                ", chipid='" + chipid + '\'' +
                ", yunPH='" + yunPH + '\'' +
                ", opTime='" + opTime + '\'' +
                '}';
    }
}
