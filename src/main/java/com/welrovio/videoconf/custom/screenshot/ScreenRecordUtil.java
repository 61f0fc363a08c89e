package com.welrovio.videoconf.custom.screenshot;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the phone screen to an MP4 in the Movies folder through a MediaProjection. The screen
 * record activity creates it with init once the user has allowed capture; until then getInstance
 * is null. isError says the last recording failed, so the float window starts a new one.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordUtil {

    private static final String TAG = "ScreenRecordUtil";
    private static ScreenRecordUtil instance;

    private final MediaProjection projection;
    private final int width;
    private final int height;
    private final int dpi;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private boolean recording;
    private boolean error;
    private File output;

    private ScreenRecordUtil(Context context, MediaProjection projection) {
        this.projection = projection;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Even sizes: encoders refuse odd ones.
        this.width = dm.widthPixels / 2 * 2;
        this.height = dm.heightPixels / 2 * 2;
        this.dpi = dm.densityDpi;
    }

    public static synchronized ScreenRecordUtil init(Context context, MediaProjection projection) {
        if (instance != null) {
            instance.release();
        }
        instance = new ScreenRecordUtil(context.getApplicationContext(), projection);
        return instance;
    }

    public static synchronized ScreenRecordUtil getInstance() {
        return instance;
    }

    public boolean isError() {
        return error;
    }

    /** Starts a new file; false (and isError) when the recorder cannot start. */
    public synchronized boolean startRecord() {
        if (recording) {
            return true;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        output = new File(dir, "screen_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(output.getAbsolutePath());
            recorder.setVideoSize(width, height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(5 * width * height);
            recorder.setVideoFrameRate(30);
            recorder.prepare();
            display = projection.createVirtualDisplay(TAG, width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
            recording = true;
            error = false;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startRecord: " + e);
            error = true;
            releaseRecorder();
        }
        return recording;
    }

    /** Ends the file; returns it, or null when nothing was recording. */
    public synchronized File stopRecord() {
        if (!recording) {
            return null;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "stopRecord: " + e);
            error = true;
        }
        releaseRecorder();
        return output;
    }

    private void releaseRecorder() {
        if (display != null) {
            display.release();
            display = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /** Stops and gives the projection back; getInstance is null afterwards. */
    public synchronized void release() {
        stopRecord();
        projection.stop();
        synchronized (ScreenRecordUtil.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
