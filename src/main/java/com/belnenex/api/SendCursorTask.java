package com.belnenex.api;

/**
 * One cursor position sent to the device on SensorController's worker thread.
 */
final class SendCursorTask implements Runnable {
    private final SensorController controller;
    private final float x;
    private final float y;
    private final int action;

    SendCursorTask(SensorController controller, float x, float y, int action) {
        this.controller = controller;
        this.x = x;
        this.y = y;
        this.action = action;
    }

    @Override
    public final void run() {
        controller.manager.sendCursorEvent(x, y, action);
    }
}
