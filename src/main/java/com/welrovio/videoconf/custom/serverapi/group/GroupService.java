/*
 * Sends group requests to the server: create, update, delete, list groups and list organizers.
 * Each method builds a HashMap of string form fields and passes it to BaseService.request, with
 * PayUrlApi.BASE_URL() plus a GroupSbRestApi path as the URL. The write calls hand their
 * BaseListener straight through, so BaseService decides how the reply is handled. The two list
 * calls instead supply a RequestListener that parses the JSON body and checks its code. It
 * converts the body with JsonUtils.toEntity and posts the outcome to a typed listener through
 * BaseService.mHandler. Callers get the object from getInstance, which lazily builds one shared
 * instance.
 */
package com.welrovio.videoconf.custom.serverapi.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrovio.videoconf.buyboardroom.serverapi.meeting.PayUrlApi;
import com.welrovio.deeptalk.tools.JsonUtils;
import com.welrovio.videoconf.custom.serverapi.BaseListener;
import com.welrovio.videoconf.custom.serverapi.BaseService;
import com.welrovio.videoconf.buyboardroom.serverapi.model.GroupListInfo;
import com.welrovio.videoconf.custom.serverapi.model.OrganizerListInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupService extends BaseService {
    private final String TAG = "GroupService";

    /**
     * Shared instance, created on the first getInstance call and returned by every later one.
     */
    private static GroupService mGroupService = null;
    private Context mContext = null;

    private GroupService(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the singleton. The context from the first call is the one stored; later calls
     * return the same object and ignore the context they pass.
     */
    public static GroupService getInstance(Context context) {
        if (mGroupService == null) {
            mGroupService = new GroupService(context);
        }

        return mGroupService;
    }

    /**
     * Sends account, groupname and option_list to group/create. option_list is forwarded as one
     * string, in whatever format the caller built, and the reply goes to the BaseListener through
     * BaseService.request.
     */
    public void createGroup(String account, String groupname, String option_list, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("groupname", groupname);
        map.put("option_list", option_list);

        Log.d(TAG, "createGroup: GroupSbRestApi.GROUP_CREATE:" + GroupSbRestApi.GROUP_CREATE);
        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_CREATE, map, listener);
    }

    /**
     * Requests the account's groups and reports through GroupListListener. A non-empty body with
     * code 100 becomes a GroupListInfo. Any other code, e.g. {"code":3}, becomes onError(3), and
     * text that is not a JSON object becomes onError(0). An empty body, or a JSON object with no
     * code field, produces no callback at all.
     */
    public void listGroup(String account, final GroupListListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);

        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_LIST, map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");

                // 提取返回码判断是否成功
                if (!TextUtils.isEmpty(result)) {
                    // new JSONObject throws JSONException for a body that is not a JSON object,
                    // and getInt throws when code cannot be read as an int; both land in the catch
                    // below.
                    try {
                        final JSONObject json = new JSONObject(result);
                        Log.d(TAG, "onSuccess: json:" + json.toString());
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            Log.d(TAG, "onSuccess: code:" + code);

                            if (code == 100) { // 100成功
                                // The whole body is converted, not just the code, so GroupListInfo
                                // has to map the reply's top-level fields.
                                final GroupListInfo groupListInfo =JsonUtils.toEntity(result, GroupListInfo.class);
                                // Every listener call is posted through BaseService.mHandler, so
                                // it runs from that handler's queue rather than inside the network
                                // callback.
                                BaseService.mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(groupListInfo);
                                    }
                                });
                            } else {
                                BaseService.mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The server's code is passed on unchanged, so a listener
                                        // can tell it apart from the 0 used for local parse and
                                        // transport failures.
                                        listener.onError(code);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed is reported as 0.
                        BaseService.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // The transport errCode and message are only logged; the listener sees 0 whatever
                // went wrong.
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                BaseService.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

    /**
     * Same fields as createGroup plus the id of the group to change, sent to group/update.
     */
    public void updateGroup(String account, String id, String groupname, String option_list, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("id", id);
        map.put("groupname", groupname);
        map.put("option_list", option_list);

        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_UPDATE, map, listener);
    }

    /**
     * Deletes the group with the given id under the account; the result is handled through the
     * BaseListener.
     */
    public void deleteGroup(String account, String id, final BaseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("id", id);

        request(PayUrlApi.BASE_URL() + GroupSbRestApi.GROUP_DELETE, map, listener);
    }

    /**
     * Same parse-and-post flow as listGroup, aimed at group/organizer and producing
     * OrganizerListInfo. It has the same outcomes: code 100 gives success, another code is passed
     * through, bad JSON gives 0, an empty body or a missing code gives no callback, and a
     * transport error gives 0.
     */
    public void listOrganizer(String account, final OrganizerListListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);

        request(PayUrlApi.BASE_URL() + GroupSbRestApi.ORGANIZER_LIST, map, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");

                // 提取返回码判断是否成功
                if (!TextUtils.isEmpty(result)) {
                    try {
                        final JSONObject json = new JSONObject(result);
                        Log.d(TAG, "onSuccess: json:" + json.toString());
                        if (json.has("code")) {
                            final int code = json.getInt("code");
                            Log.d(TAG, "onSuccess: code:" + code);

                            if (code == 100) { // 100成功
                                // The full body is converted, so OrganizerListInfo must match the
                                // reply's top-level layout.
                                final OrganizerListInfo organizerListInfo =JsonUtils.toEntity(result, OrganizerListInfo.class);
                                BaseService.mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(organizerListInfo);
                                    }
                                });
                            } else {
                                BaseService.mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(code);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BaseService.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int errCode, String message) {
                Log.d(TAG, "onError() called with: error code = [" + errCode + "], message = [" + message + "]");
                // Transport failures again reach the listener as onError(0), with errCode and
                // message dropped.
                BaseService.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(0);
                    }
                });
            }
        });
    }

}
