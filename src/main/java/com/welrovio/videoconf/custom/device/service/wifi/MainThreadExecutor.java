package com.welrovio.videoconf.custom.device.service.wifi;

/**
 * The shell's main-thread executor, for the device and Wi-Fi services of the meeting package.
 */
public class MainThreadExecutor extends com.welrovio.deeptalk.setting.service.MainThreadExecutor {
}
