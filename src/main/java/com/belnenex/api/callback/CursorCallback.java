package com.belnenex.api.callback;

/**
 * Each cursor position SensorController sends, with its action (-1 when no finger is down).
 */
public interface CursorCallback {
    void onCursorChanged(float x, float y, int action);
}
