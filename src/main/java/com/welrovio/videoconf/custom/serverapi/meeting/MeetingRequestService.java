/*
 * Wraps the meeting, room-booking and user-logout endpoints. Each method fills a HashMap of string
 * form fields and calls BaseService.request with PayUrlApi.BASE_URL() plus a relative path. Calls
 * that only need a pass-or-fail answer hand their BaseListener straight through. Query calls
 * supply a RequestListener that converts the body with JsonUtils.toEntity, or reads fields with
 * org.json, and forwards the result to a typed listener. Their transport errors become
 * REQUEST_ERROR_CODE_M1, and only the two string callbacks keep the message. The object is a
 * lazily built singleton obtained from getInstance.
 */
package com.welrovio.videoconf.custom.serverapi.meeting;

import android.content.Context;
import android.util.Log;

import com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi;
import com.welrovio.deeptalk.tools.JsonUtils;
import com.welrovio.videoconf.custom.serverapi.BaseListener;
import com.welrovio.videoconf.custom.serverapi.BaseService;
import com.welrovio.videoconf.custom.serverapi.model.MeetingListInfo;
import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomDetailListInfo;
import com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomInfo;
import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomListInfo;
import com.welrovio.videoconf.custom.serverapi.model.MeetingRoomRechargeType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和会议相关的request service
 */

public class MeetingRequestService extends BaseService {
    private final String TAG = "MeetingRequestService";

    /**
     * Shared instance, created on the first getInstance call and returned by every later one.
     */
    private static MeetingRequestService mMeetingService= null;
    private Context mContext = null;

    private MeetingRequestService(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the singleton. The context from the first call is the one stored; later calls
     * get the same object and their context argument is ignored.
     */
    public static MeetingRequestService getInstance(Context context) {
        if (mMeetingService == null) {
            mMeetingService = new MeetingRequestService(context);
        }

        return mMeetingService;
    }

    /**
     * Posts the account to meeting/getmeetingstyle and converts the whole body to
     * MeetingRoomRechargeType. No status code is checked, so any reply that reaches onSuccess is
     * handed to the listener as converted.
     */
    public void getmeetingstyle(String account, final MeetingRoomRechargeListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);

        request(PayUrlApi.BASE_URL() + "meeting/getmeetingstyle", map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                MeetingRoomRechargeType rechargeType = JsonUtils.toEntity(result, MeetingRoomRechargeType.class);

                // The listener is called directly from the request callback, not posted through
                // mHandler, so it runs on the thread on which BaseService delivers onSuccess.
                listener.onSuccess(rechargeType);
            }

            @Override
            public void onError(int errCode, String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                // The transport errCode and message are only logged; the listener receives
                // REQUEST_ERROR_CODE_M1 for every failure.
                listener.onError(REQUEST_ERROR_CODE_M1);
            }
        });
    }

    /**
     * Sends the order request to meeting/order with the account, meeting account, name, password
     * and the chosen rechargeConfigId. The reply is handled through the BaseListener inside
     * BaseService.
     */
    public void order(String account, String meetingaccount, String meetingname, String password, String rechargeConfigId, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meetingaccount", meetingaccount);
        map.put("meetingname", meetingname);
        map.put("password", password);
        map.put("rechargeConfigId", rechargeConfigId);

        request(PayUrlApi.BASE_URL() + "meeting/order", map, listener);
    }

    /**
     * The order is identified by orderid alone; no account field is sent.
     */
    public void cancelorder(String orderid, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid);

        request(PayUrlApi.BASE_URL() + "meeting/cancelorder", map, listener);
    }

    /**
     * Sends the account, an orderid and a tradeid together to meeting/createorder.
     */
    public void createorder(String account, String orderid, String tradeid, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("orderid", orderid);
        map.put("tradeid", tradeid);

        request(PayUrlApi.BASE_URL() + "meeting/createorder", map, listener);
    }

    /**
     * Sends the account and meetingaccount pair to meeting/check; the BaseListener receives the
     * outcome.
     */
    public void check(String account, String meetingaccount, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meetingaccount", meetingaccount);

        request(PayUrlApi.BASE_URL() + "meeting/check", map, listener);
    }

    /**
     * Sends account, email and password to meeting/addmeetingroom; the result goes through the
     * BaseListener.
     */
    public void addmeetingroom(String account, String email, String password, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("email", email);
        map.put("password", password);

        request(PayUrlApi.BASE_URL() + "meeting/addmeetingroom", map, listener);
    }

    /**
     * Queries meeting/qrurymeetingroom with the account, start time and duration, and converts the
     * body to MeetingRoomListInfo for the listener.
     */
    public void qrurymeetingroom(String account, String starttime, String meetingnums, String duration, final MeetingRoomListListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("starttime", starttime);
        map.put("meetingnums", "0");
        map.put("duration", duration);

        request(PayUrlApi.BASE_URL() + "meeting/qrurymeetingroom", map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                MeetingRoomListInfo roomListInfo = JsonUtils.toEntity(result, MeetingRoomListInfo.class);

                // As in getmeetingstyle, the converted result is delivered directly in the
                // callback, with no status check or handler post.
                listener.onSuccess(roomListInfo);
            }

            @Override
            public void onError(int errCode, String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                listener.onError(REQUEST_ERROR_CODE_M1);
            }
        });
    }

    /**
     * Requests meeting/qrurymeetingroominfos for one date. The Java method name differs from the
     * endpoint path, so search by the path when matching server-side calls.
     */
    public void queryRoomDetailList(String account, String date, String meetingnums, final MeetingRoomDetailListListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("date", date);

        request(PayUrlApi.BASE_URL() + "meeting/qrurymeetingroominfos", map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // The body is converted straight to MeetingRoomDetailListInfo; transport failures
                // become REQUEST_ERROR_CODE_M1 below.
                MeetingRoomDetailListInfo roomListInfo = JsonUtils.toEntity(result, MeetingRoomDetailListInfo.class);

                listener.onSuccess(roomListInfo);
            }

            @Override
            public void onError(int errCode, String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                listener.onError(REQUEST_ERROR_CODE_M1);
            }
        });
    }

    /**
     * Looks up a room by email and password rather than by account, and converts the reply to
     * MeetingRoomInfo.
     */
    public void meetingroominfo(String email, String password, final MeetingRoomInfoListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);

        request(PayUrlApi.BASE_URL() + "meeting/meetingroominfo", map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                MeetingRoomInfo roomInfo = JsonUtils.toEntity(result, MeetingRoomInfo.class);

                listener.onSuccess(roomInfo);
            }

            @Override
            public void onError(int errCode, String message) {
                Log.d(TAG, "onError() called with: throwable = [" + errCode + "], message = [" + message + "]");
                // The errCode and message are logged only; callers see REQUEST_ERROR_CODE_M1.
                listener.onError(REQUEST_ERROR_CODE_M1);
            }
        });
    }

    // 创建会议
    public void create(String account, String zcode, String topic, String start_time, String duration, String option_no_video_host,
                       String option_no_video_participants, String option_jbh, String option_join_list,
                       String option_join_list_count, String option_join_yunbang_count, final BaseListener listener) {
        // Builds the meeting/create form from eleven string fields, each sent exactly as given, so
        // callers encode the option_* flags and counts themselves. zcode is the second parameter
        // here but the last one in update, so positional call sites are not interchangeable.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("zcode", zcode);
        map.put("topic", topic);
        map.put("start_time", start_time);
        map.put("duration", duration);
        map.put("option_no_video_host", option_no_video_host);
        map.put("option_no_video_participants", option_no_video_participants);
        map.put("option_jbh", option_jbh);
        map.put("option_join_list", option_join_list);
        map.put("option_join_list_count", option_join_list_count);
        map.put("option_join_yunbang_count", option_join_yunbang_count);
        request(PayUrlApi.BASE_URL() + "meeting/create", map, listener);
    }

    // 列表会议
    public void listMeeting(String account, final MeetingListListener listener) {
        // Converts the meeting/list body to MeetingListInfo with no status check. Unlike the other
        // query methods, the success body is not logged first, and request failures become
        // REQUEST_ERROR_CODE_M1.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        request(PayUrlApi.BASE_URL() + "meeting/list", map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                MeetingListInfo meetingListInfo = JsonUtils.toEntity(result, MeetingListInfo.class);
                listener.onSuccess(meetingListInfo);
            }

            @Override
            public void onError(int errCode, String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                listener.onError(REQUEST_ERROR_CODE_M1);
            }
        });
    }

    // 更新会议
    public void update(String account, String meeting_id, String topic, String start_time, String duration, String option_no_video_host,
                       String option_no_video_participants, String option_jbh, String option_join_list,
                       String option_join_list_count, String option_join_yunbang_count, String zcode, final BaseListener listener) {
        // Sends the same fields as create, plus meeting_id to pick the meeting to change, to
        // meeting/update.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meeting_id);
        map.put("topic", topic);
        map.put("start_time", start_time);
        map.put("duration", duration);
        map.put("option_no_video_host", option_no_video_host);
        map.put("option_no_video_participants", option_no_video_participants);
        map.put("option_jbh", option_jbh);
        map.put("option_join_list", option_join_list);
        map.put("option_join_list_count", option_join_list_count);
        map.put("option_join_yunbang_count", option_join_yunbang_count);
        map.put("zcode", zcode);
        request(PayUrlApi.BASE_URL() + "meeting/update", map, listener);
    }

    // 删除会议
    public void delete(String account, String meeting_id, final BaseListener listener) {
        // Removes a single meeting by meeting_id; for several at once, deleteMeetings sends them
        // in one request.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meeting_id);
        request(PayUrlApi.BASE_URL() + "meeting/delete", map, listener);
    }

    // 删除参会人
    public void deleteParticipant(String account, String meeting_id, String participantPhone, final BaseListener listener) {
        // The participant is identified on the server by the joinedaccount field, which is filled
        // from participantPhone.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meeting_id);
        map.put("joinedaccount", participantPhone);
        request(PayUrlApi.BASE_URL() + "meeting/deletemember", map, listener);
    }

    // 记录参会人加入会议时间
    public void joinlog(String account, String meeting_id, String role, String jointime, final BaseListener listener) {
        // Sends jointime in whatever string format the caller supplies; role is passed through
        // unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meeting_id);
        map.put("role", role);
        map.put("jointime", jointime);

        request(PayUrlApi.BASE_URL() + "meeting/joinlog", map, listener);
    }

    // 更新参会者设备会议状态：离开会议
    public void leaveMeeting(String account, String meetingId, String role, final BaseListener listener) {
        // leaveMeeting and joinMeeting both post to meeting/state and differ only in
        // meeting_state: "1" here and "0" in joinMeeting.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meetingId);
        map.put("role", role);
        map.put("meeting_state", "1");

        request(PayUrlApi.BASE_URL() + "meeting/state", map, listener);
    }

    // 更新参会者设备会议状态：加入会议
    public void joinMeeting(String account, String meetingId, String role, final BaseListener listener) {
        // Mirror of leaveMeeting with meeting_state set to "0"; the account, meeting id and role
        // fields are the same.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meetingId);
        map.put("role", role);
        map.put("meeting_state", "0");

        request(PayUrlApi.BASE_URL() + "meeting/state", map, listener);
    }

    // 结束会议
    public void endMeeting(String account, String meetingId, final BaseListener listener) {
        // Sends only the account and meeting_id to meeting/end; the outcome goes through the
        // BaseListener.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meetingId);

        request(PayUrlApi.BASE_URL() + "meeting/end", map, listener);
    }

    // 获取会议距离执行时间
    public void getMeetingDistance(String zcode, String meetingId, String currentTime, final MeetingDistanceListener listener) {
        // Sends zcode, meeting id and the caller's current time, then reads the integer distance
        // field. For example, a body {"distance":120} reaches the listener as the string "120".
        Map<String, String> map = new HashMap<>();
        map.put("zcode", zcode);
        map.put("meeting_id", meetingId);
        map.put("currentdatetime", currentTime);

        request(PayUrlApi.BASE_URL() + "meeting/getdistance", map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when distance is missing or cannot be read as an
                    // int, which sends the flow to the catch below.
                    int distance = jsonObject.getInt("distance");
                    listener.onSuccess(distance + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures report REQUEST_ERROR_CODE_M1 with the exception text as the
                    // message, still called directly inside the callback.
                    listener.onError(REQUEST_ERROR_CODE_M1, e.toString());
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // Only the transport-error path goes through mHandler. The success and
                // parse-failure paths above call the listener in the callback itself.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The original errCode is replaced by REQUEST_ERROR_CODE_M1, but the
                        // server or transport message is kept.
                        listener.onError(REQUEST_ERROR_CODE_M1, message);
                    }
                });
            }
        });
    }

    // 分享会议房间
    public void shareMeetingRoom(String account, String zcode, String shareList, final BaseListener listener) {
        // shareList travels as one sharelist string; its format is set by the caller.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("zcode", zcode);
        map.put("sharelist", shareList);

        request(PayUrlApi.BASE_URL() + "meeting/roomshare", map, listener);
    }

    // 删除多场会议
    public void deleteMeetings(String account, String meetingIds, final BaseListener listener) {
        // All ids travel together as one meeting_ids string, in whatever format the caller joined
        // them.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_ids", meetingIds);

        request(PayUrlApi.BASE_URL() + "meeting/deletemeetings", map, listener);
    }

    // 用户注销
    public void logoutMeeting(String account, final BaseListener listener) {
        // Although it sits with the meeting calls, this posts to user/logout with only the
        // account.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);

        request(PayUrlApi.BASE_URL() + "user/logout", map, listener);
    }

    // 获取会议信息
    public void getMeetingInfo(String account, String meetingId, final MeetingDistanceListener listener) {
        // On success, forwards the raw JSON text so callers parse it themselves;
        // MeetingDistanceListener is reused here as a plain string callback.
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("meeting_id", meetingId);

        request(PayUrlApi.BASE_URL() + "meeting/meetinginfo", map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // 校验返回结果中包含会议列表
                    jsonObject.getJSONArray("meetings");
                    listener.onSuccess(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(REQUEST_ERROR_CODE_M1, e.toString());
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // As in getMeetingDistance, only the transport-error path is posted through
                // mHandler, keeping the message but not errCode.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(REQUEST_ERROR_CODE_M1, message);
                    }
                });
            }
        });
    }
}
