/*
 * Logs in to three backends at once with the same credentials and reports a single combined
 * outcome. login starts the main form login, the meeting login and the smart-home login. Each
 * response handler passes either its success JSON or a failure to one shared Result4Login. That
 * collector calls onSuccess only after all three successes have arrived, calls onFailure at the
 * first failure, and posts at most one of these to the main thread.
 */
package com.welrovio.pinye.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    /**
     * Collects the three success objects in any arrival order. All checks of hasCallback happen
     * inside a lock on mHandler, so only the first outcome to qualify is ever delivered.
     */
    static class Result4Login {
        private final Handler mHandler;
        private JSONObject pinyeSuccessObject;
        private JSONObject meetingSuccessObject;
        private JSONObject smarthomeSuccessObject;
        private OnLoginCallback callback;
        private boolean hasCallback = false;

        Result4Login(OnLoginCallback callback) {
            mHandler = new Handler(Looper.getMainLooper());
            this.callback = callback;
        }

        void setPinyeSuccessObject(JSONObject pinyeSuccessObject) {
            this.pinyeSuccessObject = pinyeSuccessObject;
            executeSuccess();
        }

        void setMeetingSuccessObject(JSONObject meetingSuccessObject) {
            this.meetingSuccessObject = meetingSuccessObject;
            executeSuccess();
        }

        void setSmarthomeSuccessObject(JSONObject smarthomeSuccessObject) {
            this.smarthomeSuccessObject = smarthomeSuccessObject;
            executeSuccess();
        }

        /**
         * Runs after each setter. For example, if the main and meeting objects are already set,
         * the smart-home setter's call is the one that finds all three non-null and posts
         * onSuccess.
         */
        void executeSuccess() {
            synchronized (mHandler) {
                if (pinyeSuccessObject != null && meetingSuccessObject != null &&
                        smarthomeSuccessObject != null && callback != null && !hasCallback) {
                    // The flag is set inside the lock before posting. This way a later failure, or
                    // a repeated check, cannot post a second callback.
                    hasCallback = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(pinyeSuccessObject, meetingSuccessObject,
                                    smarthomeSuccessObject);
                        }
                    });
                }
            }
        }

        /**
         * The first failure wins even if the other requests later succeed. A failure that arrives
         * after success was posted is dropped. Every caller here passes code 0.
         */
        void executeFailure(final int code, final String reason) {
            synchronized (mHandler) {
                if (callback != null && !hasCallback) {
                    hasCallback = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(code, reason);
                        }
                    });
                }
            }
        }
    }

    public interface OnLoginCallback {
        void onSuccess(JSONObject pinyeData, JSONObject meetingData, JSONObject shData);

        void onFailure(int code, String reason);
    }

    public static void login(final String phone, final boolean isVertifyCodelogin, final String
            code, final OnLoginCallback callback) {

        // A single collector is shared by the three anonymous handlers below. Its state belongs to
        // this one login attempt.
        final Result4Login result4Login = new Result4Login(callback);

        Client.getInstance().login(phone, isVertifyCodelogin, code, new NYCallbackHandler() {
            @Override
            public void onFailure(String reason) {
                result4Login.executeFailure(0, reason);
            }

            @Override
            public void onSuccess(JSONObject json) {
                result4Login.setPinyeSuccessObject(json);
            }
        });

        Client.getInstance().meetingLogin(phone, isVertifyCodelogin, code, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure on the meeting request fails the whole login.
                result4Login.executeFailure(0, "登录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    JSONObject json = new JSONObject(result);
                    // The meeting request succeeds only when the body's "code" is 100. A missing
                    // "code" defaults to 0 and counts as failure.
                    int code = json.optInt("code", 0);
                    if (code == 100) {
                        result4Login.setMeetingSuccessObject(json);
                        return;
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is printed and then falls through to the failure
                    // below.
                    e.printStackTrace();
                }
                result4Login.executeFailure(0, "登录失败");
            }
        });

        // isVertifyCodelogin maps to loginType 0 for code login and 1 for password login, matching
        // loginSmartHome's rule.
        Client.getInstance().loginSmartHome(phone, code, isVertifyCodelogin ? 0 : 1, new
                Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        result4Login.executeFailure(0, "登录失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            // optInt defaults to 0, so a body without "code" counts as success
                            // here, as do explicit 0 and 200.
                            int code = json.optInt("code");
                            if (code == 0 || code == 200) {
                                result4Login.setSmarthomeSuccessObject(json);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result4Login.executeFailure(0, "登录失败");
                    }
                });
    }
}
