package com.welrovio.linkmeeting.phonecontrol;

/**
 * One bar of the voice wave: its x position, the base line y and its current height in pixels.
 */
public class LineConfig {

    private float x;
    private int y;
    private int height;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
