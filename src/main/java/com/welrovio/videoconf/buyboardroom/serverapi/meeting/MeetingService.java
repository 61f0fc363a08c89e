/*
 * Calls the meeting-room purchase endpoints: each public method packs its arguments into a string
 * map, sends it through the inherited request call to PayUrlApi's stored base URL plus a fixed
 * path, and turns the JSON reply into a listener callback. Reply code 100 leads to onSuccess, any
 * other code to onError with that code, and a JSON or transport failure to onError(0). Each
 * callback is posted through the inherited mHandler rather than run inside the response callback.
 * The orderid and out_trade_no that order and recharge join into one result string match the
 * parameters that createorder and cancelorder send.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.meeting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.videoconf.buyboardroom.serverapi.BaseListener;
import com.welrovio.videoconf.buyboardroom.serverapi.BaseService;
import com.welrovio.deeptalk.tools.JsonUtils;
import com.welrovio.videoconf.buyboardroom.serverapi.model.MeetingRoomRechargeType;
import com.welrovio.videoconf.buyboardroom.serverapi.model.MyMeetingRoomListInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingService extends BaseService {
    /**
     * Single shared instance, created lazily by getInstance and not replaced afterwards.
     */
    private static MeetingService mMeetingService = null;
    private Context mContext = null;
    private final String TAG = "MeetingService";

    private MeetingService(Context context) {
        this.mContext = context;
    }
    /**
     * Returns the shared instance; only the context passed on the first call is kept, and the
     * argument of every later call is ignored.
     */
    public static MeetingService getInstance(Context context) {
        if (null == mMeetingService) {
            // The constructor only stores the context, so creating the instance does no network
            // work.
            mMeetingService = new MeetingService(context);
        }
        return mMeetingService;
    }

/***
 * 功能描述 根据帐号获取会议室类型
 */
    public void getmeetingstyle(String account, final MeetingRoomRechargeListener listener){
        // The account is the only parameter this endpoint receives.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        // The URL is plain concatenation with no separator added, so a stored base of "B/" yields
        // "B/meeting/getmeetingstyle"; if PayUrlApi has no context or no stored base, only the
        // relative path remains.
        request(PayUrlApi.BASE_URL() + PayUrlApi.MEETING_STYLE, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The full raw reply is logged at debug level before any parsing.
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // An empty or null body ends here with no callback at all, so the listener is
                // never told; the same happens below when the JSON has no code field.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            // getInt also accepts a numeric string such as "100"; a code that
                            // cannot be read as an int throws JSONException and is reported as
                            // error 0.
                            final int code = json.getInt("code");
                            if (code == 100) {
                                // The whole reply body, code included, is handed to JsonUtils to
                                // build the MeetingRoomRechargeType.
                                final MeetingRoomRechargeType roomRechargeType = JsonUtils.toEntity(result, MeetingRoomRechargeType.class);
                                // The listener is invoked inside a Runnable posted to mHandler, so
                                // it runs from that handler's queue rather than within this
                                // response callback.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(roomRechargeType);
                                    }
                                });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any code other than 100 is passed through unchanged;
                                        // this listener type receives no message text.
                                        listener.onError(code);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a code that cannot be read as an int, is reported as
                        // error 0, the same value used for transport failures, so callers cannot
                        // tell the two apart by code.
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                // Once logged, the throwable and message are dropped; the listener only sees error
                // 0.
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

    /***
     * 功能描述 下新单
     */
    public void order(String account, String meetingname, String rechargeConfigId, final BaseListener listener) {
        // meetingname is sent here, while recharge sends email in the same place with the other
        // two keys unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("meetingname", meetingname);
        params.put("rechargeConfigId", rechargeConfigId);
        request(PayUrlApi.BASE_URL() + PayUrlApi.MEETING_ORDER, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            if (code == 100) {

                                // orderinfo is read as a string and parsed a second time; a
                                // missing orderinfo, orderid or out_trade_no throws JSONException
                                // and ends as error 0 instead of a success.
                                final String orderidinfo = json.getString("orderinfo");
                                final JSONObject json_orderinfo = new JSONObject(orderidinfo);
                                final String orderid = json_orderinfo.getString("orderid");
                                final String out_trade_no = json_orderinfo.getString("out_trade_no");
                                // Both identifiers reach the listener as one string joined by a
                                // pipe: orderid "42" and out_trade_no "T7" become "42|T7", which
                                // the caller has to split again.
                                final String orderid_and_guid = orderid+"|"+out_trade_no;

                                // As in the other branches, the callback is posted through
                                // mHandler rather than called here.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(orderid_and_guid);
                                    }
                                });
                            } else {
                                // A failure reply has to include msg; without it getString throws,
                                // and the catch below reports error 0 instead of the server's
                                // code.
                                final String msgString = json.getString("msg");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Here both the server's code and its msg text reach the
                                        // caller.
                                        listener.onError(code, msgString);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                // Same transport-failure handling as the other methods: logged, then reported as
                // error 0.
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

    /**
     * Renews a room: the request differs from order only in sending email in place of meetingname
     * and in its path, and the reply is parsed the same way into an orderid|out_trade_no string.
     */
    public void recharge(String account,String email, String rechargeConfigId, final BaseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("email", email);
        params.put("rechargeConfigId", rechargeConfigId);
        // The endpoint is meeting/reneworder, so a renewal and a new order share reply handling
        // but not the server path.
        request(PayUrlApi.BASE_URL() + PayUrlApi.MEETING_RENEWORDER, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            if (code == 100) {
                                final String orderidinfo = json.getString("orderinfo");
                                final JSONObject json_orderinfo = new JSONObject(orderidinfo);
                                final String orderid = json_orderinfo.getString("orderid");
                                final String out_trade_no = json_orderinfo.getString("out_trade_no");
                                // Same joining as in order, so both methods give the caller one
                                // format to split.
                                final String orderid_and_guid = orderid+"|"+out_trade_no;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(orderid_and_guid);
                                    }
                                });
                            } else {
                                // As in order, a failure reply without msg falls through to error
                                // 0.
                                final String msgString = json.getString("msg");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(code, msgString);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

    /***
     * 功能描述 取消订单
     */
    public void cancelorder(String orderid, final BaseListener listener) {
        // Only the orderid is sent, which matches the part before the pipe in the order and
        // recharge results.
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        request(PayUrlApi.BASE_URL() + PayUrlApi.MEETING_CANCELORDER, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // An empty body gives no callback, as in the other methods.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            if (code == 100) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success carries no payload, so an empty string is passed
                                        // to fit the BaseListener signature.
                                        listener.onSuccess("");
                                    }
                                });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike order, failures here report only the code; any
                                        // msg in the reply is not read.
                                        listener.onError(code);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

    /***
     * 功能描述 创建和绑定订单
     */
    public void createorder(String account, String orderid,String tradeid, String out_trade_no, final BaseListener listener) {
        // Sends orderid and out_trade_no together with a tradeid that no method in this class
        // produces, so the caller has to obtain it elsewhere.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("orderid", orderid);
        params.put("tradeid", tradeid);
        params.put("out_trade_no", out_trade_no);
        request(PayUrlApi.BASE_URL() + PayUrlApi.MEETING_CREATEORDER, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            if (code == 100) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As with cancelorder, success passes an empty string.
                                        listener.onSuccess("");
                                    }
                                });
                            } else {
                                // A failure reply missing msg throws here and is reported as error
                                // 0.
                                final String msgString = json.getString("msg");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(code, msgString);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

    /**
     * Checks an account against a meeting account through meeting/check; the outcome is only
     * success or failure, with no data passed to onSuccess and only the code on failure.
     */
    public void check(String account, String meetingaccount, final BaseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("meetingaccount", meetingaccount);
        request(PayUrlApi.BASE_URL() + PayUrlApi.MEETING_CHECK, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        // As elsewhere, a reply with no code field produces no callback.
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            if (code == 100) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess("");
                                    }
                                });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(code);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

    /***
     * 功能描述 获取用户订单列表
     */
    public void getMyMeetingsOrderList(String account, final MyMeetingRoomListListener listener){
        // Fetches the account's room orders; the reply body is mapped whole onto
        // MyMeetingRoomListInfo and delivered through MyMeetingRoomListListener.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + PayUrlApi.MEETING_MYORDERLIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // An empty body, or a reply without code, again leaves the listener uncalled.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            if (code == 100) {
                                // Mapping happens in the response callback before posting, so only
                                // the built object crosses over to mHandler.
                                final MyMeetingRoomListInfo myMeetingRoomListInfo = JsonUtils.toEntity(result, MyMeetingRoomListInfo.class);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Logs the number of meetings, read through getMeetings(),
                                        // just before handing the object to the listener.
                                        Log.e(TAG, "获取订单信息长度：" + myMeetingRoomListInfo.getMeetings().size());
                                        listener.onSuccess(myMeetingRoomListInfo);
                                    }
                                });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A non-100 code reaches the listener without any message.
                                        listener.onError(code);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }
}
