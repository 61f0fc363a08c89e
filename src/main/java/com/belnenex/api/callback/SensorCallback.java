package com.belnenex.api.callback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * Gyroscope readings passed on by SensorController after it has moved the cursor.
 */
public interface SensorCallback {
    void onSensorChanged(SensorEvent event);

    void onAccuracyChanged(Sensor sensor, int accuracy);
}
