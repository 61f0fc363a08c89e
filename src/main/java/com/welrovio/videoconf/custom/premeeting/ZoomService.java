/*
 * Holds one process-wide set of meeting state and drives meeting actions. It caches a user profile
 * and meeting user info, starts activities for leaving the meeting view or casting the screen, and
 * controls TV mirroring through an imported screen API. It also sends account and meeting calls to
 * a remote HTTP API. requestUserInfo must succeed first, because it stores the MeetingUserInfo
 * whose zcode the list, delete, schedule and update calls read; these calls stop early while it is
 * null. Every HTTP call goes through request, which posts a form with the shared credential
 * parameters and hands the reply to a RequestListener on the main thread.
 */
package com.welrovio.videoconf.custom.premeeting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.belnenex.api.BelneNexAPI;
import com.google.gson.Gson;
import com.welrovio.videoconf.custom.MeetingUserInfo;
import com.welrovio.videoconf.custom.device.CastScreenActivity;
import com.welrovio.videoconf.custom.model.UserInfo;
import com.welrovio.videoconf.custom.utils.ActivityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ZoomService {
    private static final String TAG = "ZoomService";
    /**
     * Bound to the main looper, so the Runnables that request posts run listener callbacks on the
     * UI thread; being static, it is shared by every instance.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned as is by getMeetingList once meeting user info is cached.
     */
    List<MeetingItem> meetingItemList = new ArrayList<>();
    /**
     * Context from the first getInstance call; every intent here and every screen API call is
     * started with it.
     */
    private Context context;
    private static ZoomService zoomService;
    /**
     * Set only by a successful requestUserInfo and cleared by release; its zcode is read by every
     * meeting call.
     */
    private MeetingUserInfo userInfo;
    private YLPreMeetingService preMeetingService;

    private ZoomService(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy singleton: only the context of the first call is kept, and later callers
     * get the same object whatever context they pass.
     */
    public static ZoomService getInstance(Context context) {
        if (zoomService == null) {
            synchronized (ZoomService.class) {
                if (zoomService == null) {
                    zoomService = new ZoomService(context);
                }
            }
        }
        return zoomService;
    }

    private UserInfo mUserInfo;

    public void setMUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public UserInfo getMUserInfo() {
        return mUserInfo;
    }

    private String account;

    public void setYlAccount(String account) {
        this.account = account;
    }

    /**
     * Reads the account from mUserInfo rather than the account field set by setYlAccount, so it
     * returns null until setMUserInfo is given a non-null profile.
     */
    public String getYlAccount() {
        return mUserInfo != null ? mUserInfo.getAccount() : null;
    }

    public void recoverMeetingStatus(long meetingNo) {
    }

    private boolean tempLeave = false;

    /**
     * Brings the main activity to the front while the meeting keeps running.
     */
    public void leaveMeetingMainViewTemporarily() {
        Intent i = new Intent();
        i.setComponent(new ComponentName(context.getPackageName(), "com.welrovio.videoconf.MainAcitivity"));
        i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // required when starting an activity from a non-activity context
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
        // Set only after startActivity returns; resetTempLeave is the only way to clear it.
        tempLeave = true;
    }

    public void resetTempLeave() {
        tempLeave = false;
    }

    /**
     * Opens CastScreenActivity with cast=true; stopCastScreen sends the same activity cast=false
     * and startCastScreenHome adds home=true, so these extras are what tell the cases apart.
     */
    public void startCastScreen() {
        Intent i = new Intent(context, CastScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("cast", true);
        context.startActivity(i);
    }

    public void startTvMirror() {
        // Hands the screen API whatever ActivityUtil.getAcitivty returns for the meeting
        // activity's class name; stopTvMirror needs no activity.
        BelneNexAPI.init(context).screen().startTVMirror(ActivityUtil.getAcitivty("com.welrovio.videoconf.custom.MyMeetingActivity"));
    }

    public void stopTvMirror() {
        BelneNexAPI.init(context).screen().stopTVMirror();
    }

    public void startCastScreenHome() {
        Intent i = new Intent(context, CastScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("cast", true);
        i.putExtra("home", true);
        context.startActivity(i);
    }

    public void stopCastScreen() {
        Intent i = new Intent(context, CastScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("cast", false);
        context.startActivity(i);
    }

    private void setUserInfo(MeetingUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MeetingUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Created on first use and kept afterwards; release does not drop it.
     */
    public YLPreMeetingService getPreMeetingService() {
        if (preMeetingService == null) {
            preMeetingService = new YLPreMeetingServiceImpl(context);
        }
        return preMeetingService;
    }


    /**
     * Calls listMeeting on an existing pre-meeting service, then drops the cached meeting user
     * info, so later meeting calls stop at their userInfo == null check until requestUserInfo
     * succeeds again.
     */
    public void release() {
        if (preMeetingService != null) {
            preMeetingService.listMeeting();
        }
        userInfo = null;
    }

    /**
     * Looks the user up with zcode as loginname. On success the JSON body is parsed with Gson into
     * a MeetingUserInfo and cached before the listener hears of it, so the listener can already
     * call the meeting methods; the listener may be null.
     */
    public void requestUserInfo(String zcode, final RequestUserInfoListener listener) {
        String url = "https://api.zhumu.me/v3/user/get";

        Map<String, String> params = getApiParams();

        params.put("logintype", "1");
        params.put("loginname", zcode);

        request(url, params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                MeetingUserInfo userInfo = new Gson().fromJson(result, MeetingUserInfo.class);
                setUserInfo(userInfo);
                if (listener != null) {
                    listener.onRoomInfoRequestSuccess(userInfo);
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                Log.d(TAG, "onError() called with: throwable = [" + throwable + "], message = [" + message + "]");
                if (listener != null) {
                    listener.onRoomInfoRequestError(message);
                }
            }
        });

    }

    /**
     * Returns null without a request when no user info is cached. Otherwise it starts an
     * asynchronous request for the first page of up to ten meetings and returns meetingItemList at
     * once, before any reply; the reply body reaches only the listener.
     */
    public List<MeetingItem> getMeetingList(RequestListener listener) {
        List<MeetingItem> list = null;
        if (userInfo == null) {
            return list;
        }

        String url = "https://api.zhumu.me/v3/meeting/list";

        Map<String, String> params = getApiParams();

        params.put("page_size", "10");
        params.put("page_number", "1");

        Log.i(TAG, "getMeetingList, zcode: " + userInfo.getZcode());
        // Concatenating with an empty string turns the zcode into text, and a null zcode into the
        // text "null".
        params.put("zcode", "" + userInfo.getZcode());

        request(url, params, listener);
        list = meetingItemList;
        return list;
    }

    /**
     * When userInfo is null, onError is called synchronously on the caller's thread with an
     * IllegalStateException rather than posted through the handler; the listener must be non-null
     * here.
     */
    public void deleteMeeting(String meetingId, RequestListener listener) {
        String url = "https://api.zhumu.me/v3/meeting/delete";

        Map<String, String> params = getApiParams();

        if (userInfo == null) {
            Log.e(TAG, "deleteMeeting: userInfo == null");
            listener.onError(new IllegalStateException("userInfo == null"), "userInfo == null");
            return;
        }
        params.put("meeting_id", meetingId);
        params.put("zcode", "" + userInfo.getZcode());

        request(url, params, listener);
    }

    /**
     * Unlike deleteMeeting and updateMeeting, a missing userInfo only logs and returns, so the
     * listener is not called in that case.
     */
    public void scheduleMeeting(MeetingItem item, RequestListener listener) {

        if (userInfo == null) {
            Log.e(TAG, "scheduleMeeting: userInfo == null");
            return;
        }
        String url = "https://api.zhumu.me/v3/meeting/create";

        Map<String, String> params = getApiParams();

        params.put("zcode", "" + userInfo.getZcode());
        params.put("topic", item.getTopic());
        params.put("start_time", item.getStartTime());
        params.put("duration", "" + item.getDuration());

        request(url, params, listener);
    }

    /**
     * Sends the editable fields together with the meeting id; a null topic or start time goes out
     * as an empty value, because request replaces null values with empty strings.
     */
    public void updateMeeting(MeetingItem item, RequestListener listener) {
        if (userInfo == null) {
            Log.e(TAG, "updateMeeting: userInfo == null");
            listener.onError(new IllegalStateException("userInfo == null"), "userInfo == null");
            return;
        }
        String url = "https://api.zhumu.me/v3/meeting/update";

        Map<String, String> params = getApiParams();

        params.put("zcode", "" + userInfo.getZcode());
        params.put("meeting_id", item.getMeetingId());
        params.put("topic", item.getTopic());
        params.put("start_time", item.getStartTime());
        params.put("duration", "" + item.getDuration());

        request(url, params, listener);
    }

    /**
     * Builds a new mutable map on each call holding the api_key and api_secret fields, so each
     * caller adds its own fields without affecting other requests.
     */
    @NonNull
    private Map<String, String> getApiParams() {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", "YOUR_API_KEY");
        params.put("api_secret", "YOUR_API_SECRET");
        return params;
    }

    /**
     * Builds a form body from the map, skipping empty or null keys and sending null values as
     * empty strings; field order follows the HashMap and is unspecified. Each call makes a new
     * OkHttpClient and enqueues the call, so this method returns before any reply.
     */
    private void request(String url, Map<String, String> paramList, final RequestListener listener) {
        Log.d(TAG, "request() called with: url = " + url);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.i(TAG, "request, key: " + key);
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                formBodyBuilder.add(key, value);
            }
        }
        RequestBody formBody = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)

                .build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures reach onError on the main thread through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e, "onError\uff1a" + e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If reading the body throws, onError runs directly on the OkHttp callback thread,
                // result stays null and nothing is posted.
                String result = null;
                try {
                    // Only a successful HTTP status sends the body to onSuccess; error statuses
                    // go to onError.
                    result = response.body().string();
                } catch (IOException e) {
                    listener.onError(e, "onError\uff1a" + e);
                    e.printStackTrace();
                }
                Log.d(TAG, "\u77a9\u76ee\u670d\u52a1\u5668\u8fd4\u56de\u7ed3\u679c\uff1a" + result);

                // A null result means the read failed and onError was already called, so no second
                // callback is sent.
                if (result != null) {
                    final String ret = result;
                    // The status is captured in final locals for the Runnable; for example a 404
                    // reply with a body becomes onError with an IOException whose message is "HTTP
                    // 404".
                    final boolean ok = response.isSuccessful();
                    final int code = response.code();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                listener.onSuccess(ret);
                            } else {
                                listener.onError(new IOException("HTTP " + code), "onError\uff1aHTTP " + code);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Callbacks posted by request: onSuccess gets the raw body text for a 2xx status, and onError
     * gets the exception plus a message built from it.
     */
    public interface RequestListener {
        void onSuccess(String result);

        void onError(Throwable throwable, String message);
    }

    /**
     * Used by requestUserInfo; the error callback gets only the message, not the throwable.
     */
    public interface RequestUserInfoListener {
        void onRoomInfoRequestSuccess(MeetingUserInfo userInfo);

        void onRoomInfoRequestError(String msg);
    }


}
