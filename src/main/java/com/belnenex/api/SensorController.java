/*
 * Turns gyroscope rotation into a cursor position on a fixed 1280x720 screen and sends it, with
 * touch down and up, through SendCursorTask on a single-thread executor. registerListener must run
 * first because it creates the executor and subscribes to the gyroscope; unregisterListener stops
 * both. Touch events set the action attached to later gyro sends. A sensitivity stored in
 * preferences both slows movement and throttles sends, and the registered sensor and touch
 * callbacks get every raw event afterwards.
 */
package com.belnenex.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.belnenex.api.callback.CursorCallback;
import com.belnenex.api.callback.SensorCallback;
import com.belnenex.api.callback.TouchCallback;
import com.belnenex.api.utils.PreferenceHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SensorController implements ISensor {
    // 陀螺仪相关
    ConnectionClient manager;
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ExecutorService executor;
    private SensorCallback sensorCallback;
    private float sensitivity;
    // 屏幕相关
    private int screenWidth = 1280;
    private int screenHeight = 720;
    private float lastDeltaX, lastDeltaY;
    private float cursorX = screenWidth / 2, cursorY = screenHeight / 2;
    private long lastSendTime;
    // 触摸相关
    private int touchAction = -1;
    private TouchCallback touchCallback;
    // 光标位置相关
    private CursorCallback cursorListener;

    SensorController(Context ctx, ConnectionClient client) {
        this.context = ctx;
        manager = client;
        sensitivity = PreferenceHelper.getFloatPreference(ctx, "com.zalletia.belnenex.key.SENSITIVITY");
    }
    /**
     * 组合函数 - 封装数据发送事件
     * @param x
     * @param y
     * @param action
     */
    private void dispatchCursor(float x, float y, int action) {
        // Tasks run one at a time in queue order off the sensor thread; before registerListener or
        // after unregisterListener nothing is sent.
        if (executor != null && !executor.isShutdown())
            executor.execute(new SendCursorTask(this, x, y, action));
        if (cursorListener != null) {
            CursorCallback listener = cursorListener;
        }
    }
    /**
     * 陀螺仪 - 精确度改变回调
     * @param sensor
     * @param accuracy
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensorCallback != null)
            sensorCallback.onAccuracyChanged(sensor, accuracy);
    }
    /**
     * 陀螺仪 - 值改变回调
     * @param event
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Z rotation drives X and X rotation drives Y, both negated, scaled by 30 and
            // truncated to whole numbers so small jitter becomes zero: values[2] = 0.5 gives
            // deltaX = -15.
            float deltaX = -(int) (event.values[2] * 30.0f);
            float deltaY = -(int) (event.values[0] * 30.0f);
            if (deltaX != lastDeltaX || deltaY != this.lastDeltaY) {
                lastDeltaX = deltaX;
                lastDeltaY = deltaY;
                // With sensitivity 0.5 the divisor is 50, so deltaX -15 moves the cursor 0.3
                // pixels left; lower sensitivity means faster movement.
                cursorX += lastDeltaX / (sensitivity * 100.0f);
                cursorY += lastDeltaY / (sensitivity * 100.0f);
                // 限制光标在屏幕范围内
                if (cursorX < 0f) {
                    cursorX = 0f;
                } else if (cursorX > screenWidth) {
                    cursorX = screenWidth;
                }
                if (cursorY < 0f) {
                    cursorY = 0f;
                } else if (cursorY > screenHeight) {
                    cursorY = screenHeight;
                }
                // 按灵敏度限制发送频率
                long curTime = System.currentTimeMillis();
                // The same sensitivity sets the minimum gap between sends in ms: 0.5 allows a send
                // only after more than 50 ms.
                if ((curTime - lastSendTime) > sensitivity * 100.0f) {
                    lastSendTime = curTime;
                    dispatchCursor(cursorX, cursorY, touchAction);
                }
            }
        }
        // Forwarded for every sensor event, gyroscope or not, whether or not a position was sent.
        if (sensorCallback != null)
            sensorCallback.onSensorChanged(event);
    }
    /**
     * 组合函数 - 触摸值改变回调
     * @param v
     * @param event
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // MOVE only updates touchAction so later gyro sends carry it. CANCEL is sent as UP, and
        // touchAction returns to -1 after release. Returning true consumes every event.
        switch (touchAction = event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dispatchCursor(cursorX, cursorY, MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dispatchCursor(cursorX, cursorY, MotionEvent.ACTION_UP);
                touchAction = -1;
                break;
            default:
                break;
        }
        if (touchCallback != null)
            touchCallback.onTouchEvent(event);
        return true;
    }
    /**
     * 相关 - 注册监听
     */
    @Override
    public final void registerListener() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // A fresh executor is made even when there is no gyroscope, so touch down and up are still
        // sent.
        executor = Executors.newSingleThreadExecutor();
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }
    /**
     * 相关 - 取消监听
     */
    @Override
    public final void unregisterListener() {
        sensorManager.unregisterListener(this);
        if (executor != null)
            executor.shutdown();
    }
    /**
     * 相关 - 设置传感器监听
     */
    @Override
    public final void setSensorCallback(SensorCallback sensorCallback) {
        this.sensorCallback = sensorCallback;
    }
    /**
     * 相关 - 设置触摸监听
     */
    @Override
    public final void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }
    /**
     * 相关 - 设置光标位置监听
     */
    @Override
    public final void setCursorListener(CursorCallback cursorListener) {
        this.cursorListener = cursorListener;
    }
    /**
     * 相关 - 初始化光标位置至中间
     */
    @Override
    public final void initCursorPosition() {
        cursorX = screenWidth / 2;
        cursorY = screenHeight / 2;
    }
    /**
     * 相关 - 得到陀螺仪灵敏度
     */
    @Override
    public final float getSensitivity() {
        return sensitivity;
    }
    /**
     * 相关 - 设置陀螺仪灵敏度
     */
    @Override
    public final void setSensitivity(float sensitivity) {
        // Clamped to 0.01..1, which keeps the movement divisor and send interval between 1 and
        // 100; for example, 2 becomes 1, and a value equal to the stored one is not written again.
        if (sensitivity < 0.01f) {
            sensitivity = 0.01f;
        } else if (sensitivity > 1f) {
            sensitivity = 1f;
        }
        if (this.sensitivity != sensitivity) {
            this.sensitivity = sensitivity;
            PreferenceHelper.putFloatPreference(context, "com.zalletia.belnenex.key.SENSITIVITY", sensitivity);
        }
    }
}
