/*
 * Holds three mutable static strings shared process-wide, which stay null until assigned.
 */
package com.welrovio.linkmeeting.log;

public class Constant {

    public static String YUNPH;
    public static String BASEID;
    public static String CHIPID;

}
