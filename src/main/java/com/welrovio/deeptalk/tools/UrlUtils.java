/*
 * Relative endpoint paths for user account, money and meeting-room calls. They carry no scheme or
 * host, so a caller has to join them to a base address before use.
 */
package com.welrovio.deeptalk.tools;

public class UrlUtils
{
    private static final String TAG = "UrlUtils";
    
    public static final String URL_LOGIN = "user/login";
    public static final String URL_REGISTER = "user/create";
    public static final String URL_CLEAR_ACCOUNT = "user/clearaccount";
    public static final String URL_FORGET_PSW = "user/forgetPwd";
    public static final String URL_FORGET_LOGOUT = "user/logout";
    public static final String URL_FORGET_CASHPASSWORD = "money/cashpassword";
    public static final String URL_UPDATE_USERINFO = "user/updateuserinfo";
    
    /**
     * Meeting-room endpoints: view one room's info, list rooms, add a room and delete a room.
     */
    public static final String URL_MEETINGROOM_LOOK = "meeting/meetingroominfo";
    public static final String URL_MEETINGROOM_GET = "meeting/listmeetingroom";
    public static final String URL_MEETINGROOM_ADD = "meeting/addmeetingroom";
    public static final String URL_MEETINGROOM_DELETE = "meeting/deletemeetingroom";
}
