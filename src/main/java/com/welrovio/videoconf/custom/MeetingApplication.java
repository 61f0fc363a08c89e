/*
 * Keeps a static application context, initializes PreferenceUtil and registers lifecycle
 * callbacks. The callbacks count activity starts, stops, resumes and pauses in static counters
 * that are read by isApplicationVisible and isApplicationInForeground. They also track one
 * activity by its full class name. On creation that activity is stored in ActivityUtil and a
 * FloatWindowManager is obtained; on start the float window is shown; on stop the window is
 * dismissed and recording stops. Start and stop handling only act after that creation step has
 * run, because windowManager stays null until then.
 */
package com.welrovio.videoconf.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.welrovio.videoconf.custom.screenshot.FloatWindowManager;
import com.welrovio.videoconf.custom.utils.ActivityUtil;
import com.zipow.videobox.util.PreferenceUtil;

public class MeetingApplication extends MultiDexApplication {
    private static final String TAG = "MeetingApplication";
    /**
     * Null until onCreate runs, so getContext returns null if it is called earlier.
     */
    private static Context mContext;
    static FloatWindowManager windowManager;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        PreferenceUtil.initialize(this);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 返回 boolean 值，标识应用是进入后台还是进入前台
     * 开始和停止的 activity 计数 int，当两值相等时，说明应用进入后台
     */
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;


    private class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, "onActivityCreated: " + activity.getComponentName().getClassName());
            // An exact string match on the class name, so a subclass of that activity does not
            // enter this branch.
            if ("com.zalletia.belnenex.TVMirrorActivity".equals(activity.getComponentName().getClassName())) {
                ActivityUtil.addAcitivty("com.zalletia.belnenex.TVMirrorActivity", activity);
                // 初始化悬浮窗管理类
                if (windowManager == null) {
                    windowManager = FloatWindowManager.getInstance();
                }
                Log.e(TAG, "onMirrorCategorySelected: FloatWindowManager");
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.i(TAG, "onActivityDestroyed: activity:" + activity.getComponentName().getClassName());

        }

        @Override
        public void onActivityResumed(Activity activity) {
             // The counters only ever increase and are never reset. The two checks below compare
             // pairs of them rather than using absolute values.
             ++resumed;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ++paused;
            Log.e(TAG, "onActivityPaused: " + activity.getComponentName().getClassName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ++stopped;
            //如果是 TVMirrorActivity 进入后台，则自动关闭，并停止录屏。
            if ("com.zalletia.belnenex.TVMirrorActivity".equals(activity.getComponentName().getClassName())) {
                // Skipped when the tracked activity has not been created yet, since windowManager
                // is only set in onActivityCreated.
                if (windowManager != null) {
                    windowManager.dismissWindow();
                    windowManager.stopRecord();
                    windowManager.dismissWindowTime();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++started;
            Log.i(TAG, "onActivityStarted: activity:" + activity.getComponentName().getClassName());
            //如果进入到 TVMirrorActivity 则弹出悬浮窗
            if ("com.zalletia.belnenex.TVMirrorActivity".equals(activity.getComponentName().getClassName())) {
                if (windowManager != null) {
                    // Passes the activity that ActivityUtil stored under that key at creation, not
                    // the callback's own argument.
                    windowManager.applyOrShowFloatWindow(ActivityUtil.getAcitivty("com.zalletia.belnenex.TVMirrorActivity"));
                }
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }

    public static boolean isApplicationVisible() {
        // For example, started 3 and stopped 2 gives true; once stopped also reaches 3, it returns
        // false.
        return started > stopped;
    }

    public static boolean isApplicationInForeground() {
        // For example, resumed 4 and paused 4 means no activity is currently resumed, so the
        // result is false.
        return resumed > paused;
    }
}
