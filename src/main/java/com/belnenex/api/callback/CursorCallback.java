package com.belnenex.api.callback;

/**
 * What SensorController.setCursorListener takes; the SDK calls nothing on it.
 */
public interface CursorCallback {
}
