/*
 * Input events for the connected device, served by the shared ConnectionClient returned from
 * BelneNexAPI.event(), so they go over the connection opened through device(). Several overloads
 * add a target screen size and a scale factor to the MotionEvent, and every send reports a boolean
 * result.
 */
package com.belnenex.api;

import android.view.MotionEvent;

public interface IEvent {
    /** MotionEvent事件 */
    boolean sendMouseEvent(MotionEvent event);
    boolean sendMouseEvent(MotionEvent event, int screenW, int screenH);
    boolean sendMouseEvent(MotionEvent event, int screenW, int screenH, float scale);
    /** Touch事件 */
    boolean sendTouchEvent(MotionEvent event, int screenW, int screenH);
    boolean sendTouchEvent(MotionEvent event, int screenW, int screenH, float scale);
    /** Slide事件 */
    boolean sendSlideEvent(MotionEvent event, boolean isDown);
    boolean sendSlideEvent(MotionEvent event, boolean isDown, int screenW, int screenH);
    boolean sendSlideEvent(MotionEvent event, boolean isDown, int screenW, int screenH, float scale);
    /** 光标事件 */
    boolean sendCursorEvent(float x, float y, int action);
    /** KeyEvent事件 */
    boolean sendKeyEvent(int keyCode);
    boolean sendKeyLongEvent(int keyCode);
}
