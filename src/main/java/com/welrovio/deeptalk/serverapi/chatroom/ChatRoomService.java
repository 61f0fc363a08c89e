/*
 * Client for the chat-room endpoints. Each method fills a string parameter map, joins
 * PayUrlApi.BASE_URL() with a path from ChatRoomSbRestApi, and calls the inherited request. The
 * calls come in three shapes. Pass-through methods hand the caller's RequestListener straight to
 * request. List methods parse a non-empty body with JsonUtils into a model and post the typed
 * listener's onSuccess through the inherited mHandler. Status methods read a top-level code, treat
 * 100 as success and otherwise report code and msg. For the typed listeners, errors from request
 * are reposted through mHandler too, so those callbacks run on that handler's thread. Callers
 * share one instance from getInstance.
 */
package com.welrovio.deeptalk.serverapi.chatroom;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.group.model.FriendListInfo;
import com.welrovio.deeptalk.group.model.InvitesListInfo;
import com.welrovio.deeptalk.group.model.JoinedListInfo;
import com.welrovio.deeptalk.main.talk.mode.CategoryResultList;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.tools.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomService extends BaseService {

    /**
     * Set lazily by getInstance; the Context from the first call is kept for the life of the
     * shared instance.
     */
    private static ChatRoomService mChatRoomService = null;
    private Context mContext = null;
    private final String TAG = "ChatRoomService";

    private ChatRoomService(Context mContext) {
        this.mContext = mContext;
    }

    public static ChatRoomService getInstance(Context context) {
        if (mChatRoomService == null) {
            mChatRoomService = new ChatRoomService(context);
        }
        return mChatRoomService;
    }

    /**
     * Pass-through call: the raw response and any error go to the caller's listener unparsed and
     * are not posted to mHandler. The chatrood_id argument is sent under the key chatroomid.
     */
    public void addInvite(String account, String chatrood_id, String invite_list, final RequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("chatroomid", chatrood_id);
        params.put("account", account);
        params.put("invite_list", invite_list);
        Log.d(TAG, "addInvite: GroupSbRestApi.GROUP_CREATE:"+ ChatRoomSbRestApi.CHATROOM_ADDINVITE);
        request(PayUrlApi.BASE_URL()+ ChatRoomSbRestApi.CHATROOM_ADDINVITE, params, listener);
    }

    /**
     * Logs the account and room id before sending, then parses the body into InvitesListInfo for
     * the listener.
     */
    public void listInvites(String account, String chatroomid, final InvitesListListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        Log.d(TAG, "send account:"+account+"  |roomid:"+chatroomid);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_LISTINVITE, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // An empty or null body produces no callback at all. Any code field in a non-empty
                // body is not checked here, so InvitesListInfo is delivered through onSuccess
                // exactly as parsed.
                if (!TextUtils.isEmpty(result)) {
                    final InvitesListInfo invitesListInfo = JsonUtils.toEntity(result, InvitesListInfo.class);
                    // Only the listener call is posted; JSON parsing has already run on the thread
                    // that delivered the response.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(invitesListInfo);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                // Request failures reach the listener with the code and message from request, also
                // on the handler's thread.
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
     * Same flow as listInvites against CHATROOM_LISTJOINED, delivering JoinedListInfo, but without
     * logging the request before sending.
     */
    public void listJoined(String account, String chatroomid, final JoinedListListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_LISTJOINED, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    final JoinedListInfo joinedListInfo = JsonUtils.toEntity(result, JoinedListInfo.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(joinedListInfo);
                        }
                    });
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
     * Needs only the account. Parses into FriendListInfo and follows the same empty-body rule as
     * listInvites.
     */
    public void listFriend(String account, final FriendListListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_LISTFRIEND, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    final FriendListInfo friendListInfo = JsonUtils.toEntity(result, FriendListInfo.class);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(friendListInfo);
                        }
                    });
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
     * Posts to CHATROOM_DELETEINVITE with a delete_list parameter; the caller's listener gets the
     * raw result directly.
     */
    public void deleteFriend(String account, String chatroomid, String delete_list, final RequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("delete_list", delete_list);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_DELETEINVITE, params, listener);
    }

    /**
     * Requests CHATROOM_GETMEETINGCODE; extracting the value from the raw response is left to the
     * caller's listener.
     */
    public void getchatroom_id(String account, final RequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_GETMEETINGCODE, params, listener);
    }

    // 获取首页标签列表
    public void getChatRoomCategaryList(String account, final CategoryListListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_CAEGARY_LIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                // This method parses every body, empty or not, and leaves the success decision to
                // the posted Runnable.
                final CategoryResultList resultList = JsonUtils.toEntity(result, CategoryResultList.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both code 100 and a non-null category list. For example,
                        // code 100 with categorys absent still goes to onError, with code 100 and
                        // the server's msg.
                        if (resultList.getCode() == 100 && resultList.getCategorys() != null) {
                            listener.onSuccess(resultList);
                        } else {
                            listener.onError(resultList.getCode(), resultList.getMsg());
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
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }



    // 更新首页标签
    public void updateChatRoomCategary(String account, String categaryList, final RequestListener listener) {
        // The selected category ids travel as a single string under cateids; the caller decides
        // its format, and the raw response goes back to the caller's listener.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("cateids", categaryList);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_MANAGER_CATEGARY, params, listener);
    }

    /**
     * Sends phone numbers for a chat room to CHATROOM_ADDPREFERENTIAL and reports only success or
     * failure through OnCallbackListener.
     */
    public void updatePreferential(String account, String chatroomid, String phonenums, final OnCallbackListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("phonenums", phonenums);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_ADDPREFERENTIAL, params, new RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                try {
                    // The body must be a JSON object. Anything else, including an empty string,
                    // throws JSONException and is reported as REQUEST_ERROR_CODE_M1 with the
                    // parser's message.
                    final JSONObject json = new JSONObject(result);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // optInt returns 0 when code is missing or not a number, so such a
                            // body goes to onError with code 0 and whatever optString yields for
                            // msg.
                            if (json.optInt("code") == 100) {
                                listener.onSuccess();
                            } else {
                                listener.onError(json.optInt("code"), json.optString("msg"));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse failure is posted like any other error, so the listener still
                    // hears back on the handler's thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(REQUEST_ERROR_CODE_M1, e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) throws RemoteException {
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
     * Result-only callback for updatePreferential; onSuccess carries no payload.
     */
    public interface OnCallbackListener {
        void onSuccess();
        void onError(int code, String message);
    }

    /** 添加 感兴趣话题 */
    public void addCategoryToCollect(String account, String chatroomId, String categoryId, final OnCollectListener listener) {
        // Records a category as an interest for the account and room. The response handling is the
        // same as in updatePreferential: JSON parse, code 100 for success, and
        // REQUEST_ERROR_CODE_M1 for a body that cannot be parsed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomId);
        params.put("cateid", categoryId);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_COLLECT, params, new RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                try {
                    final JSONObject json = new JSONObject(result);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (json.optInt("code") == 100) {
                                listener.onSuccess();
                            } else {
                                listener.onError(json.optInt("code"), json.optString("msg"));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(REQUEST_ERROR_CODE_M1, e.getMessage());
                        }
                    });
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

    /** 移除 感兴趣话题 */
    public void removeCategoryFromCollect(String account, String chatroomId, String categoryId, final OnCollectListener listener) {
        // Mirror of addCategoryToCollect with the same parameters, sent to CHATROOM_REMOVE and
        // handled the same way.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomId);
        params.put("cateid", categoryId);
        request(PayUrlApi.BASE_URL() + ChatRoomSbRestApi.CHATROOM_REMOVE, params, new RequestListener() {
            @Override
            public void onSuccess(String result) throws RemoteException {
                try {
                    final JSONObject json = new JSONObject(result);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (json.optInt("code") == 100) {
                                listener.onSuccess();
                            } else {
                                listener.onError(json.optInt("code"), json.optString("msg"));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(REQUEST_ERROR_CODE_M1, e.getMessage());
                        }
                    });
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
     * Result-only callback shared by addCategoryToCollect and removeCategoryFromCollect.
     */
    public interface OnCollectListener {
        void onSuccess();
        void onError(int code, String message);
    }
}
