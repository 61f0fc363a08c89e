/*
 * Wraps three server endpoints, balance lookup, chat room creation and chat room state, on top of
 * BaseCanCancelService's POST request. Each method fills a parameter map, sends it to a path under
 * PayUrlApi.BASE_URL(), and adapts the generic string callback to the caller's listener, posting
 * each result through the inherited main-looper handler. One instance is kept in a static field
 * and created lazily by getInstance.
 */
package com.welrovio.deeptalk.serverapi;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.pay.model.Balance;
import com.welrovio.deeptalk.serverapi.pay.BalanceListener;
import com.welrovio.deeptalk.talk.model.RoomCreateInfo;
import com.welrovio.deeptalk.talk.service.RoomCreateListener;
import com.welrovio.deeptalk.tools.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingPreService extends BaseCanCancelService {
    private final String TAG = "PayService";
    /**
     * Single shared instance; it holds the Context passed when it was first created.
     */
    private static MeetingPreService mMeetingPreService = null;
    private Context mContext = null;

    private MeetingPreService(Context context) {
        mContext=context;
    }

    /**
     * Only the first call's context is stored; later context arguments are ignored.
     */
    public static MeetingPreService getInstance(Context context) {
        if (mMeetingPreService == null) {
            mMeetingPreService = new MeetingPreService(context);
        }
        return mMeetingPreService;
    }

    //余额查询
    public void getBalance(String account, final BalanceListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);

        // The three-argument request sends a POST with the single account field.
        request(PayUrlApi.BASE_URL() + "money/balance", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                try {
                    final JSONObject json = new JSONObject(result);
                    Log.d(TAG, "onSuccess: json:" + json.toString());
                    // When the body has no code field nothing is posted to the listener, and a
                    // JSONException is only printed, so the listener is not called then either.
                    if (json.has("code")) {
                        int code = json.getInt("code");
                        Log.d(TAG, "onSuccess: code:" + code);

                        if (code == 100) {
                            // The whole body, not only a data part, is handed to
                            // JsonUtils.toEntity with Balance.class.
                            final Balance mBalance = JsonUtils.toEntity(result, Balance.class);
                            // The inherited callback already runs on the main looper; posting
                            // again queues the listener call as a later message.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(mBalance);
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
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: errCode = [" + errCode + "], message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors from the base request, such as -1 or 20, are passed on with their
                        // message unchanged.
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

    //chatroom create
    public void chatroomCreate(String account,String chatroomid, String ownaccount, final RoomCreateListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("ownaccount", ownaccount);
        // isyb and ybid are always sent as "0" and empty; their keys are non-empty, so the empty
        // ybid still appears in the form body as ybid=.
        params.put("isyb", "0");
        params.put("ybid", "");

        request(PayUrlApi.BASE_URL() + "chatroom/create", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The raw body, already accepted with code 100 by the base request, is converted
                // with JsonUtils.toEntity into RoomCreateInfo before being posted.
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

    //chatroom state
    public void chatroomState(String account, String chatroomid, String role, String chatroom_state, String meeting_id,final BaseService.RequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("chatroomid", chatroomid);
        params.put("meeting_id", meeting_id);
        params.put("chatroom_state", chatroom_state);
        params.put("role", role);
        params.put("isyb", "0");
        params.put("ybid", "");

        // Relays the raw body and errors unchanged to the caller's BaseService.RequestListener,
        // catching and printing any RemoteException it throws.
        request(PayUrlApi.BASE_URL() + "chatroom/state", params, new RequestListener() {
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

}
