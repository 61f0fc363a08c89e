/*
 * Keeps one camera preview on screen for as long as the screen is visible. The Camera is opened
 * only once a valid surface exists, from surfaceCreated or from onResume if the surface is still
 * valid. It is released in onPause and surfaceDestroyed. The field camera is the shared state:
 * startPreview returns early while it is set and releaseCamera clears it, and switchCamera depends
 * on that pair. Intents are read in both onCreate and onNewIntent, so a running instance can be
 * told to close or be marked as the chosen share.
 */
package com.welrovio.deeptalk.talk.meeting;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

/**
 * Full-screen camera picture for the "HD camera" share: while the meeting shares the screen,
 * this screen is what the others see. "isSelected" (with "shareType") opens it as the chosen
 * share; "finish" = true closes it (the share was stopped). The buttons switch between the back
 * and front camera and stop the preview; closing it sends "share_hd_finished", which stops the share.
 */
public class CameraPreviewActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreviewActivity";

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Starts on the back camera; switchCamera toggles between back and front.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * isSelected and shareType keep their last values, because each getXExtra call defaults to the
     * current value when the extra is absent.
     */
    private boolean isSelected;
    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "finish" intent closes the screen before any layout or camera work; onDestroy then
        // still sends the broadcast, since the activity is not changing configuration.
        if (shouldFinish(getIntent())) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_preview);
        readExtras(getIntent());
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_preview_surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        TextView switchView = (TextView) findViewById(R.id.camera_preview_switch);
        // The switch button is hidden when the device has one camera or none.
        switchView.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        findViewById(R.id.camera_preview_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the RESULT_OK that readExtras may have set, so stopping reports a
                // cancel to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private static boolean shouldFinish(Intent intent) {
        return intent != null && intent.getBooleanExtra("finish", false);
    }

    private void readExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        isSelected = intent.getBooleanExtra("isSelected", isSelected);
        shareType = intent.getIntExtra("shareType", shareType);
        if (isSelected) {
            // The result is set now, so the caller gets shareType back whenever the screen ends,
            // unless the stop button replaces it.
            setResult(RESULT_OK, new Intent().putExtra("shareType", shareType));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shouldFinish(intent)) {
            finish();
            return;
        }
        readExtras(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface may not exist yet, and surfaceCreated starts the preview
        // instead. Checking validity avoids handing the camera a dead surface.
        if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause so the device's camera is not held while the screen is hidden.
        releaseCamera();
    }

    private void switchCamera() {
        // Flips the facing id: back becomes front and front becomes back.
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Must release first: startPreview returns at once while camera is still set.
        releaseCamera();
        startPreview();
    }

    private void startPreview() {
        // Makes the call safe to repeat, e.g. when both onResume and surfaceCreated fire; only the
        // first one opens the camera.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startPreview: camera " + cameraId + " unavailable", e);
            releaseCamera();
        }
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // Turns the display's rotation constant into degrees; ROTATION_0 leaves 0.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the angle is added, then negated; e.g. sensor 270
            // and rotation 0 → 270 → (360 − 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For the back camera the display rotation is taken away from the sensor angle; e.g.
        // sensor 90 and rotation 90 → (90 − 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // stopPreview can throw when the preview never started; that is ignored so that
                // release still runs.
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the preview ends the HD share, as videoconf's EmptyActivity tells the meeting.
        if (!isChangingConfigurations()) {
            // A rotation rebuilds the activity without ending the share; only a real close sends
            // the broadcast.
            sendBroadcast(new Intent("share_hd_finished"));
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview cannot outlive its surface, so the camera is let go here as well as in
        // onPause.
        releaseCamera();
    }
}
