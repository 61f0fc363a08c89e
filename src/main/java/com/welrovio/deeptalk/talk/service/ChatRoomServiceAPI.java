/*
 * Path constants for the chatroom endpoints, one per server action, meant to be appended to a base
 * URL. ChatRoomService spells the same paths as string literals rather than reading these, so
 * changing a path means updating both places. The two similar names, getjoindedcount and
 * getchatroomjoinedcount, are separate endpoints, and the service methods that use them send
 * different parameters.
 */
package com.welrovio.deeptalk.talk.service;

public class ChatRoomServiceAPI {


    //直播间//

    public final static String CHATROOM_LIST = "chatroom/list";
    public final static String CHATROOM_GETCHATROOMINFOS = "chatroom/getchatroominfos";
    public final static String CHATROOM_LISTPUSHED = "chatroom/listpushed";

    //进入直播间
    public final static String CHATROOM_CREATE = "chatroom/create";
    public final static String CHATROOM_ADD = "chatroom/add"; //加入直播间

    public final static String CHATROOM_GETJOINDEDCOUNT = "chatroom/getjoindedcount";
    public final static String CHATROOM_CHECK = "chatroom/check";
    public final static String CHATROOM_CHECKWAITING = "chatroom/checkwaiting";
    public final static String CHATROOM_SETPAYTYPE = "chatroom/setpaytype";
    public final static String CHATROOM_CHECKOWNER = "chatroom/checkowner";
    /**
     * The constant name ends in LISTINVITES, but the path is singular, listinvite, matching what
     * chatroom_listinvites requests.
     */
    public final static String CHATROOM_LISTINVITES = "chatroom/listinvite"; //获取直播间的邀请列表
    public final static String CHATROOM_DELETE = "chatroom/delete";


    public final static String CHATROOM_END = "chatroom/end";
    public final static String CHATROOM_ADDMEMO = "chatroom/addmemo";
    public final static String CHATROOM_STATE = "chatroom/state";

    public final static String CHATROOM_UPDATETIMESPAN = "chatroom/updatetimespan"; //进入倒计时

    /**
     * Distinct from CHATROOM_GETJOINDEDCOUNT above. In ChatRoomService this path is called without
     * an account.
     */
    public final static String CHATROOM_GETCHATROOMJOINEDCOUNT = "chatroom/getchatroomjoinedcount";

    public final static String CHATROOM_GET_PRICE_PLATFORM = "chatroom/getpriceplatform";

    public final static String CHATROOM_CATEGORYLIST = "chatroom/categorylist";
    public final static String CHATROOM_CREATECHATROOM = "chatroom/createchatroom"; // 立即开启直播间//
    public final static String CHATROOM_MODELLIST = "chatroom/modellist";
    public final static String CHATROOM_CLOSE = "chatroom/close";
    public final static String CHATROOM_LEAVE = "chatroom/leave";

}
