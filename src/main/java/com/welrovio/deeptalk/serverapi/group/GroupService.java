/*
 * Sends group requests for an account to the server through the inherited request method and hands
 * the replies back to callers. Each method fills a parameter map that always includes account,
 * then joins PayUrlApi.BASE_URL() with a path from GroupSbRestApi. createGroup, updateGroup and
 * deleteGroup pass the caller's RequestListener straight to request. The three list calls wrap it
 * instead: they parse the JSON body into a model with JsonUtils and post the typed result or the
 * error to the inherited mHandler. One shared instance is created lazily by getInstance.
 */
package com.welrovio.deeptalk.serverapi.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.deeptalk.base.PayUrlApi;
import com.welrovio.deeptalk.group.model.GroupListInfo;
import com.welrovio.deeptalk.group.model.NetTuiguang;
import com.welrovio.deeptalk.group.model.OrganizerListInfo;
import com.welrovio.deeptalk.serverapi.BaseService;
import com.welrovio.deeptalk.tools.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupService extends BaseService {
    private static GroupService mGroupService = null;

    private Context mContext = null;

    private final String TAG = "PayService";

    private GroupService(Context context) {
        mContext = context;
    }

    /**
     * The first call creates the single instance with its Context. Later calls return that same
     * object and ignore the Context they pass.
     */
    public static GroupService getInstance(Context context) {
        if (mGroupService == null) {
            mGroupService = new GroupService(context);
        }

        return mGroupService;
    }

    /**
     * option_list is sent as one string field. The listener goes to request unchanged, so its
     * callbacks are not posted to mHandler here and arrive however request delivers them.
     */
    public void createGroup(String account, String groupname, String option_list,
                            RequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("groupname", groupname);
        params.put("option_list", option_list);
        Log.d(TAG, "createGroup: " + "GroupSbRestApi.GROUP_CREATE:" + GroupSbRestApi.GROUP_CREATE);
        // No separator is added, so the URL is BASE_URL() followed directly by group/create.
        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_CREATE, params, listener);
    }

    /**
     * Fetches the group list for account and delivers a parsed GroupListInfo, or the error, to
     * listener through mHandler.
     */
    public void listGroup(String account, final GroupListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_LIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // A null or empty body posts nothing, so in that case the listener gets neither
                // onSuccess nor onError.
                if (!TextUtils.isEmpty(result)) {
                    // The body is parsed here, before posting, so only the finished model is
                    // captured by the Runnable.
                    final GroupListInfo groupListInfo =
                            JsonUtils.toEntity(result, GroupListInfo.class);
                    // Posting instead of calling directly makes listener run on mHandler's thread
                    // rather than inside the request callback.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onSuccess(groupListInfo);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String message) {
                Log.d(TAG, "onError() called with: " + "error code = [" + errCode + "], " +
                        "message = [" + message + "]");
                // The code and message are forwarded unchanged, also through mHandler.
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
     * Takes the same fields as createGroup plus the id of the group to change. The listener is
     * passed through in the same way.
     */
    public void updateGroup(String account, String id, String groupname, String option_list,
                            RequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("id", id);
        params.put("groupname", groupname);
        params.put("option_list", option_list);
        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_UPDATE, params, listener);
    }

    /**
     * Sends account and the group id. The listener goes straight to request, as in createGroup.
     */
    public void deleteGroup(String account, String id, RequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("id", id);
        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_DELETE, params, listener);
    }

    /**
     * Follows the same flow as listGroup against extend/extendlist and yields a NetTuiguang model
     * for NetTuiguangListener.
     */
    public void NetTuiguang(String account, final NetTuiguangListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + GroupSbRestApi.EXTEND_EXTENDLIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                // An empty body gets no callback here either.
                if (!TextUtils.isEmpty(result)) {
                    final NetTuiguang netTuiguangInfo =
                            JsonUtils.toEntity(result, NetTuiguang.class);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onSuccess(netTuiguangInfo);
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
     * Follows the same flow as listGroup against group/organizer and yields OrganizerListInfo.
     */
    public void listOrganizer(String account, final OrganizerListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        request(PayUrlApi.BASE_URL() + GroupSbRestApi.ORGANIZER_LIST, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                if (!TextUtils.isEmpty(result)) {
                    final OrganizerListInfo organizerListInfo =
                            JsonUtils.toEntity(result, OrganizerListInfo.class);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onSuccess(organizerListInfo);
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
