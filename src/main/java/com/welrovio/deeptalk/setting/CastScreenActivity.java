/*
 * Hidden activity that toggles screen mirroring. Launched while not casting, it asks the mirroring
 * helper to start, and onActivityResult hands the returned data to that helper, sets the casting
 * state and closes. Launched while casting, it marks itself to stop, and onResume then stops
 * mirroring and closes. The static isCastingScreen and currentDevice outlive each instance, so a
 * later launch can see an earlier session.
 */
package com.welrovio.deeptalk.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;

import com.belnenex.api.bean.Device;
import com.welrovio.deeptalk.setting.service.DeviceManager;
import com.welrovio.deeptalk.tools.BelneNexUtil;

/**
 * 投屏用的隐藏activity
 */
public class CastScreenActivity extends AppCompatActivity {

    private static final String TAG = "CastScreenActivityAAA";

    /**
     * Static so a new instance knows a session is running; set only after a successful result and
     * cleared only when mirroring is stopped.
     */
    public static boolean isCastingScreen = false;

    /**
     * Per-instance flag that onCreate or onPause set; onResume reads it and then always resets it.
     */
    private boolean willStopCastScreen = false;

    public static Device currentDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(isCastingScreen) { // 正在投屏时，标记将会停止投屏
            willStopCastScreen = true;
        } else { // 未在投屏时，就开始投屏
            startCastScreen();
        }
    }

    /**
     * 开始投屏
     */
    private void startCastScreen() {
        Log.d(TAG, "startCastScreen() called");

        // With no current device the activity closes without starting mirroring.
        Device device = DeviceManager.getInstance(getApplicationContext()).getCurrentDevice();
        Log.d(TAG, "startCastScreen: currentDevice:");
        if (device != null) {
            BelneNexUtil.getInstance().screen().startScreenMirror(CastScreenActivity.this, false);
            Log.i(TAG, "startCastScreen, startScreenMirror, current device: " + device);
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume, isCastingScreen: " + isCastingScreen + ", willStopCastScreen: " + willStopCastScreen);
        // Example: launching while casting sets the flag in onCreate, so the first onResume stops
        // mirroring; when not casting, nothing happens here.
        if(isCastingScreen) { // 正在投屏时，回到此页面，将停止投屏
            if(willStopCastScreen) {
                isCastingScreen = false;
                BelneNexUtil.getInstance().screen().stopScreenMirror(getApplicationContext());
                currentDevice = null;
                finish();
                Log.i(TAG, "onResume, i am go to finish~");
                overridePendingTransition(0,0);
            }
        }

        willStopCastScreen = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        willStopCastScreen = true;
        Log.i(TAG, "onPause, isCastingScreen: " + isCastingScreen + ", willStopCastScreen: " + willStopCastScreen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy, 000000000000000000-----------------------00000000000000000");
        DeviceManager.getInstance(getApplicationContext()).clearWifiListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent() called with: event = [" + event + "]");
        // Any touch closes the activity.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close skips the transition animation.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        // A cancelled or empty result leaves the casting flags unchanged and just closes.
        if(resultCode != RESULT_OK || data == null) {
            Log.i(TAG, "onActivityResult, failed to cast screen!");
            finish();
            return;
        }

        // The capture size is the display's current width and height in pixels.
        BelneNexUtil.getInstance().screen().setScreenMirrorData(this, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, data, null);

        isCastingScreen = true;
        // onPause may have set this flag while another activity covered this one; clearing it
        // keeps the next onResume from stopping the new session.
        willStopCastScreen = false;
        DeviceManager.getInstance(getApplicationContext()).setIsScreenCasting(true);
        currentDevice = BelneNexUtil.getInstance().device().getCurrentDevice();
        finish();
    }
}
