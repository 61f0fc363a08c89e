/*
 * Collects the REST endpoint URLs for meeting create, update, delete and list and for user info,
 * each made by appending a path to one shared base, so changing BASE_URL moves all five.
 */
package com.welrovio.videoconf.custom.premeeting;

public class SbRestApi {
	private static final String BASE_URL = "https://api.zhumu.me/v3";

	public static final String MEETING_CREATE = BASE_URL + "/meeting/create";
	public static final String MEETING_UPDATE = BASE_URL + "/meeting/update";
	public static final String MEETING_DELETE = BASE_URL + "/meeting/delete";
	public static final String MEETING_LIST = BASE_URL + "/meeting/list";
	public static final String USER_INFO = BASE_URL + "/user/get";
}
