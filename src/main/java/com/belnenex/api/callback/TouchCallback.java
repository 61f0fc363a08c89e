package com.belnenex.api.callback;

import android.view.MotionEvent;

/**
 * Touches on the view that SensorController listens to.
 */
public interface TouchCallback {
    void onTouchEvent(MotionEvent event);
}
