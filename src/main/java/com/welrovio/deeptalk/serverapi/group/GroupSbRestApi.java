/*
 * Relative endpoint paths that GroupService appends directly to PayUrlApi.BASE_URL() to build each
 * group request URL, one constant per server action.
 */
package com.welrovio.deeptalk.serverapi.group;

public class GroupSbRestApi {
    public static final String GROUP_CREATE = "group/create";
    public static final String GROUP_LIST = "group/list";
    public static final String GROUP_UPDATE = "group/update";
    public static final String GROUP_DELETE = "group/delete";
    public static final String EXTEND_EXTENDLIST = "extend/extendlist";
    public static final String ORGANIZER_LIST = "group/organizer";

}
