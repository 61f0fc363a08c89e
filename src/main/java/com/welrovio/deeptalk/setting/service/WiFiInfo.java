package com.welrovio.deeptalk.setting.service;

/**
 * A saved Wi-Fi network of the app's own device settings.
 */
public class WiFiInfo extends com.welrovio.videoconf.custom.device.service.modle.WiFiInfo {
}
