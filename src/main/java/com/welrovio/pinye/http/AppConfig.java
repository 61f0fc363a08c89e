/*
 * String constants that serve as storage keys for user fields, the user info file name, the login
 * type, gift flags and popup display state. The string values are the keys themselves, so editing
 * one makes lookups miss anything already saved under the old value.
 */
package com.welrovio.pinye.http;

/**
 * share (key,value)define  login type define
 */
public class AppConfig {

    public static final String KEY_PWD = "userpwd";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PIC = "pic";
    public static final String KEY_JOB = "job";
    public static final String KEY_DEPT = "dept";
    public static final String KEY_UNIT = "unit";

    public static final String FILE_USERINFO = "userinfo";

    public static final String LOGINTYPE = "logintype";

    public static final String CASHGIFT = "cashgift";

    public static final String LARGESSGIFT = "largessgift";

    public static final String ISSHOWLEFTPOP = "isshowleftPop";

    public static final String ISSHOWRIGHTPOP = "isshowRightPop";
    public static final String SHOWTIME = "showtime";

}
