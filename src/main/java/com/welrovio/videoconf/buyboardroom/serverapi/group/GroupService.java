/*
 * Wraps the server's group endpoints as form POSTs through BaseService, each sending an account
 * plus the fields for that operation. Each reply is parsed as JSON, and only a "code" of 100
 * counts as success. Other codes go to the listener unchanged, while transport errors and
 * unparseable JSON report 0. Every listener call is posted through the shared main-thread Handler,
 * so callbacks can touch the UI. One instance is kept in a static field and built with the first
 * Context given.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.videoconf.buyboardroom.serverapi.BaseListener;
import com.welrovio.videoconf.buyboardroom.serverapi.BaseService;
import com.welrovio.deeptalk.tools.JsonUtils;
import com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi;
import com.welrovio.videoconf.buyboardroom.serverapi.model.GroupListInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupService extends BaseService {

    private final String TAG = "GroupService";
    private Context mContext = null;

    private static GroupService mGroupService = null;

    /**
     * Creates the single instance on first use; later calls ignore their context argument and
     * return that first instance.
     */
    public static GroupService getInstance(Context context) {
        if (mGroupService == null) mGroupService = new GroupService(context);
        return mGroupService;
    }

    private GroupService(Context context) {
        mContext = context;
    }

    /**
     * Reports onSuccess("") on code 100 and onError(code) otherwise. An empty reply, or one with
     * no "code" key, calls neither callback.
     */
    public void createGroup(String account, String groupname, String option_list, final BaseListener listener) {
        // HashMap allows null values, and BaseService later sends those as empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("groupname", groupname);
        params.put("option_list", option_list);
        request(PayUrlApi.BASE_URL() + "group/create", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            // Android's org.json getInt also accepts a numeric string such as
                            // "100"; a non-numeric value throws JSONException and leads to error
                            // 0.
                            final int code = json.getInt("code");
                            if (code == 100) {
                                // Posted to the main thread because this callback runs on OkHttp's
                                // worker thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The success result is always an empty string, so the
                                        // server reply is not passed on.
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
                    } catch (JSONException e){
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
            // Reached on a network failure or when the response body cannot be read; the cause and
            // message are only logged.
            @Override
            public void onError(Throwable throwable, String msg) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + msg + "]");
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
     * Empty replies and replies without a code both end in onError(0), and success delivers a
     * GroupListInfo instead of a string.
     */
    public void listGroup(String account, final GroupListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);

        request(PayUrlApi.BASE_URL() + "group/list", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("code")) {
                            int code = json.getInt("code");
                            // Success also needs a non-empty "groups" value. Code 100 with
                            // "groups":"" reports onError(100), and a missing "groups" key throws
                            // and reports 0. An array such as "groups":[] reads as the text "[]",
                            // which is non-empty, so it is treated as success.
                            if (code == 100 && !json.getString("groups").equalsIgnoreCase("")) {
                                // The whole reply, not just "groups", is mapped to GroupListInfo.
                                final GroupListInfo groupListInfo = JsonUtils.toEntity(result, GroupListInfo.class);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main thread with the fully parsed list.
                                        listener.onSuccess(groupListInfo);
                                    }
                                });
                            } else {
                                final int finalCode = code;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(finalCode);
                                    }
                                });
                            }
                        } else {
                            // Thrown so that a reply without a code takes the same onError(0) path
                            // as malformed JSON.
                            throw new JSONException("no code in reply");
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                } else {
                    // Calls this listener's own onError, which logs and posts onError(0).
                    onError(null, "empty reply");
                }
            }
            @Override
            public void onError(Throwable throwable, String msg) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + msg + "]");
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
     * Reply handling is the same as createGroup, and id selects the group to change. An empty
     * reply or a missing code calls back nothing.
     */
    public void updateGroup(String account, String id, String groupname, String option_list, final BaseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("id", id);
        params.put("groupname", groupname);
        params.put("option_list", option_list);
        request(PayUrlApi.BASE_URL() + "group/update", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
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
                    } catch (JSONException e){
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
            // Every failure that happens before a reply is parsed is reported as 0.
            @Override
            public void onError(Throwable throwable, String msg) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + msg + "]");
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
     * Sends only account and id. Reply handling matches createGroup, reporting onSuccess("") for
     * code 100.
     */
    public void deleteGroup(String account, String id, final BaseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("id", id);
        request(PayUrlApi.BASE_URL() + "group/delete", params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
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
                                // The server's own code passes through unchanged, so a reply
                                // {"code":101} gives onError(101).
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(code);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e){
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
            // Posted like the other results, so callers receive errors on the main thread as well.
            @Override
            public void onError(Throwable throwable, String msg) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + msg + "]");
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
