package com.belnenex.api;

import android.hardware.SensorEventListener;
import android.view.View;

import com.belnenex.api.callback.CursorCallback;
import com.belnenex.api.callback.SensorCallback;
import com.belnenex.api.callback.TouchCallback;

/**
 * Extends both listener types, so one object is registered with SensorManager and also set as a
 * view's touch listener. SensorController implements it.
 */
public interface ISensor extends SensorEventListener, View.OnTouchListener {
    /** 相关 - 注册监听 */
    void registerListener();
    /** 相关 - 取消监听 */
    void unregisterListener();
    /** 相关 - 设置传感器监听 */
    void setSensorCallback(SensorCallback sensorCallback);
    /** 相关 - 设置触摸监听 */
    void setTouchCallback(TouchCallback touchCallback);
    /** 相关 - 设置光标位置监听 */
    void setCursorListener(CursorCallback cursorListener);
    /** 相关 - 初始化光标位置至中间 */
    void initCursorPosition();
    /** 相关 - 得到陀螺仪灵敏度 */
    float getSensitivity();
    /** 相关 - 设置陀螺仪灵敏度 */
    void setSensitivity(float sensitivity);
}
