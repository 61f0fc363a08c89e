package com.welrovio.deeptalk.talk.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belnenex.api.BelneNexAPI;
import com.google.gson.Gson;
import com.welrovio.deeptalk.login.model.UserInfo;
import com.welrovio.deeptalk.setting.CastScreenActivity;
import com.welrovio.videoconf.custom.MeetingUserInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Process-wide holder of the signed-in user, of the meeting account that the meeting SDK starts
 * meetings with, and of the running chat room's figures (getHashMap: chatroomid, meeting_id,
 * account, role, payType, price, price_platform) that the meeting screen and its services read.
 * It also starts and stops casting the phone screen and mirroring the meeting to the box.
 */
public class ZoomService {
    private static final String TAG = "ZoomService";
    private static final String USER_GET_URL = "https://api.zhumu.me/v3/user/get";
    private static ZoomService zoomService;

    private final Context context;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> hashMap = new HashMap<>();
    private UserInfo userInfo;
    private MeetingUserInfo meetingUserInfo;
    /**
     * The activity in front, which mirroring to the box captures.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private ZoomService(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
    }

    public static synchronized ZoomService getInstance(Context context) {
        if (zoomService == null) {
            zoomService = new ZoomService(context);
        }
        return zoomService;
    }

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Null signs the user out.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The meeting account requestUserInfo last fetched, or null.
     */
    public MeetingUserInfo getMeetingUserInfo() {
        return meetingUserInfo;
    }

    /**
     * Fetches the meeting account of a room's zcode from the meeting service. The listener is
     * called on the main thread; a failed request or an unreadable reply reports code -1.
     */
    public void requestUserInfo(String zcode, final RequestUserInfoListener listener) {
        FormBody body = new FormBody.Builder()
                .add("api_key", "YOUR_API_KEY")
                .add("api_secret", "YOUR_API_SECRET")
                .add("logintype", "1")
                .add("loginname", zcode == null ? "" : zcode)
                .build();
        Request request = new Request.Builder().url(USER_GET_URL).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "requestUserInfo, failed: " + e);
                postError(listener, "onError：" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    postError(listener, "onError：HTTP " + response.code());
                    return;
                }
                MeetingUserInfo info = null;
                try {
                    info = new Gson().fromJson(response.body().string(), MeetingUserInfo.class);
                } catch (Exception e) {
                    Log.w(TAG, "requestUserInfo, unreadable reply: " + e);
                }
                if (info == null) {
                    postError(listener, "数据解析失败");
                    return;
                }
                final MeetingUserInfo result = info;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the listener runs, so getMeetingUserInfo() has it there.
                        meetingUserInfo = result;
                        if (listener != null) {
                            listener.onRoomInfoRequestSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private void postError(final RequestUserInfoListener listener, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRoomInfoRequestError(-1, message);
                }
            }
        });
    }

    /**
     * CastScreenActivity toggles: opened while not casting it starts, opened while casting it
     * stops.
     */
    public void startCastScreen() {
        if (!CastScreenActivity.isCastingScreen) {
            openCastScreen();
        }
    }

    public void stopCastScreen() {
        if (CastScreenActivity.isCastingScreen) {
            openCastScreen();
        }
    }

    private void openCastScreen() {
        Intent i = new Intent(context, CastScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Mirrors the screen in front (the meeting) to the connected box.
     */
    public void startTvMirror() {
        Activity activity = topActivity.get();
        if (activity == null) {
            Log.w(TAG, "startTvMirror: no activity in front");
            return;
        }
        BelneNexAPI.init(context).screen().startTVMirror(activity);
    }

    public void stopTvMirror() {
        BelneNexAPI.init(context).screen().stopTVMirror();
    }

    public interface RequestUserInfoListener {
        void onRoomInfoRequestSuccess(MeetingUserInfo userInfo);

        void onRoomInfoRequestError(int errCode, String message);
    }

    private class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }
}
