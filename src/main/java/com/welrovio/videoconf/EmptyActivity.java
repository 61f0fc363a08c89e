/*
 * Blank activity that closes itself as soon as it stops, when the back or home key is released, or
 * when a new intent carries a true "finish" extra. Unless it is being destroyed for a
 * configuration change, onDestroy sends a "share_hd_finished" broadcast so other components learn
 * it has closed.
 */
package com.welrovio.videoconf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

public class EmptyActivity extends Activity {

    private static final String TAG = "EmptyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.welrovio.videoconf.custom.R.layout.activity_empty);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finishActivity(intent);
    }

    private void finishActivity(Intent intent) {
        Log.d(TAG, "finishActivity() called with: intent = [" + intent + "]");
        if (intent != null) {
            // A missing extra counts as false, so a plain relaunch keeps the activity open.
            boolean finish = intent.getBooleanExtra("finish", false);
            if (finish) {
                finish();
            }
            Log.i(TAG, "finishActivity, end~");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop, isChangingConfigurations(): " + isChangingConfigurations());
        // Skipped during a configuration change, so the activity is recreated rather than closed.
        if (!isChangingConfigurations()) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy, isChangingConfigurations: " + isChangingConfigurations());
        if(!isChangingConfigurations()){
            sendBroadcast(new Intent("share_hd_finished"));
        }
        super.onDestroy();
    }
}
