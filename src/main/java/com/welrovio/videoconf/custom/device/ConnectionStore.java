package com.welrovio.videoconf.custom.device;

/**
 * Process-wide state of the box connection that the screens read before they send anything to
 * the box: 1 while a box is connected, 0 otherwise. DeviceManager and the device presenters keep
 * it in step.
 */
public class ConnectionStore {
    public static final int DEVICE_DISCONNECT = 0;
    public static final int DEVICE_CONNECTED = 1;

    //连接设备状态变量
    public static int State_Connect_Device = DEVICE_DISCONNECT;
}
