/*
 * Base activity that the app's screens extend, adding shared helpers and lifecycle hooks. It keeps
 * one reusable toast per activity and one thread pool shared by all activities, so slow device
 * calls run off the UI thread. Analytics and the screen-switch helper are started in onResume and
 * stopped in onPause. Volume keys are redirected to the device's volume control, and rotation is
 * handled by screen size.
 */
package com.welrovio.linkmeeting;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welrovio.deeptalk.tools.ScreenSwitchUtils;
import com.welrovio.videoconf.custom.device.BelneNexUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The subclass name is used as the log tag, so each screen logs under its own class name.
 */
public class BaseLinkMeActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    /**
     * Static, so every activity instance shares one pool. A cached pool creates threads as needed
     * and reuses idle ones, so queued device calls don't wait on each other.
     */
    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private ScreenSwitchUtils screenSwitchUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The screen-switch helper must exist before onResume and onPause, which call start and
        // stop on it.
        screenSwitchUtils = ScreenSwitchUtils.init(this);

    }

    private Toast currentToast;

    /**
     * Reuses one Toast and swaps its text, so a burst of messages replaces the visible one instead
     * of queuing many toasts.
     */
    protected void toast(String content) {
        if (currentToast == null) {
            currentToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        currentToast.setText(content);
        currentToast.show();
    }

    protected void toast(@StringRes int stringRes) {
        toast(getString(stringRes));
    }

    protected void executeTask(Runnable runnable) {
        cachedThreadPool.execute(runnable);
    }

    @Override
    protected void onPause() {
        // Analytics and screen switching are stopped before super.onPause, mirroring onResume,
        // where both start after super.onResume.
        MobclickAgent.onPause(this);
        screenSwitchUtils.stop();
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        screenSwitchUtils.start(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys are reported as consumed (true) so the system volume does not change as
        // well. The device volume change runs on the pool because it is a device call.
        boolean res = true;
        Log.d(TAG, "onKeyDown keyCode:" + keyCode + ", evt-keyCode:" + event.getKeyCode());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP://上
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().media().changeVolume(true);
                    }
                });
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://下
                executeTask(new Runnable() {
                    @Override
                    public void run() {
                        BelneNexUtil.getInstance().media().changeVolume(false);
                    }
                });
                break;
            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("test", "onConfigurationChanged");

        // Large and xlarge screens let the helper toggle orientation. Smaller screens are forced
        // back to portrait on every configuration change.
        if (isTablet()) {

            Log.e("test", "toggleScreen");
            screenSwitchUtils.toggleScreen();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isTablet() {

        // Masks the size bits out of screenLayout. For example, LARGE and XLARGE both compare
        // greater than or equal to LARGE, so both count as a tablet.
        return (getBaseContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
