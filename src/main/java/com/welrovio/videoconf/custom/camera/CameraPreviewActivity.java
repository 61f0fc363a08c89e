package com.welrovio.videoconf.custom.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.welrovio.videoconf.custom.R;

import java.io.IOException;

/**
 * 高清摄像头. A full-screen preview of the phone camera, shown while the phone screen is shared so
 * that the meeting (or the box) sees the camera picture. The buttons switch between the back and
 * front camera and close the preview. Started with the extra "finish" true, it closes at once,
 * also when it is already open (MyMeetingActivity does that when the share stops). Closing returns
 * RESULT_CANCELED, with the "shareType" it was started with, which tells a caller that started it
 * for a result to stop the share.
 */
public class CameraPreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "CameraPreviewActivity";

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder surfaceHolder;
    private int shareType = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("finish", false)) {
            finish();
            return;
        }
        shareType = getIntent().getIntExtra("shareType", -1);
        Log.i(TAG, "onCreate, shareType: " + shareType + ", isSelected: " + getIntent().getBooleanExtra("isSelected", false));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_conf_camera_preview);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.conf_camera_surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.conf_camera_switch_btn).setOnClickListener(this);
        findViewById(R.id.conf_camera_close_btn).setOnClickListener(this);
        Intent result = new Intent();
        result.putExtra("shareType", shareType);
        setResult(RESULT_CANCELED, result);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.conf_camera_switch_btn) {
            if (Camera.getNumberOfCameras() > 1) {
                cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                releaseCamera();
                openCamera();
            }
        } else if (id == R.id.conf_camera_close_btn) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // The camera is missing or held by another app.
            Log.e(TAG, "openCamera: " + e.getMessage());
            camera = null;
            return;
        }
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(getDisplayOrientation());
        startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
        }
    }

    /**
     * The clockwise turn that makes the preview upright for the current screen rotation; the front
     * camera is mirrored, so its turn is counted the other way.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
