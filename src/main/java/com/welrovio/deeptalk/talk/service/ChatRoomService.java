/*
 * Wraps the app server's chatroom endpoints. Each public method packs its arguments into a string
 * map, appends an endpoint path to PayUrlApi.BASE_URL() and passes both to the inherited request
 * call with an anonymous RequestListener. Results come back in one of two ways: some methods parse
 * or forward inside a Runnable posted to the inherited mHandler, while others call the caller's
 * listener straight from the request callback. The thread a listener runs on therefore depends on
 * which method was used. Typed listeners get the body mapped through JsonUtils.toEntity, and
 * RequestListener callers get the raw string. Apart from the singleton and mHandler, calls share
 * no state, and each builds its own params map.
 */
package com.welrovio.deeptalk.talk.service;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.main.talk.mode.Categoryitem;
import com.welrovio.deeptalk.main.talk.mode.Modellist;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.talk.model.Chatrooms;
import com.welrovio.deeptalk.talk.model.Checkinfo;
import com.welrovio.deeptalk.talk.model.Invites;
import com.welrovio.deeptalk.talk.model.RoomCreateInfo;
import com.welrovio.deeptalk.tools.DateUtil;
import com.welrovio.deeptalk.tools.JsonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomService extends BaseService {

    private final String TAG = "ChatRoomService";
    /**
     * Created lazily by getInstance and never cleared here.
     */
    private static ChatRoomService mChatRoomService = null;
    private Context mContext = null;


    /**
     * Public, so callers can still build separate instances that bypass getInstance. request and
     * mHandler are not declared in this class and come from the superclass.
     */
    public ChatRoomService(Context context) {
        super();
        mContext = context;
    }


    /**
     * Creates the instance on the first call only. Later calls return the same object and ignore
     * their context argument.
     */
    public static ChatRoomService getInstance(Context context) {
        if (mChatRoomService == null) {
            mChatRoomService = new ChatRoomService(context);
        }
        return mChatRoomService;
    }
/////////////////////////////////////////我创建和我创建的直播间///////////////////////////////////////////////////////////

    public void getchatroomlist(String account, final ChatroomsListener listener) {
        // Lists the rooms for one account from chatroom/list. The JSON is mapped to Chatrooms in
        // the request callback, and only delivery to the listener is posted to mHandler.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);

        request(PayUrlApi.BASE_URL() + "chatroom/list", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Parsing happens here, before the post, so only the finished object is
                        // handed to the handler's runnable.
                        final Chatrooms chatrooms = JsonUtils.toEntity(result, Chatrooms.class);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onSuccess(chatrooms);
                            }
                        });
                    }

                    @Override
                    public void onError(final int errCode, final String message) {
                        Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(errCode, message);
                            }
                        });

                    }
                });
    }


    ////////////////////////////////////进入非我创建的直播间///界面预览//////////////////////////////////////////////////////////

    public void getchatroompushlist(String account, String cateid, final ChatroomsListener listener) {
        // Same flow as getchatroomlist, but against chatroom/listpushed and filtered by cateid as
        // well as account. Both keys are put into the map even when a value is null.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("cateid", cateid);

        request(PayUrlApi.BASE_URL() + "chatroom/listpushed", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        final Chatrooms chatrooms = JsonUtils.toEntity(result, Chatrooms.class);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onSuccess(chatrooms);
                            }
                        });
                    }

                    @Override
                    public void onError(final int errCode, final String message) {
                        Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(errCode, message);
                            }
                        });

                    }
                });
    }



//////////////////////////////////////进入直播间///////////////////////////////////////////////////////////

    public void getchatroominfos(String account, String chatroomid, final ChatroomsListener listener) {
        // Fetches one room from chatroom/getchatroominfos. The reply is mapped to the same
        // Chatrooms type as the list calls and delivered through ChatroomsListener.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/getchatroominfos", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        final Chatrooms chatrooms = JsonUtils.toEntity(result, Chatrooms.class);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onSuccess(chatrooms);
                            }
                        });
                    }

                    @Override
                    public void onError(final int errCode, final String message) {
                        Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(errCode, message);
                            }
                        });

                    }
                });
    }


    /**
     * 获取当前平台价格
     */
    public void getPricePlatform(String account, final RoomPriceListener listener) {
        // Reads the platform price. The raw body is logged first, then parsed inside the posted
        // runnable, so a parse failure is also reported from the handler's runnable.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);

        request(PayUrlApi.BASE_URL() + "chatroom/getpriceplatform", params, new RequestListener() {
            @Override
            public void onSuccess(final String result) throws RemoteException {
                Log.i(TAG, "getPricePlatform onSuccess() " + result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A body that is not a JSON object, or that lacks a numeric
                            // price_platform, throws JSONException and becomes onError(-1, ...)
                            // instead of onSuccess. For example, {"price_platform":"1.5"} still
                            // succeeds, because getDouble converts numeric strings and gives 1.5.
                            JSONObject json = new JSONObject(result);
                            listener.onSuccess(json.getDouble("price_platform"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(-1, "参数解析错误");
                        }
                    }
                });
            }

            @Override
            public void onError(final int errCode, final String message) throws RemoteException {
                Log.w(TAG, "getPricePlatform onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });

            }
        });
    }

    //我创建的直播间详情
    public void chatroomCreate(final String account, final String chatroomid, final String ownaccount, final RoomCreateListener listener) {
        // Posts to chatroom/create with the caller's account, the room id and the owner's account.
        // isyb and ybid are always sent as "0" and an empty string, the same pair that
        // chatroomGetJoindedCount and chatroomState send. The reply is mapped onto RoomCreateInfo,
        // whose meeting list carries meeting_id, zcode and timespan.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("ownaccount", ownaccount);
        params.put("isyb", "0");
        params.put("ybid", "");
        request(PayUrlApi.BASE_URL() + "chatroom/create", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        final RoomCreateInfo info = JsonUtils.toEntity(result, RoomCreateInfo.class);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }

                    @Override
                    public void onError(final int errCode, final String message) {
                        Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(errCode, message);
                            }
                        });

                    }
                });
    }




    //加入直播间
    public void chatroomAdd(String account, final String chatroomid, final RoomAddListener listener) {
        // Joins a room through chatroom/add. On success, only the reply's msg string is delivered,
        // not the whole body.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        request(PayUrlApi.BASE_URL() + "chatroom/add", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) {
                        // A null or empty result, or one that is not a JSON object, is reported
                        // through onError with a fixed message.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // optString yields an empty string rather than throwing when msg
                                // is missing, so a JSON object without msg still counts as
                                // success. For example, {"code":0} gives onSuccess("").
                                final String reason = json.optString("msg");
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onSuccess(reason);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failures and empty bodies both go through postAddError, so
                                // the listener sees one error shape for both.
                                postAddError(listener);
                            }
                        } else {
                            postAddError(listener);
                        }
                    }

                    @Override
                    public void onError(final int errCode, final String message) {
                        Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(errCode, message);
                            }
                        });

                    }
                });
    }

    /**
     * Posts the fixed error with code -1 used by chatroomAdd for an empty or non-JSON body. Like
     * the rest of chatroomAdd, it goes through mHandler, so errors and successes arrive the same
     * way.
     */
    private void postAddError(final RoomAddListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, "参数解析错误");
            }
        });
    }

    //获取直播间的入房人数
    public void chatroomGetJoindedCount(String account, String chatroomid, String meeting_id, final RequestListener listener) {
        // Logs the current time under its own Logger tag on each call, then asks
        // chatroom/getjoindedcount for the joined count with the same isyb/ybid pair as
        // chatroomCreate. The raw body goes straight to the caller's RequestListener without a
        // post to mHandler, and a RemoteException from it propagates out of this callback.
        Logger.t("chatroomGetJoindedCount_time").i(DateUtil.dateToStrLong(new Date()));
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("meeting_id", meeting_id);
        params.put("isyb", "0");
        params.put("ybid", "");
        request(PayUrlApi.BASE_URL() + "chatroom/getjoindedcount", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }



    //进入倒计时
    public void chatroomUpdatetimespan(String account, String chatroomid, String timespans, final RequestListener listener) {
        // Sends timespans to chatroom/updatetimespan exactly as the caller formatted it, since no
        // conversion happens here. The reply is forwarded raw, without posting to mHandler.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("timespans", timespans);

        request(PayUrlApi.BASE_URL() + "chatroom/updatetimespan", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }




    //获取入房状态
    public void chatroomState(String account, String chatroomid, String role, String chatroom_state,String meeting_id, final RequestListener listener) {
        // Sends the role, room state and meeting id to chatroom/state. Unlike the
        // direct-forwarding methods, both callbacks here are posted to mHandler. Because
        // Runnable.run cannot throw checked exceptions, the RemoteException the caller's listener
        // may throw is caught and only printed.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("meeting_id", meeting_id);
        params.put("chatroom_state", chatroom_state);
        params.put("role", role);
        params.put("isyb", "0");
        params.put("ybid", "");

        request(PayUrlApi.BASE_URL() + "chatroom/state", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onSuccess(result);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final int errCode, final String message) {
                        Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onError(errCode, message);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }


    //获取直播间的入房人数
    public void getchatroomjoinedcount(String chatroomid, String meeting_id, final RequestListener listener) {
        // Same posted pattern as chatroomState, but against chatroom/getchatroomjoinedcount with
        // only the room and meeting ids. No account is sent, unlike chatroomGetJoindedCount, which
        // uses a different path.
        Map<String, String> params = new HashMap<>();
        params.put("chatroomid", chatroomid);
        params.put("meeting_id", meeting_id);

        request(PayUrlApi.BASE_URL() + "chatroom/getchatroomjoinedcount", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onSuccess(result);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final int errCode, final String message) {
                        Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onError(errCode, message);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    //结束直播
    public void chartroomEnd(String account, String chatroomid, String meeting_id,String isclosechatroom, final RequestListener
            listener) {
        // Calls chatroom/end with isclosechatroom passed through as given. The raw reply is
        // forwarded directly, without mHandler.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("meeting_id", meeting_id);
        params.put("isclosechatroom", isclosechatroom);

        request(PayUrlApi.BASE_URL() + "chatroom/end", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }


    //添加备注
    public void chatroom_addmemo(String account, String memo, final RequestListener listener) {
        // Sends a memo tied only to the account, with no room id, to chatroom/addmemo, and
        // forwards the raw reply directly.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("memo", memo);

        request(PayUrlApi.BASE_URL() + "chatroom/addmemo", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }

    /////////////////////////////////////////////直播间设置///////////////////////////////////////////////////////////


    //删除直播间
    public void chatroom_delete(String account, String chatroomid, final RequestListener listener) {
        // Calls chatroom/delete. chatroom_close and chatroom_leave below take the same two
        // parameters and differ only in path, so calling the wrong one still compiles.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/delete", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }

    /**
     * Calls chatroom/check and maps the body to Checkinfo before calling the listener directly.
     * The mapping runs in the request callback, not on mHandler.
     */
    public void chartroomcheak(String account, String chatroomid, final RoomCheakListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/check", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {

                        listener.onSuccess(JsonUtils.toEntity(result, Checkinfo.class));

                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }

/////////////////////////////////////收费设置////////////////////////////////////////////////////////////////////


    //进房设置
    public void chatroom_setpaytype(String account, String chatroomid,String paytype, String price, String topic, final RequestListener listener) {
        // Calls chatroom/setpaytype. paytype and price travel as strings exactly as the caller
        // formatted them, so a price such as "9.90" is sent unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("paytype", paytype);
        params.put("price", price);
        params.put("topic", topic);

        request(PayUrlApi.BASE_URL() + "chatroom/setpaytype", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);

                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);

                    }
                });
    }


    //检查等待状态
    public void chatroom_checkwaiting(String account, String chatroomid, final RequestListener listener) {
        // Queries chatroom/checkwaiting and forwards the raw reply directly.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/checkwaiting", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }



    //检查直播间创建者
    public void chatroom_checkowner(String account, String chatroomid, RequestListener listener) {
        // The listener is captured by the anonymous class without being declared final, so it must
        // stay effectively final. Reassigning the parameter in this method would stop it
        // compiling.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/checkowner", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }


    //获取直播间的邀请列表
    public void chatroom_listinvites(String account, String chatroomid, final InvitesListListener listener) {
        // The path is singular, listinvite. The body is mapped to Invites and passed to
        // InvitesListListener without a post to mHandler.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/listinvite", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(JsonUtils.toEntity(result, Invites.class));
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }


    //关闭直播间
    public void chatroom_close(String account, String chatroomid, final RequestListener listener) {
        // Calls chatroom/close, with the same parameter shape as chatroom_delete and the raw reply
        // forwarded directly.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/close", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);

                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);

                    }
                });
    }



    //退出直播间
    public void chatroom_leave(String account, String chatroomid, final RequestListener listener) {
        // Calls chatroom/leave, with the same parameter shape as chatroom_delete and the raw reply
        // forwarded directly.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);

        request(PayUrlApi.BASE_URL() + "chatroom/leave", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);

                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);

                    }
                });
    }


    //立即创建直播
    public void chatroom_createchatroom(String account, String topic, String chatType, String paytype, String price, String joinusercaninvite, String bgid, String subid,
                                        String chatroomtype, String timespans, String cateId, String intructionurl, int isOpenCanera, int isOpenMicrophone, final RequestListener listener) {

        // Builds the largest parameter set in this class. The argument cateId is sent under the
        // key cateid, matching getchatroompushlist, and the other keys follow their argument
        // names, including isOpenCanera as spelled.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("topic", topic);
        params.put("chatType", chatType);
        params.put("paytype", paytype);
        params.put("price", price);
        params.put("joinusercaninvite", joinusercaninvite);
        params.put("bgid", bgid);
        params.put("subid", subid);
        params.put("chatroomtype", chatroomtype);
        params.put("timespans", timespans);
        params.put("cateid", cateId);
        params.put("intructionurl", intructionurl);
        // The two int flags become decimal strings by concatenation with "", since the params map
        // only holds strings. For example, 1 becomes "1" and 0 becomes "0".
        params.put("isOpenCanera", isOpenCanera + "");
        params.put("isOpenMicrophone",  isOpenMicrophone + "");


        request(PayUrlApi.BASE_URL() + "chatroom/createchatroom", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(result);

                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);

                    }
                });
    }



///////////////////////////////////////预约创建直播///////////////////////////////////////////////////////
    //获取直播间分类
    public void chatroom_categorylist(String account, final CategorylistListener listener) {
        // Maps the chatroom/categorylist reply to Categoryitem and calls CategorylistListener
        // straight from the request callback.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + "chatroom/categorylist", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(JsonUtils.toEntity(result, Categoryitem.class));
                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);
                    }
                });
    }

    /**
     * Same as chatroom_categorylist, but for chatroom/modellist mapped to Modellist. onError
     * receives the code and message unchanged.
     */
    public void chatroom_modellist(String account, final ModellistListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + "chatroom/modellist", params,
                new RequestListener() {
                    @Override
                    public void onSuccess(final String result) throws RemoteException {
                        listener.onSuccess(JsonUtils.toEntity(result, Modellist.class));

                    }

                    @Override
                    public void onError(final int errCode, final String message) throws RemoteException {
                        listener.onError(errCode, message);

                    }
                });
    }

}
