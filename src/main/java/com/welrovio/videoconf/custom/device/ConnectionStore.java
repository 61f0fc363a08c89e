package com.welrovio.videoconf.custom.device;

/**
 * Process-wide state of the box connection that the screens read before they send anything to
 * the box: 1 while a box is connected, 0 otherwise. DeviceManager and the device presenters keep
 * it in step.
 * The WIFI_*, save and DEVICE_* groups reuse values such as 0 and 1, so a code only has meaning
 * within its own group.
 */
public class ConnectionStore {
    public static final int WIFI_DISABLE=-1;//wifi被禁用
    public static final int WIFI_DISCONNECT=0;//wifi未连接
    public static final int WIFI_PUBLIC=1;//wifi为公网
    public static final int WIFI_YB=2;

    public static final int WIFI=3;   //wifi状态
    public static final int DEVICE=4; //设备状态
    //连接设备状态变量
    public static int State_Connect_Device = 0;
    public static final int WIFI_DELETE = 1;
    public static final int WIFI_CANCEL_SAVE = 2;

    public static final int DEVICE_DISCONNECT = 0;
    public static final int DEVICE_CONNECTED = 1;
    public static final int DEVICE_OFFLINE = 2;
}
