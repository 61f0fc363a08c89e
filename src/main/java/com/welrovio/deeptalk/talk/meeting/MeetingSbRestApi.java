/*
 * Relative request paths for the meeting service, kept as string constants with no host and no
 * leading slash. They are grouped by purpose: creating and cancelling orders, creating and
 * updating meetings, and deleting one or several meetings. Further groups log joins, query
 * meeting, room, time, distance and style information, check state and end a meeting. Others share
 * rooms, list, add and query rooms, and remove a participant.
 */
package com.welrovio.deeptalk.talk.meeting;

public class MeetingSbRestApi {

    public static final String MEETING_CREATEORDER = "meeting/createorder";
    public static final String MEETING_CANCELORDER = "meeting/cancelorder";

    public static final String MEETING_CREATE = "meeting/create";
    public static final String MEETING_UPDATE = "meeting/update";

    public static final String MEETING_DELETE = "meeting/delete";
    /**
     * Deleting several meetings goes to its own path, deletemeetings, not to meeting/delete.
     */
    public static final String MEETING_MULTI_DELETE = "meeting/deletemeetings";
    public static final String MEETING_JOINLOG = "meeting/joinlog";

    public static final String MEETING_INFO = "meeting/meetinginfo";
    public static final String MEETING_GET_DATETIME = "meeting/getdatetime";
    public static final String MEETING_DISTANCE = "meeting/getdistance";
    public static final String MEETING_STYLE = "meeting/getmeetingstyle";
    public static final String MEETING_ROOM_INFO = "meeting/meetingroominfo";
    public static final String MEETING_CHECK = "meeting/check";
    public static final String MEETING_STATE = "meeting/state";
    /**
     * The only path here under user/ rather than meeting/.
     */
    public static final String MEETING_LOGOUT = "user/logout";
    public static final String MEETING_END = "meeting/end";

    public static final String MEETING_ROOM_SHARE = "meeting/roomshare";

    public static final String MEETING_LIST = "meeting/list";
    public static final String MEETING_ORDER = "meeting/order";
    public static final String MEETING_LIST_ROOM = "meeting/listmeetingroom";
    public static final String MEETING_ADD_ROOM = "meeting/addmeetingroom";
    public static final String MEETING_QUERY_ROOMS = "meeting/qrurymeetingroom";
    public static final String MEETING_QUERY_ROOMS_DETAIL = "meeting/qrurymeetingroominfos";

    public static final String MEETING_DELETE_PARTICIPANT = "meeting/deletemember";

}
