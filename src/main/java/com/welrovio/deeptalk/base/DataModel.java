/*
 * Plain holder for one config row: getters and setters with no checks, plus a toString that prints
 * all five fields. For the two ad counts there are setters only, so here toString is the only code
 * that reads them back.
 */
package com.welrovio.deeptalk.base;

/**
 * One row of the config database's Table_Config, as SqliteHelper reads it. dataType 0 switches the
 * login heartbeat, dataType 1 carries the backend address in content.
 */
public class DataModel {

    /**
     * The class comment gives the meaning of values 0 and 1; any other value has no meaning in
     * this code.
     */
    private int dataType;
    private String content;
    private String memo;
    private int adClickcount;
    private int adtotalnumber;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setAdClickcount(int adClickcount) {
        this.adClickcount = adClickcount;
    }

    public void setAdtotalnumber(int adtotalnumber) {
        this.adtotalnumber = adtotalnumber;
    }

    @Override
    public String toString() {
        return "DataModel{" +
                "dataType=" + dataType +
                ", content='" + content + '\'' +
                ", memo='" + memo + '\'' +
                ", adClickcount=" + adClickcount +
                ", adtotalnumber=" + adtotalnumber +
                '}';
    }
}
