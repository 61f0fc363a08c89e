/*
 * Relative endpoint paths for group requests; GroupService appends each to PayUrlApi.BASE_URL(),
 * e.g. BASE_URL() + "group/list".
 */
package com.welrovio.videoconf.custom.serverapi.group;

/**
 * 分组相关的http地址
 */

public class GroupSbRestApi {
    public final static String GROUP_CREATE = "group/create";
    public final static String GROUP_UPDATE = "group/update";
    public final static String GROUP_DELETE = "group/delete";
    public final static String GROUP_LIST = "group/list";
    public final static String ORGANIZER_LIST = "group/organizer";
}
