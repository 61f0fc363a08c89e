/*
 * Shared base for uploaded log records, holding the row key and the three device identifiers each
 * record carries. Subclasses read the protected fields directly in their own toString.
 * Implementing Runnable lets a record be passed to anything that takes a Runnable, just to log it.
 */
package com.welrovio.linkmeeting.log.model;

import android.util.Log;

public abstract  class BaseLogModel implements Runnable{
    private static final String TAG = "BaseLogModel";

    /**
     * The constructor does not set this, so it stays null until setPrimarykey is called. It is the
     * value LogHelperThread uses to delete the row after upload.
     */
    protected String primarykey; //主键
    protected String baseID;     //基地识别码
    protected String chipid;     //芯片ID
    protected String yunPH;      //服务用码

    public BaseLogModel(String baseID, String chipid, String yunPH) {
        this.baseID = baseID;
        this.chipid = chipid;
        this.yunPH = yunPH;
    }

    public String getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(String primarykey) {
        this.primarykey = primarykey;
    }

    public String getBaseID() {
        return baseID;
    }

    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }

    public String getChipid() {
        return chipid;
    }

    public void setChipid(String chipid) {
        this.chipid = chipid;
    }

    public String getYunPH() {
        return yunPH;
    }

    public void setYunPH(String yunPH) {
        this.yunPH = yunPH;
    }

    @Override
    public void run() {
        // toString dispatches dynamically, so a subclass record logs its own fuller form here.
        Log.d(TAG,toString());
    }

    @Override
    public String toString() {
        return "BaseLogModel{" +
                "primarykey='" + primarykey + '\'' +
                ", baseID='" + baseID + '\'' +
                ", chipid='" + chipid + '\'' +
                ", yunPH='" + yunPH + '\'' +
                '}';
    }
}
