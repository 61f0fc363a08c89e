package com.welrovio.videoconf.custom.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.belnenex.api.bean.Device;

/**
 * 投屏用的隐藏activity. ZoomService starts it to copy the phone screen to the connected box
 * (extra "cast" true), to do the same and then show the phone's home screen (also "home" true),
 * or to stop copying ("cast" false). Starting the screen copy needs the screen-capture consent,
 * whose answer comes back in onActivityResult; the activity closes at once after each request.
 * isCastingScreen and currentDevice are static so services can tell, with no activity alive,
 * whether and to which box the screen is being copied.
 */
public class CastScreenActivity extends AppCompatActivity {

    private static final String TAG = "CastScreenActivity";
    public static final String EXTRA_CAST = "cast";
    public static final String EXTRA_HOME = "home";

    public static boolean isCastingScreen = false;

    public static Device currentDevice;

    private boolean goHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean cast = getIntent().getBooleanExtra(EXTRA_CAST, true);
        goHome = getIntent().getBooleanExtra(EXTRA_HOME, false);
        Log.i(TAG, "onCreate, cast: " + cast + ", home: " + goHome + ", isCastingScreen: " + isCastingScreen);
        if (cast) {
            startCastScreen();
        } else {
            stopCastScreen();
        }
    }

    /**
     * Asks the SDK to start copying the screen; it opens the screen-capture consent, answered in
     * onActivityResult. Already casting, or with no connected box, there is nothing to start.
     */
    private void startCastScreen() {
        if (isCastingScreen) {
            finish();
            return;
        }
        Device device = DeviceManager.getInstance(getApplicationContext()).getCurrentDevice();
        if (device == null) {
            Log.i(TAG, "startCastScreen, no current device");
            finish();
            return;
        }
        BelneNexUtil.getInstance().screen().startScreenMirror(this, false);
    }

    private void stopCastScreen() {
        endCast(getApplicationContext());
        finish();
    }

    /** Ends a running cast, as a stop request or a lost box connection does. */
    static void endCast(Context context) {
        if (isCastingScreen) {
            BelneNexUtil.getInstance().screen().stopScreenMirror(context);
            DeviceManager.getInstance(context).setIsScreenCasting(false);
        }
        // The flag and the device are cleared together so the next request starts a new cast.
        isCastingScreen = false;
        currentDevice = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        // A refused consent leaves casting off.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        BelneNexUtil.getInstance().screen().setScreenMirrorData(this, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, data, null);
        isCastingScreen = true;
        currentDevice = BelneNexUtil.getInstance().device().getCurrentDevice();
        DeviceManager.getInstance(getApplicationContext()).setIsScreenCasting(true);
        if (goHome) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The activity is meant to stay unseen, so it closes without an animation.
        overridePendingTransition(0, 0);
    }
}
