/*
 * Control runs from onStartCommand through connect to MirrorController.start, each time with a new
 * StatusMessenger; capture begins only when startScreenMirrorCapture is called and ends in
 * stopCapture. stopCapture is reached from disconnect, onDestroy, the projection's onStop and a
 * failed setup. It null-checks and clears each capture field (the projection callback, the virtual
 * display, the encoder or reader, the capture thread), so it may run more than once. Both capture
 * paths hand their bytes to controller.sendFrame: H.264 drains MediaCodec on its own thread, and
 * JPEG handles ImageReader images on a HandlerThread.
 */
package com.belnenex.mirror;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;
import android.view.Surface;

import com.belnenex.api.bean.Device;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Mirrors the screen to the box whose address the start intent carries: a MirrorController makes
 * the connection, StatusMessenger turns its statuses into handler messages, and once it has
 * started the screen of ProjectionHolder's projection is sent frame by frame (H.264 from
 * MediaCodec, or JPEG stills). A failed connection is tried again up to MAX_RETRY times.
 */
public class MirrorScreenCaptureService extends Service
{
    public static final String EXTRA_IP = "ip";
    public static final String EXTRA_H264 = "isH264";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    /**
     * Upper bound for retryCount in disconnect: with counts 1, 2 and 3 a reconnect is posted,
     * while with 0 or 4 the service stops.
     */
    private static final int MAX_RETRY = 3;
    private static final String TAG = "mirrordev";

    Handler handler;
    /**
     * Set to 0 on each start command; disconnect treats 0 as an ordinary end and stops the
     * service.
     */
    int retryCount;
    Device deviceInfo;
    private MirrorController controller;
    private boolean h264;
    private int width = 1280, height = 720;
    private VirtualDisplay display;
    private MediaCodec encoder;
    private ImageReader reader;
    private HandlerThread captureThread;
    /**
     * Read by the encoder-drain thread and the capture HandlerThread while other threads write it;
     * clearing it ends the drain loop within one 100 ms dequeue wait and makes sendStill drop new
     * images.
     */
    private volatile boolean capturing;
    /**
     * Kept so stopCapture unregisters the callback from the same projection object it was
     * registered on.
     */
    private MediaProjection callbackProjection;
    private MediaProjection.Callback projectionCallback;

    /**
     * One shared instance, so removeCallbacks in onStartCommand can cancel a reconnect that
     * disconnect posted earlier.
     */
    private final Runnable reconnect = new Runnable()
    {
        @Override
        public void run()
        {
            connect();
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        handler = new MirrorEventHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Without an address there is nothing to connect to; START_NOT_STICKY means the system
        // does not recreate the service on its own after killing it.
        if (intent == null || intent.getStringExtra(EXTRA_IP) == null)
        {
            stopSelf();
            return START_NOT_STICKY;
        }
        deviceInfo = new Device(intent.getStringExtra(EXTRA_IP));
        h264 = intent.getBooleanExtra(EXTRA_H264, false);
        // Even sizes, as the encoder wants them.
        width = intent.getIntExtra(EXTRA_WIDTH, width) & ~1;
        // The & ~1 clears the lowest bit: 721 becomes 720, while 1080 stays 1080; a missing extra
        // keeps the previous value, which is 1280x720 on the first start.
        height = intent.getIntExtra(EXTRA_HEIGHT, height) & ~1;
        // A new start restores the full retry budget and drops any reconnect still pending, so an
        // old delayed connect cannot replace the new controller.
        retryCount = 0;
        handler.removeCallbacks(reconnect);
        connect();
        return START_NOT_STICKY;
    }

    private void connect()
    {
        // The old controller is stopped first (its stop waits at most five seconds), so the
        // service never drives two connections at once.
        if (controller != null)
        {
            controller.stop();
        }
        controller = new MirrorController(this, deviceInfo.getIpAddress(), new StatusMessenger(this));
        controller.start();
    }

    final void setMirroring(boolean mirroring)
    {
        ProjectionHolder.getInstance().setMirroring(mirroring);
    }

    /** Starts sending the screen; nothing happens without a projection. */
    final void startScreenMirrorCapture()
    {
        MediaProjection projection = ProjectionHolder.getProjection();
        // The capturing flag keeps a second call from building a second display and encoder while
        // one is running.
        if (projection == null || capturing)
        {
            return;
        }
        capturing = true;
        int dpi = getResources().getDisplayMetrics().densityDpi;
        try
        {
            Surface surface;
            // Surface-input encoder at 4 Mbit/s and 30 fps with a key frame each second;
            // MediaCodec needs createInputSurface after configure and before start.
            if (h264)
            {
                MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                encoder = MediaCodec.createEncoderByType("video/avc");
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                surface = encoder.createInputSurface();
                encoder.start();
                // The drain thread starts only after encoder.start; it ends when capturing clears
                // or the encoder is gone.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        drainEncoder();
                    }
                }, "mirror-encoder").start();
            } else
            {
                captureThread = new HandlerThread("mirror-capture");
                captureThread.start();
                // Buffers at most two images; sendStill uses acquireLatestImage, which drops older
                // ones, so a slow JPEG encode skips frames instead of queueing them.
                reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener()
                {
                    @Override
                    public void onImageAvailable(ImageReader r)
                    {
                        sendStill(r);
                    }
                }, new Handler(captureThread.getLooper()));
                surface = reader.getSurface();
            }
            // Android 14 and later refuse a virtual display to a projection without a callback.
            projectionCallback = new MediaProjection.Callback()
            {
                @Override
                public void onStop()
                {
                    // Only capture stops here; the connection and controller stay as they are.
                    stopCapture();
                }
            };
            projection.registerCallback(projectionCallback, handler);
            callbackProjection = projection;
            // The virtual display draws the projected screen at width x height into the surface,
            // which feeds either the encoder or the reader.
            display = projection.createVirtualDisplay("belnenex-mirror", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
        } catch (Exception e)
        {
            Log.e(TAG, "capture failed", e);
            // Undoes whatever was built before the failure and clears capturing, so a later call
            // can try again.
            stopCapture();
        }
    }

    private void drainEncoder()
    {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Reused and grown only when a buffer is larger: sizes 5000, 3000 and 8000 allocate twice,
        // at 5000 and 8000; sendFrame gets info.size, so the stale tail is never sent.
        byte[] frame = new byte[0];
        while (capturing)
        {
            // Read on each turn because stopCapture nulls it from another thread.
            MediaCodec codec = encoder;
            if (codec == null)
            {
                break;
            }
            try
            {
                // The timeout is in microseconds, so this waits at most 100 ms; negative results
                // such as try-later are skipped and the loop rechecks capturing.
                int index = codec.dequeueOutputBuffer(info, 100000);
                if (index >= 0)
                {
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    if (frame.length < info.size)
                    {
                        frame = new byte[info.size];
                    }
                    buffer.position(info.offset);
                    buffer.get(frame, 0, info.size);
                    // The buffer goes back to the codec before the network write, so a slow send
                    // does not hold a codec output buffer.
                    codec.releaseOutputBuffer(index, false);
                    controller.sendFrame(frame, 0, info.size);
                }
            } catch (Exception e)
            {
                // An exception, for example from a codec that stopCapture has stopped or released,
                // ends the thread.
                break;
            }
        }
    }

    private void sendStill(ImageReader r)
    {
        Image image = null;
        try
        {
            image = r.acquireLatestImage();
            // Images that arrive after capture has stopped are dropped, but they are still closed
            // in finally.
            if (image == null || !capturing)
            {
                return;
            }
            Image.Plane plane = image.getPlanes()[0];
            int pixelStride = plane.getPixelStride();
            // Rows may be padded; with width 1280, pixelStride 4 and rowStride 5200, the padding
            // is 80 bytes, so the bitmap is 1300 wide and is then cropped to 1280.
            int rowPadding = plane.getRowStride() - pixelStride * width;
            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(plane.getBuffer());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 60 of the cropped bitmap; out.size() gives the frame length.
            Bitmap.createBitmap(bitmap, 0, 0, width, height).compress(Bitmap.CompressFormat.JPEG, 60, out);
            controller.sendFrame(out.toByteArray(), 0, out.size());
        } catch (Exception e)
        {
            Log.e(TAG, "still failed", e);
        } finally
        {
            if (image != null)
            {
                // Closing hands the image back to the reader, which can hold only two at a time.
                image.close();
            }
        }
    }

    private void stopCapture()
    {
        // Cleared first so the drain thread and sendStill stop using the encoder and reader before
        // they are released.
        capturing = false;
        if (callbackProjection != null)
        {
            callbackProjection.unregisterCallback(projectionCallback);
            callbackProjection = null;
            projectionCallback = null;
        }
        if (display != null)
        {
            // The display is released before the encoder and reader whose surface it draws into.
            display.release();
            display = null;
        }
        if (encoder != null)
        {
            try
            {
                // stop throws when the codec never started, e.g. when setup failed before
                // encoder.start; release runs either way.
                encoder.stop();
            } catch (Exception e)
            {
                // not started
            }
            encoder.release();
            encoder = null;
        }
        if (reader != null)
        {
            reader.close();
            reader = null;
        }
        if (captureThread != null)
        {
            captureThread.quit();
            captureThread = null;
        }
    }

    /**
     * Ends the stream and the connection; after a failure (retryCount 1..MAX_RETRY) connects again
     * in two seconds, otherwise the service ends.
     */
    final void disconnect()
    {
        stopCapture();
        if (controller != null)
        {
            controller.stop();
            controller = null;
        }
        // Mirroring is marked ended even when a reconnect follows.
        setMirroring(false);
        // For example, retryCount 2 with a known device posts reconnect after 2000 ms, while 0 or
        // 4 ends the service.
        if (retryCount > 0 && retryCount <= MAX_RETRY && deviceInfo != null)
        {
            handler.postDelayed(reconnect, 2000);
        } else
        {
            stopSelf();
        }
    }

    @Override
    public void onDestroy()
    {
        // Drops a pending reconnect and any other queued message, so nothing runs against the
        // service after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        stopCapture();
        if (controller != null)
        {
            controller.stop();
            controller = null;
        }
        setMirroring(false);
        super.onDestroy();
    }
}
