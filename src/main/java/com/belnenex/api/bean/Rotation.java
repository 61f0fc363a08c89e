package com.belnenex.api.bean;

/**
 * Direction of a 90 degree image rotation on the device.
 */
public enum Rotation {
    RIGHT_90, LEFT_90
}
