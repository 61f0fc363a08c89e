/*
 * Fixed endpoint URLs for a versioned meeting REST service. Each is formed by appending a path to
 * one private base.
 */
package com.welrovio.deeptalk.talk.model;

public class SbRestApi {
    /**
     * Private, so only the full endpoint constants are exposed. Editing it moves every endpoint
     * below together.
     */
    private static final String BASE_URL = "https://api.zhumu.me/v3";
    public static final String MEETING_CREATE = BASE_URL+"/meeting/create";

    public static final String MEETING_LIST = BASE_URL+"/meeting/list";

    public static final String MEETING_UPDATE = BASE_URL+"/meeting/update";

    public static final String MEETING_DELETE = BASE_URL+"/meeting/delete";

    public static final String USER_INFO = BASE_URL+"/user/get";
}
