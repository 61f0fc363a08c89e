/*
 * Relative chat-room endpoint paths that ChatRoomService appends to PayUrlApi.BASE_URL(). Each
 * string goes into the URL verbatim, so editing one changes which server path is called.
 */
package com.welrovio.deeptalk.serverapi.chatroom;

public class ChatRoomSbRestApi {

    public static final String CHATROOM_CREATE = "chatroom/create"; // 创建会议
    public static final String CHATROOM_END = "chatroom/end";   // 结束会议
    public static final String CHATROOM_STATE = "chatroom/state";   // 更新聊天室的状态,不讲话/正在讲话正在讲话时需要提交讲话时间
    public static final String CHATROOM_ADDPREFERENTIAL = "chatroom/addpreferential";   // 批量添加优惠券数据
    /**
     * Used by updateChatRoomCategary, which sends the chosen ids under the cateids parameter.
     */
    public static final String CHATROOM_MANAGER_CATEGARY = "chatroom/automanagercategary";   // 用户对频道类型自动管理的生成,可以一次或批量管理,和附加到已有的频道
    /**
     * Used by getChatRoomCategaryList; the path text is sent exactly as spelled here.
     */
    public static final String CHATROOM_CAEGARY_LIST = "chatroom/categaryllist";   // 客户端拉取会议室类型需要知道所有的会议室类型才可以生成标签（所有会议类型）
    public static final String CHATROOM_ADDINVITE = "chatroom/addinvite";   // 添加邀请列表
    public static final String CHATROOM_LISTINVITE = "chatroom/listinvite";   /**拉取邀请列表**/
    public static final String CHATROOM_LISTFRIEND = "chatroom/listfriend";   /**拉取好友邀请列表**/
    /**
     * Used by ChatRoomService.deleteFriend together with a delete_list parameter.
     */
    public static final String CHATROOM_DELETEINVITE = "chatroom/deleteinvite";   /*删除邀请列表*/
    /**
     * CHATROOM_COLLECT and CHATROOM_REMOVE take the same account, chatroomid and cateid parameters
     * in ChatRoomService.
     */
    public static final String CHATROOM_COLLECT = "chatroom/collect";   /**添加 感兴趣的话题**/
    public static final String CHATROOM_LISTJOINED = "chatroom/listjoined";   /*拉取参与会议列表*/
    public static final String CHATROOM_REMOVE = "chatroom/remove";   /*删除 感兴趣的话题*/
    public static final String CHATROOM_LIST = "chatroom/list";   /*列出会议室列表*/
    public static final String CHATROOM_ADD = "chatroom/add";   /*加入会议室*/
    public static final String CHATROOM_GETJOINDEDCOUNT = "chatroom/getjoindedcount";   /*当前加入聊天室人数*/
    /**
     * Used by getchatroom_id, whose raw response goes straight to the caller's listener.
     */
    public static final String CHATROOM_GETMEETINGCODE = "chatroom/getmeetingcode";   /*获取会议码*/
    public static final String CHATROOM_SENDINVITE = "chatroom/sendinvite";   /*大语聊消息通道发送提示用户频道转换*/


}
