/*
 * Holds the relative request paths for the meeting server's REST calls as string constants. Each
 * value is a bare path with no host and no leading slash, so the caller that sends the request has
 * to join it to a base address. Most paths sit under meeting/. The constant names do not always
 * match the path text, so look up an endpoint by its value.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

public class MeetingSbRestApi {

    public static final String MEETING_ADD_ROOM = "meeting/addmeetingroom";// 添加会议室

    public static final String MEETING_CANCELORDER = "meeting/cancelorder";// 取消订单

    public static final String MEETING_CHECK = "meeting/check";// 编辑/查询会议状态

    public static final String MEETING_CREATE = "meeting/create";// 创建会议

    public static final String MEETING_CREATEORDER = "meeting/createorder";// 下单购买会议室

    public static final String MEETING_DELETE = "meeting/delete";// 删除会议

    public static final String MEETING_DELETE_PARTICIPANT = "meeting/deletemember";// 删除某个成员

    public static final String MEETING_DISTANCE = "meeting/getdistance";// 获取距离

    public static final String MEETING_END = "meeting/end";// 结束会议

    public final static String MEETING_GET_DATETIME = "meeting/getdatetime";// 获取服务器时间

    public static final String MEETING_INFO = "meeting/meetinginfo";// 查询会议详情

    public static final String MEETING_JOINLOG = "meeting/joinlog";//参加会议日志

    public static final String MEETING_LIST = "meeting/list";// 查询相关某个用户的会议列表

    //查询会议室列表
    public static final String MEETING_LIST_ROOM = "meeting/listmeetingroom";

    /**
     * Despite its MEETING_ prefix, this path sits under user/ rather than meeting/.
     */
    public static final String MEETING_LOGOUT = "user/logout";// 用户登出

    public static final String MEETING_MULTI_DELETE = "meeting/deletemeetings";//批量删除会议

    public static final String MEETING_ORDER = "meeting/order";// 购买会议室

    //查询某个用户办公区域范围内的会议室
    public static final String MEETING_QUERY_ROOMS = "meeting/qrurymeetingroom";
    //查询某个用户办公区域范围内的会议室(含详细描述)
    public static final String MEETING_QUERY_ROOMS_DETAIL = "meeting/qrurymeetingroominfos";
    public final static String MEETING_ROOM_INFO = "meeting/meetingroominfo";// 查看会议室信息
    /**
     * Room-share path. Nothing in this class fixes its request or reply shape.
     */
    public final static String MEETING_ROOM_SHARE = "meeting/roomshare";
    //更新会议信息
    public static final String MEETING_UPDATE = "meeting/update";

    public final static String MEETING_STATE = "meeting/state";// 会议申请以及下单情况
    public final static String MEETING_STYLE = "meeting/getmeetingstyle";// 查询会议风格
}
