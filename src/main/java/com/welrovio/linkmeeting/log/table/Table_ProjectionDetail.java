/*
 * Column names of the local projection detail log table, kept as string constants.
 */
package com.welrovio.linkmeeting.log.table;

public class Table_ProjectionDetail {
    /**
     * Same string that LogHelperThread switches on and passes to deleteLogs, so these must change
     * together.
     */
    public static final String TABLE_NAME = "Table_ProjectionDetail";
    public static final String PRIMARYKEY = "primarykey";
    public static final String BASEID = "baseID";
    public static final String CHIPID = "chipid";
    public static final String YUNPH = "yunPH";
    /**
     * Column names can differ in case from model fields such as touType, whose names Gson sends as
     * JSON keys.
     */
    public static final String TOUTYPE = "TouType";
    public static final String OPTIME = "OpTime";
    public static final String STAUTS = "stauts";
    public static final String CTYPE = "cType";
    public static final String CNAME = "cName";
}
