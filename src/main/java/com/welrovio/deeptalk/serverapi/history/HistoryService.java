/*
 * Sends chat-history requests for an account through the inherited request method and returns
 * typed models. Each method fills a parameter map, joins PayUrlApi.BASE_URL() with a
 * HistoryRestApi path, parses the JSON body with JsonUtils and posts the listener call to the
 * inherited mHandler. listGroup and both chat-detail methods forward transport errors with their
 * code and message unchanged. payListGroup instead reads the body's own code field to choose
 * between success and failure, and it reports every failure as a bare integer. One shared instance
 * is created lazily by getInstance.
 */
package com.welrovio.deeptalk.serverapi.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.history.model.ChatDetailList;
import com.welrovio.deeptalk.history.model.HistoryBean;
import com.welrovio.deeptalk.history.model.OtherChatDetailList;
import com.welrovio.deeptalk.history.model.PayedBean;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.tools.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryService extends BaseService {
    private static HistoryService mHistoryService = null;

    private Context mContext = null;

    private final String TAG = "PayService";

    private HistoryService(Context context) {
        mContext = context;
    }

    /**
     * The first call creates the single instance with its Context. Later calls return that same
     * object whatever Context they pass.
     */
    public static HistoryService getInstance(Context context) {
        if (mHistoryService == null) {
            mHistoryService = new HistoryService(context);
        }

        return mHistoryService;
    }

    /**
     * Requests CHAT_LIST for account and delivers a parsed HistoryBean, or the error, through
     * mHandler.
     */
    public void listGroup(String account, final HistoryListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        Log.d(TAG, "参数:account = " + account);
        request(PayUrlApi.BASE_URL() + HistoryRestApi.CHAT_LIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "list group onSuccess() called with: result = [" + result + "]");
                // A null or empty body posts nothing, so the listener hears neither callback.
                if (!TextUtils.isEmpty(result)) {
                    final HistoryBean mHistoryBean =
                            JsonUtils.toEntity(result, HistoryBean.class);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onSuccess(mHistoryBean);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: " + "error code = [" + errCode + "], " +
                        "message = [" + message + "]");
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
     * Success here depends on the body's code field, not only on request reaching onSuccess.
     * Failures reach PayListListener as a number alone.
     */
    public void payListGroup(String account, final PayListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        Log.d(TAG, "参数:account = " + account);
        request(PayUrlApi.BASE_URL() + HistoryRestApi.CHAT_PAYLIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    //当Json格式正确时
                    try {
                        // The body is parsed with org.json only to read code. The PayedBean is
                        // built later from the same raw string. Malformed JSON throws and goes to
                        // the catch below.
                        JSONObject json = new JSONObject(result);
                        Log.d(TAG, "onSuccess: json:" + json.toString());
                        // A body without a code key posts nothing, so the listener is not called
                        // at all.
                        if (json.has("code")) {
                            // getInt throws JSONException when code can't be read as an int, which
                            // also ends in the catch.
                            int code = json.getInt("code");
                            Log.d(TAG, "onSuccess: code:" + code);

                            // Only 100 counts as success. For example, a body with code 100 gives
                            // onSuccess with a PayedBean, and a body with code 201 gives
                            // onError(201).
                            if (code == 100) {
                                final PayedBean mPayedBean =
                                        JsonUtils.toEntity(result, PayedBean.class);
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onSuccess(mPayedBean);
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
                        // A parse failure is reported as onError(0), so 0 means the body could not
                        // be read as expected.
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
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: " + "error code = [" + errCode + "], " +
                        "message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // errCode and message are dropped and 0 is reported, so the listener can't
                        // tell a transport error from a parse failure.
                        listener.onError(0);
                    }
                });
            }
        });
    }


    /**
     * Sends account and meeting_id to CHAT_CHATDETAILLIST and delivers a parsed ChatDetailList, or
     * the error, through mHandler.
     */
    public void listChatDetails(String account, String meeting_id, final ChatDetailListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("meeting_id", meeting_id);
        request(PayUrlApi.BASE_URL() + HistoryRestApi.CHAT_CHATDETAILLIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "listChatDetails onSuccess() called with: result = [" + result + "]");
                // An empty body gets no callback.
                if (!TextUtils.isEmpty(result)) {
                    final ChatDetailList chatDetailList =
                            JsonUtils.toEntity(result, ChatDetailList.class);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onSuccess(chatDetailList);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: " + "error code = [" + errCode + "], " +
                        "message = [" + message + "]");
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
     * Follows the same flow as listChatDetails with the same parameters, but against
     * CHAT_CHATDETAIL, and yields an OtherChatDetailList.
     */
    public void listChatDetailsOther(String account, String meeting_id, final ChatDetailListOtherListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("meeting_id", meeting_id);
        request(PayUrlApi.BASE_URL() + HistoryRestApi.CHAT_CHATDETAIL, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "listChatDetailsOther onSuccess() called with: result = [" + result + "]");
                // An empty body gets no callback here either.
                if (!TextUtils.isEmpty(result)) {
                    final OtherChatDetailList otherChatDetailList =
                            JsonUtils.toEntity(result, OtherChatDetailList.class);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onSuccess(otherChatDetailList);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: " + "error code = [" + errCode + "], " +
                        "message = [" + message + "]");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errCode, message);
                    }
                });
            }
        });
    }

}
