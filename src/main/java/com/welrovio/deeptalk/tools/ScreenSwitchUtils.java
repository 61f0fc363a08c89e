package com.welrovio.deeptalk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns a tablet screen with the device: listens to the accelerometer while an activity is
 * resumed, and switches that activity between portrait and landscape.
 */
public class ScreenSwitchUtils {

    private static ScreenSwitchUtils instance;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private Activity activity;
    private boolean portrait = true;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            // Held upright when gravity lies mostly along y, sideways when along x.
            if (Math.abs(y) > Math.abs(x) + 2 && !portrait) {
                setPortrait(true);
            } else if (Math.abs(x) > Math.abs(y) + 2 && portrait) {
                setPortrait(false);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor s, int accuracy) {
        }
    };

    private ScreenSwitchUtils(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized ScreenSwitchUtils init(Context context) {
        if (instance == null) {
            instance = new ScreenSwitchUtils(context);
        }
        return instance;
    }

    /** Follows the device for this activity until stop(). */
    public void start(Activity activity) {
        this.activity = activity;
        portrait = activity.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        activity = null;
    }

    /**
     * The screen has turned (the activity reports a configuration change): the kept orientation
     * switches with it, so the sensor turns it back only when the device is turned again.
     */
    public void toggleScreen() {
        portrait = !portrait;
    }

    private void setPortrait(boolean p) {
        portrait = p;
        if (activity != null) {
            activity.setRequestedOrientation(p ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
