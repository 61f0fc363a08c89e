package com.welrovio.videoconf.custom.screenshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.welrovio.videoconf.custom.R;

/**
 * 录屏. Started from the mirror screen's float panel to get the system's screen-capture consent,
 * which only an activity can ask for. With consent it hands the answer to ScreenRecordUtil and
 * starts recording; refused, it takes the recording clock down again. It shows nothing and closes
 * as soon as the answer is in.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordActivity extends Activity {

    private static final int REQUEST_SCREEN_CAPTURE = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The consent screen is already up from before the recreation.
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        try {
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        } catch (ActivityNotFoundException e) {
            onRefused();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            MediaProjection projection = manager.getMediaProjection(resultCode, data);
            if (projection == null) {
                onRefused();
                return;
            }
            ScreenRecordUtil.init(getApplicationContext(), projection).startRecord();
            finish();
        } else {
            onRefused();
        }
    }

    private void onRefused() {
        FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
        floatWindowManager.stopTimer(-1);
        floatWindowManager.dismissWindowTime();
        Toast.makeText(getApplicationContext(), R.string.screen_record_refused, Toast.LENGTH_SHORT).show();
        finish();
    }
}
